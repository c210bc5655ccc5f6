/*
 * Immutable record of one bridge message, with its method name, params, callback id, payload, data
 * and mode. JsCallbackSender passes the mode value through when it responds.
 */
package app.jsbridge;

import androidx.annotation.NonNull;

public class JsMessage {

    public final String version;

    public final String type;

    public final String methodName;

    public final String params;

    public final String callbackId;

    public final String payload;

    public final int mode;

    public final String data;

    /**
     * Reply form: only the callback id and mode are set, and every string field except callbackId
     * stays null.
     */
    public JsMessage(String callbackId, int mode) {
        this.version = null;
        this.type = null;
        this.methodName = null;
        this.params = null;
        this.callbackId = callbackId;
        this.payload = null;
        this.mode = mode;
        this.data = null;
    }

    public JsMessage(Builder builder) {
        this.version = builder.version;
        this.type = builder.type;
        this.methodName = builder.methodName;
        this.params = builder.params;
        this.callbackId = builder.callbackId;
        this.payload = builder.payload;
        // The builder path never reads a mode from the builder, so every message built this way
        // has mode 1.
        this.mode = 1;
        this.data = builder.data;
    }

    @NonNull
    @Override
    public String toString() {
        // The text covers methodName, params, callbackId, type and version, leaves out payload,
        // mode and data, and ends with ", ".
        return "methodName: " + methodName + ", params: " + params + ", callbackId: " + callbackId + ", type: " + type + ", version: " + version + ", ";
    }

    public static final class Builder {

        public String version;

        public String type;

        public String methodName;

        public String params;

        public String payload;

        public String callbackId;

        public String data;
    }
}
