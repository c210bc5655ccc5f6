/*
 * Fixes the ad platform to PANGLE once, when the class is first initialized.
 */
package app.ads;

/**
 * desc   : 广告配置
 */
public class AdConfig {
    // 接入的广告平台
    public static final AdPlatform platform;


    // 判断使用的广告平台
    static {

        platform = AdPlatform.PANGLE;

    }

    public enum AdPlatform {
        PANGLE,
        TENCENT,
    }
}
