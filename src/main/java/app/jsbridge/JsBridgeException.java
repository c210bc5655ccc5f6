/*
 * Checked exception that carries an integer code, with an optional description used as its
 * message.
 */
package app.jsbridge;

public class JsBridgeException extends Exception {

    public int code;

    public JsBridgeException(int code) {
        this.code = code;
    }

    public JsBridgeException(int code, String description) {
        super(description);
        this.code = code;
    }
}
