/*
 * Two-way outcome callback: onSuccess carries nothing, onError carries a message.
 */
package app.ad.callback;

public interface ResultListener {
    void onSuccess();
    void onError(String message);
}
