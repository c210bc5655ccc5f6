/*
 * Holds exception types for the bridge; the nested one is an IllegalStateException that carries
 * only a message.
 */
package app.jsbridge;

public class BridgeErrors {

    /**
     * Bridge状态错误
     */
    public static class BridgeStateException extends IllegalStateException {

        public BridgeStateException(String message) {
            super(message);
        }
    }
}
