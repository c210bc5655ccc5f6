// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.interstitial3;

import com.qq.e.comm.util.AdError;

public interface ExpressInterstitialAdListener {
    void onAdLoaded();

    void onShow();

    void onExpose();

    void onClick();

    void onClose();

    void onVideoComplete();

    void onError(AdError error);

    void onVideoCached();
}
