package ad.base.util.text;

/** Stand-in for the ad SDK's download library (not served): StringBuilder factory. */
public final class StringBuilders {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
