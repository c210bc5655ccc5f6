package app.jsbridge;

/**
 * Decides whether a named JS handle may be called, either globally or for a given page URL.
 */
public interface Validator {


    /**
     * js句柄是否允许
     *
     * @param jsHandle js句柄名字
     * @return true 允许 false 不允许
     */
    boolean isAllowed(String jsHandle);

    /**
     * url下js句柄是否允许
     *
     * @param url      url
     * @param jsHandle handle名字
     * @return true允许 false不允许
     */
    boolean isAllowedFor(String url, String jsHandle);
}
