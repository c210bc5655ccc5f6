/*
 * Supplies extra string key-value pairs for a crash type, or null.
 */
package npth.core;

import androidx.annotation.Nullable;

import java.util.Map;

public interface ExtraInfoProvider {

    @Nullable
    Map<? extends String, ? extends String> getExtraInfo(CrashType crashType);

}
