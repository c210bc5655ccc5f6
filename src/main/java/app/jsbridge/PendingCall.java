/*
 * Record of one open call. JsHandler casts its callback to this type to send the result and remove
 * the handler from the session.
 */
package app.jsbridge;

/**
 * 待处理的函数调用
 */
public class PendingCall implements JsHandler.Callback {

    /**
     * 此调用所属的session
     */
    public final Registry session;
    /**
     * 待调用的js消息
     */
    public final JsMessage message;

    /**
     * 待调用的handler
     */
    public final JsHandler handler;

    public PendingCall(Registry session, JsMessage message, JsHandler handler) {
        this.session = session;
        this.message = message;
        this.handler = handler;
    }
}
