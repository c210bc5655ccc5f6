/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package app.remote.client.misc;

public class BottomNavToggleEvent {
}
