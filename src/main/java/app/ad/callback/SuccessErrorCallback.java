/*
 * Outcome callback: success passes a status code string, failure a Throwable.
 */
package app.ad.callback;

public interface SuccessErrorCallback {
    void onSuccess(String statusCode);
    void onError(Throwable errorObject);
}
