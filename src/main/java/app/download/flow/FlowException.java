/*
 * Checked throwable whose reason string is both the message and returned by getReason.
 */
package app.download.flow;

public class FlowException extends Throwable {
    private String reason;

    public FlowException(String reason) {
        super(reason);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
