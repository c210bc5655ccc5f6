/*
 * Static wrapper around one SharedPreferences store, opened once when the class loads and named
 * after the app package plus a suffix. String values under the key login_pwd are written as hex
 * text of their bytes and decoded back on read, while every other key passes through unchanged.
 */
package app.remote.client.util;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * SharedPreferences 读写工具，登录密码以十六进制形式保存
 */
public class SpUtils {

    public static SPUtils sp;

    public final static String PREFS_NAME = AppUtils.getAppPackageName() + "_preferences";

    static {
        sp = SPUtils.getInstance(PREFS_NAME);
    }

    public static void putString(String key, String value) {
        if ("login_pwd".equals(key)) {
            // A null value fails at getBytes before anything is written.
            sp.put(key, ConvertUtils.bytes2HexString(value.getBytes()));
        } else {
            sp.put(key, value);
        }
    }

    public static String getString(String key) {
        if ("login_pwd".equals(key)) {
            return ConvertUtils.bytes2String(ConvertUtils.hexString2Bytes(sp.getString(key)));
        } else {
            return sp.getString(key);
        }
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }
    public static long getLong(String key) {
        return sp.getLong(key);
    }
}
