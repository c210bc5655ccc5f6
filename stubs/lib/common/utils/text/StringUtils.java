package lib.common.utils.text;

/**
 * Stand-in for the ad SDK's text helper (not served).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
