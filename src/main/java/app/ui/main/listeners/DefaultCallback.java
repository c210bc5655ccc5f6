package app.ui.main.listeners;

import OooO0OO.OooO.OooO00o.OooO00o.OooO0O0.OooO0Oo.u81eau7531;

/**
 * Shared stateless instance passed where a u81eau7531 is required.
 */
public final class DefaultCallback implements u81eau7531 {
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
