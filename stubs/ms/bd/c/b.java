package ms.bd.c;

/**
 * Stand-in for the security SDK's bridge types (not served).
 */
public final class b {

    private b() {
    }

    /**
     * A native-side handler the security SDK calls with a command and its arguments.
     */
    public abstract static class a {
        public abstract Object OooO00o(int protocol, int version, long timestamp, String url, Object data);
    }
}
