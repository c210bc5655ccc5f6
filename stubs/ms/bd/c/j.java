package ms.bd.c;

/**
 * Stand-in for the security SDK's network report (not served): keeps the last outcome of a
 * request.
 */
public final class j {

    private j() {
    }

    public static final class a {
        public long OooO00o;
        public String OooO0OO;
        public String header;
        public int code;
        public boolean success;

        public void OooO00o(String header, int code) {
            this.header = header;
            this.code = code;
            this.success = true;
        }

        public void OooO0O0(String header, int code) {
            this.header = header;
            this.code = code;
            this.success = false;
        }
    }
}
