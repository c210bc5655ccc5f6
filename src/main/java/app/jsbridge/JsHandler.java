package app.jsbridge;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.core.util.JsBridgeResults;

/**
 * Async handler: invoke starts the call, and exactly one resolve or reject ends it and reports to
 * the page.
 */
public abstract class JsHandler<P, R> extends BaseMethod<P, R> {

    /**
     * True while a call is open: invoke sets it, reset clears it, and the check
     * below only passes while it is true.
     */
    private boolean callOpen = true;

    private Callback callback;

    private Environment environment;

    /**
     * Returns true while the flag is set and false after reset, reporting the repeat call in that
     * case.
     */
    private boolean checkNotFinished() {
        if (!callOpen) {
            // 调用已经结束
            JsBridgeResults.reportError(new IllegalStateException("Jsb async call already finished: " + getName() + ", hashcode: " + hashCode()));
            return false;
        }
        return true;
    }

    /**
     * Resolve the call with an empty result.
     */
    public final void resolveNull() {
        // A null result reaches the page as a success with empty data.
        resolve(null);
    }

    /**
     * Do reset after an {@link #invoke(Object, Environment, Callback)} finished
     */
    @CallSuper
    public void reset() {
        // After this, further resolve or reject calls fail the check and are reported.
        callOpen = false;
        environment = null;
    }

    /**
     * Clean up and reset this handler.
     */
    public void release() {
        cleanup();
        reset();
    }

    /**
     * Resolve the promise.
     *
     * @param data result data, serialized to json before being sent.
     */
    public final void resolve(@Nullable R data) {
        if (checkNotFinished()) {
            // The callback must be a PendingCall, otherwise this cast throws.
            PendingCall call = (PendingCall) callback;
            JsBridge bridge = call.session.bridge;
            if (bridge != null) {
                // A null result is serialized as "{}".
                String realData = call.session.serializer.toJsonString(data);
                realData = JsBridgeResults.wrapSuccess(realData);
                // 将命令结果发送给js界面
                bridge.sendCallback(realData, call.message);
                // Skipped when the session has no bridge, but reset below runs either way.
                call.session.activeHandlers.remove(call.handler);
            }
            reset();
        }
    }

    /**
     * Reject the promise. (a.k.a fail)
     *
     * @param e The rejection result.
     */
    public final void reject(Throwable e) {
        if (checkNotFinished()) {

            // The same PendingCall cast is needed here as in resolve.
            PendingCall call = (PendingCall) callback;
            JsBridge bridge = call.session.bridge;
            if (bridge != null) {
                // 将异常发送给js界面
                bridge.sendCallback(JsBridgeResults.wrapError(e), call.message);
                call.session.activeHandlers.remove(call.handler);

            }
            reset();
        }
    }

    /**
     * 保存环境与回调后执行 {@link #execute(Object, Environment)}。
     *
     * @param param        json参数
     * @param environment  执行此命令的环境
     * @param callback 调用结束时的回调
     */
    public void invoke(@NonNull P param, @NonNull Environment environment, @NonNull Callback callback) {
        // Stored before execute, because execute may resolve synchronously and needs the callback
        // at that point.
        this.environment = environment;
        this.callback = callback;
        callOpen = true;
        execute(param, environment);
    }

    /**
     * 子类实现具体的调用逻辑。
     *
     * @param param        json参数
     * @param env 执行此命令的环境
     */
    public abstract void execute(@NonNull P param, @NonNull Environment env);

    /**
     * Called from {@link #release()} before the handler is reset.
     */
    public abstract void cleanup();

    /**
     * 回调接口
     */
    public interface Callback {

    }

    /**
     * Factory for handlers, so each use can get a fresh instance.
     */
    public interface Provider {

        /**
         * create a JsHandler
         *
         * @return a JsHandler instance
         */
        JsHandler create();
    }
}
