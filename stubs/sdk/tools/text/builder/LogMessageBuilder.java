package sdk.tools.text.builder;

/** Stand-in for the download library's log text helper (not served): a StringBuilder started with a text. */
public final class LogMessageBuilder {
    public static StringBuilder create(String start) {
        return new StringBuilder(String.valueOf(start));
    }
}
