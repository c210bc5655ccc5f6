package com.talrator.novelremotecontrol;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import app.remote.client.util.SpUtils;

public class MyApplication extends Application {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // First launch: remember when the app was installed; ads wait seven days from here.
        if (SpUtils.getLong("instalTime") <= 0) {
            // Written only once. Later launches see a positive value and keep the first time.
            SpUtils.sp.put("instalTime", System.currentTimeMillis());
        }
    }
}
