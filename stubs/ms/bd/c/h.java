package ms.bd.c;

/**
 * Stand-in for the security SDK's hidden-value call (not served). It decodes nothing: every
 * hidden string and command comes back as null.
 */
public final class h {

    private h() {
    }

    public static Object a(int command, int flags, long value, String text, Object payload) {
        return null;
    }
}
