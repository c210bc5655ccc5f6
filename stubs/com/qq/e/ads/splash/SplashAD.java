// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
    }

    /**
     * Shows nothing and never calls the listener here.
     */
    public void fetchAndShowIn(ViewGroup container) {
    }
}
