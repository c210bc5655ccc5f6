/*
 * Callback interface that receives a single boolean outcome through onResult.
 */
package app.ad.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
