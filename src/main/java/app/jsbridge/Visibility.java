/*
 * Access level for a bridge method, parsed from text and printed back as a lowercase word.
 */
package app.jsbridge;

import android.text.TextUtils;

public enum Visibility {

    /**
     * public
     */
    PUBLIC,
    /**
     * protected
     */
    PROTECTED,
    /**
     * private
     */
    PRIVATE;

    /**
     * 解析权限字符串
     *
     * @param visibility private/protected
     * @return Visibility
     */
    public static Visibility parse(String visibility) {
        // A null or empty string yields PUBLIC.
        if (TextUtils.isEmpty(visibility)) {
            return Visibility.PUBLIC;
        }

        // Matching ignores case, so "Private" becomes "private" and returns PRIVATE.
        String value = visibility.toLowerCase();

        if (TextUtils.equals("protected", value)) {
            return Visibility.PROTECTED;
        }

        if (TextUtils.equals("private", value)) {
            return Visibility.PRIVATE;
        }
        // Any other word, such as "internal", also falls back to PUBLIC.
        return Visibility.PUBLIC;
    }

    @Override
    public String toString() {
        // These words match the ones parse accepts, so parse(v.toString()) returns v for each
        // constant.
        if (this == Visibility.PRIVATE) {
            return "private";
        }

        if (this == Visibility.PROTECTED) {
            return "protected";
        }
        return "public";
    }
}
