/*
 * Registration entry whose constructor takes a namespace, a Visibility and a Listener.
 */
package app.jsbridge;

public final class MethodRegistration {

    public interface Listener {

    }

    public MethodRegistration(String namespace, Visibility visibility, MethodRegistration.Listener listener) {

    }
}
