// Stand-in for the Tencent ad SDK (not served): compile-only, its paths are dead while AdConfig picks Pangle.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onExposed();

    void onClick();

    void onAdClosed();

    void onRenderSuccess();

    void onRenderFail();
}
