// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.VideoAdValidity;

public class ExpressInterstitialAD {
    public ExpressInterstitialAD(Context context, String posId, ExpressInterstitialAdListener listener) {
    }

    public void setVideoOption(VideoOption2 option) {
    }

    public void loadFullScreenAD() {
    }

    public void showFullScreenAD(Activity activity) {
    }

    /**
     * Always NONE_CACHE here; the SDK reports the loaded ad's state.
     */
    public VideoAdValidity checkValidity() {
        return VideoAdValidity.NONE_CACHE;
    }

    public boolean isVideoAd() {
        return false;
    }
}
