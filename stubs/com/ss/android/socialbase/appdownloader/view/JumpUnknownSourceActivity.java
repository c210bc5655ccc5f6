package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/** Stand-in for the download library's unknown-sources guide host (not served): install intent, download id, event extras. */
public class JumpUnknownSourceActivity extends Activity {
    public Intent OooO0Oo;
    public int OooO0o0;
    public JSONObject OooO0o;
}
