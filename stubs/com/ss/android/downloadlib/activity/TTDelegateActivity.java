package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ad.download.core.api.base.listener.PermissionCallback;
import ad.download.core.lib.activity.delegate.DelegateHelper;
import ad.download.core.lib.util.PermissionUtils;

/**
 * Stand-in for the ad SDK's download library (not served): an invisible activity that asks for permissions (type 1) for the download
 * library and answers the callback registered under permission_id_key.
 */
public class TTDelegateActivity extends Activity {
    public static DelegateHelper OooO0o0;
    private String permissionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionId = getIntent().getStringExtra("permission_id_key");
        String[] permissions = getIntent().getStringArrayExtra("permission_content_key");
        if (getIntent().getIntExtra("type", 0) != 1 || permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = permissionId == null ? null : PermissionUtils.callbacks.remove(permissionId);
        if (callback != null) {
            String denied = null;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[i];
                    break;
                }
            }
            if (denied == null && grantResults.length > 0) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
        finish();
    }
}
