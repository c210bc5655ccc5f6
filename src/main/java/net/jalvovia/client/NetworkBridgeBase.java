/*
 * Routes a call arriving through the b.a interface to a POST, GET or download, but only when the
 * app holds a permission whose name comes from h.a. Subclasses supply the actual transport. The
 * stream-closing helpers swallow IOException so that cleanup in finally blocks cannot throw.
 */
package net.jalvovia.client;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ms.bd.c.a;
import ms.bd.c.b;
import ms.bd.c.h;

public abstract class NetworkBridgeBase extends b.a {
    @Override
    public Object OooO00o(int protocol, int version, long timestamp, String url, Object postData) {
        String permission = (String) h.a(16777217, 0, 0L, "", new byte[]{});
        boolean granted;
        try {
            // Any failure while getting the context or checking the permission counts as not
            // granted, so the call returns null instead of throwing.
            Context context = a.OooO0O0.OooO00o;
            granted = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            granted = false;
        }
        if (granted) {
            // A protocol code other than these three falls through to the null return, the same
            // result as a denied permission.
            switch (protocol) {
                case 196609:
                    // For a POST, postData must be an array holding the body bytes at index 0 and
                    // the header argument at index 1.
                    Object[] postParams = (Object[]) postData;
                    return post(url, (byte[]) postParams[0], (String) postParams[1]);
                case 196610:
                    return get(url, (String) postData);
                case 196611:
                    return downloadFile(url, (String) postData);
            }
        }
        return null;
    }

    public abstract Object[] post(String url, byte[] postData, String headerArgument);

    public abstract Object[] get(String url, String headerArgument);

    public abstract Object[] downloadFile(String url, String savePath);

    public void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException exception) {
                String message = (String) h.a(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    public void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exception) {
                String message = (String) h.a(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }
}
