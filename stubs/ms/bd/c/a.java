package ms.bd.c;

import android.content.Context;

/**
 * Stand-in for the security SDK's holder of its start-up context (not served).
 */
public final class a {

    private a() {
    }

    public static final class OooO0O0 {
        public static Context OooO00o;
    }
}
