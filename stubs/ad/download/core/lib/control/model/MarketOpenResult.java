package ad.download.core.lib.control.model;

/** Stand-in for the ad SDK's download library (not served): outcome of opening the app market: code 5 opened, 6 failed, 7 handled otherwise. */
public class MarketOpenResult {
    public final int code;
    public final String message;
    public final int errorCode;

    public MarketOpenResult(int code, String message, int errorCode) {
        this.code = code;
        this.message = message;
        this.errorCode = errorCode;
    }
}
