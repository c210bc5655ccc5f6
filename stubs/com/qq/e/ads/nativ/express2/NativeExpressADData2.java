// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.nativ.express2;

import android.view.View;

public class NativeExpressADData2 {
    public void setAdEventListener(AdEventListener listener) {
    }

    /**
     * Always null here, unlike the SDK's rendered ad view.
     */
    public View getAdView() {
        return null;
    }

    public void render() {
    }

    public void destroy() {
    }
}
