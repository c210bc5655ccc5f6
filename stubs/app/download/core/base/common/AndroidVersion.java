package app.download.core.base.common;

/**
 * Stand-in for the download library's feature-switch check and SQL text helpers (not served).
 * Switch bits are off unless {@link #flags} sets them.
 */
public final class AndroidVersion {
    public static volatile int flags;

    public static boolean isAvailable(int bit) {
        return (flags & bit) != 0;
    }

    public static void appendColumns(StringBuilder builder, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            builder.append('"').append(columns[i]).append('"');
            if (i < columns.length - 1) {
                builder.append(',');
            }
        }
    }

    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i < count - 1 ? "?," : "?");
        }
    }
}
