package app.model;

import app.image.list.ImageSource;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

/**
 * Holds an ad of one of two SDK kinds, nativeAd or ttAd, plus display text.
 */
public class AdHolder {
    public String title;
    public String description;
    /**
     * Defaults to ImageSource.Default until it is set.
     */
    public ImageSource adType = ImageSource.Default;
    //腾讯广告
    public NativeExpressADData2 nativeAd;
    //穿山甲广告
    public TTNativeExpressAd ttAd;
    public int index;
}
