/*
 * Event type whose constructor takes a boolean but stores nothing, so instances carry no data.
 */
package app.remote.client.misc;

public class ShowCpAdEvent {

    public ShowCpAdEvent(boolean init) {
    }
}
