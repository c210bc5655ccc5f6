package app.jsbridge;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.common.core.util.JsBridgeResults;

/**
 * Owns one bridge plus a task list, and writes the config's debug flags into JsBridgeResults's
 * static fields.
 */
public class JsBridgeClient {

    /**
     * 实际的桥
     */
    @NonNull
    public final JsBridge bridge;

    /**
     * 任务列表
     */
    public final List<Job> tasks = new ArrayList<>();

    /**
     * 释放标记
     */
    public volatile boolean released = false;

    public JsBridgeClient(BridgeConfig config) {
        // Without a web view no default is created, so customBridge must be set or the init call
        // below throws.
        if (config.webView != null) {
            this.bridge = config.customBridge == null ? new DefaultBridge() : config.customBridge;
        } else {
            this.bridge = config.customBridge;
        }
        this.bridge.init(config, null);
        // The list starts with one null entry, so any code running these jobs has to skip nulls.
        tasks.add(null);
        // These are static fields, so the most recently built client sets them for the whole
        // process.
        JsBridgeResults.debugEnabled = config.debugEnabled;
        JsBridgeResults.throwOnError = config.throwOnError;
    }

    /**
     * register a js_bridge handler
     *
     * @param functionName name
     * @param handler      handler
     * @return chain
     */
    public JsBridgeClient register(String functionName, @NonNull BaseMethod<?, ?> handler) {
        ensureNotReleased();
        // The registry belongs to the bridge; register fails with an NPE if init left it null.
        Registry registry = bridge.registry;
        Objects.requireNonNull(registry);
        handler.setName(functionName);
        // A second register under the same name replaces the earlier handler.
        registry.handlers.put(functionName, handler);
        return this;
    }

    public final void ensureNotReleased() {
        // Only reports the error; execution still continues after a release.
        if (released) {
            JsBridgeResults.reportError(new IllegalStateException("JsBridge2 is already released!!!"));
        }
    }
}
