package app.jsbridge;

import androidx.annotation.Nullable;

/**
 * Sends a handler's outcome back to the page, keyed by the callback id of the original message.
 */
public interface JsCallbackSender {

    /**
     * 回调信息
     *
     * @param callbackId 回调id
     * @param data 回调数据
     * @param mode {@link JsMessage#mode}
     */
    void respond(@Nullable String callbackId, @Nullable String data, int mode);


    /**
     * 回调失败信息
     *
     * @param callbackId 回调id
     * @param data 回调数据
     */
    void fail(@Nullable String callbackId, @Nullable String data);
}
