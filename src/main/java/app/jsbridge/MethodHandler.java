package app.jsbridge;

import androidx.annotation.NonNull;

/**
 * 直接处理 {@link JsMessage} 的方法
 */
public abstract class MethodHandler extends BaseMethod {

    public MethodHandler() {
        // Marks this method as raw, so it receives the whole JsMessage and not a decoded
        // parameter.
        super.markRaw();
    }

    /**
     * Handle an invocation for this method
     *
     * @param message js传过来的消息
     * @param reg     方法的注册方信息包含调用权限、命名空间、js注册方
     */
    public abstract void handle(@NonNull JsMessage message, @NonNull MethodRegistration reg);
}
