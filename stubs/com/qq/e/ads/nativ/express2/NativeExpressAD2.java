// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD2 {

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError error);
    }

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
    }

    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    /**
     * Never calls the listener in this stub.
     */
    public void loadAd(int count) {
    }
}
