/*
 * Empty interface with no methods; implementing it adds no behaviour at all.
 */
package app.ad.callback;

public interface CallbackMarker {
}
