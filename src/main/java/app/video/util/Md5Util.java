/*
 * Turns a string into an uppercase hexadecimal MD5 hash of its UTF-8 bytes, sharing one digest
 * instance guarded by the class lock.
 */
package app.video.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final MessageDigest digest;
    public static final char[] hexDigits = new char[]{'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    static{
        MessageDigest dg = null;
        try {
            dg  = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {}
        // If md5 is unavailable the digest stays null, and md5() then returns an empty string for
        // every input.
        digest = dg;
    }

    public static String md5(String fileUrl) {
        if (digest == null || TextUtils.isEmpty(fileUrl))
            return "";

        byte[] input = fileUrl.getBytes(Charset.forName("UTF-8"));
        byte[] hash;
        // MessageDigest is not thread-safe
        synchronized (Md5Util.class) {
            hash = digest.digest(input);
        }
        if (hash == null || hash.length == 0)
            return null;
        char[] hex = new char[hash.length << 1];
        int k = 0;
        for (byte b : hash) {
            // Each byte yields two characters, high nibble first, and the mask drops sign
            // extension, so byte 0xAB gives 'A' then 'B'.
            hex[k++] = hexDigits[b >> 4 & 0xf];
            hex[k++] = hexDigits[b & 0xf];
        }
        return new String(hex);
    }
}
