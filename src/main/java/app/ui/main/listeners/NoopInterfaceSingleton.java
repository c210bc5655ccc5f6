package app.ui.main.listeners;

import OooO0OO.OooO.OooO00o.OooO00o.OooO0O0.OooO0Oo.u516cu6b63;

/**
 * Shared stateless instance passed where a u516cu6b63 is required.
 */
public final class NoopInterfaceSingleton implements u516cu6b63 {
    public static final NoopInterfaceSingleton INSTANCE = new NoopInterfaceSingleton();
}
