/*
 * Routes calls from the page to native methods registered by name. dispatch looks the name up in
 * handlers and answers unknown or policy-blocked names with an error envelope through the bridge.
 * Raw methods get the message directly. Typed handlers are tracked in activeHandlers, have their
 * JSON params decoded into the type argument they declare, and get a PendingCall tied to this
 * registry for replying.
 */
package app.jsbridge;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.common.core.util.JsBridgeResults;

/**
 * One bridge session: the registered methods, and the calls still waiting for their result.
 */
public class Registry {

    public final Map<String, BaseMethod> handlers = new HashMap<>();

    public final JsBridge bridge;

    public final JsonSerializer serializer;

    public final SecurityPolicy policy;

    public final Set<JsHandler> activeHandlers = Collections.synchronizedSet(new HashSet<JsHandler>());

    public Registry(JsBridge bridge, JsonSerializer serializer, SecurityPolicy policy) {
        this.bridge = bridge;
        this.serializer = serializer;
        this.policy = policy;
    }

    /**
     * Hands a call from the page to the method registered under its name; an unknown or blocked
     * name is answered with a failure at once.
     */
    @SuppressWarnings("unchecked")
    public void dispatch(JsMessage message, Environment environment) {
        BaseMethod method = handlers.get(message.methodName);
        // && binds tighter than ||, so the block list is checked only when a policy exists; a
        // blocked name gets the same -2 error as a missing one.
        if (method == null || policy != null && policy.blocked.contains(message.methodName)) {
            bridge.sendCallback(JsBridgeResults.wrapError(new JsBridgeException(-2, "Method not found: " + message.methodName)), message);
            return;
        }
        if (method.isRaw()) {
            ((MethodHandler) method).handle(message, new MethodRegistration(null, Visibility.PUBLIC, null));
            return;
        }
        JsHandler handler = (JsHandler) method;
        // Added before decoding so that a decode failure can remove it again below.
        activeHandlers.add(handler);
        PendingCall call = new PendingCall(this, message, handler);
        Object param;
        try {
            param = decode(handler, message.params);
        } catch (Exception e) {
            bridge.sendCallback(JsBridgeResults.wrapError(e), message);
            activeHandlers.remove(handler);
            return;
        }
        handler.invoke(param, environment, call);
    }

    private Object decode(JsHandler handler, String params) throws Exception {
        Type type = JSONObject.class;
        // Walks up from the handler's class to the first superclass declared as JsHandler<T>; for
        // class A extends JsHandler<User> the type becomes User, and without such a declaration it
        // stays JSONObject.
        for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == JsHandler.class) {
                type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                break;
            }
        }
        // JSONObject targets, or a serializer with no converter, get a plain org.json parse;
        // malformed params throw and dispatch turns that into an error reply.
        if (type == JSONObject.class || serializer.converter == null) {
            return new JSONObject(params);
        }
        return serializer.converter.fromJson(params, type);
    }
}
