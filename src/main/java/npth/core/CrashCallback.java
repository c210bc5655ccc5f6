/*
 * Callback told the crash type, plus a stack trace and a thread, either of which may be null.
 */
package npth.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface CrashCallback {
    void onCrash(
            @NonNull CrashType crashType,
            @Nullable String stackTrace,
            @Nullable Thread crashThread);
}
