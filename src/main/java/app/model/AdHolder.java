package app.model;

import app.image.list.ImageSource;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

/**
 * One entry of a picture list: a gallery (id, title, coverUrl and source) or an ad of one of two
 * SDK kinds, nativeAd or ttAd.
 */
public class AdHolder {
    public String title;
    public String coverUrl;
    /**
     * Defaults to ImageSource.Default until it is set.
     */
    public ImageSource source = ImageSource.Default;
    //腾讯广告
    public NativeExpressADData2 nativeAd;
    //穿山甲广告
    public TTNativeExpressAd ttAd;
    public int id;
}
