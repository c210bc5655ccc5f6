// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
    }

    /**
     * Loads nothing and never calls the listener, unlike the SDK.
     */
    public void loadAD() {
    }

    public void destroy() {
    }
}
