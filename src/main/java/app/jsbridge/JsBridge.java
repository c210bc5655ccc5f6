package app.jsbridge;

import androidx.annotation.Nullable;

/**
 * The transport between the page and the registered native methods.
 */
public abstract class JsBridge {

    public Registry registry;

    /**
     * Each call builds a new Registry, which starts with no registered methods. A null policy
     * blocks nothing.
     */
    public void init(BridgeConfig config, @Nullable SecurityPolicy policy) {
        registry = new Registry(this, new JsonSerializer(config.converter), policy);
    }

    /**
     * Sends a call's result envelope back to the page, to the callback the message named.
     */
    public abstract void sendCallback(String data, JsMessage message);
}
