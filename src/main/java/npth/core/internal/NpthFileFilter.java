/*
 * Filename filter that accepts only names ending in ".npth". The constructor keeps nothing from
 * its argument.
 */
package npth.core.internal;

import java.io.File;
import java.io.FilenameFilter;

public class NpthFileFilter implements FilenameFilter {
    public NpthFileFilter(CrashContextAssembly crashContextAssembly) {
    }

    @Override
    public boolean accept(File dir, String name) {
        // Null names are rejected before the suffix check.
        return name != null && name.endsWith(".npth");
    }
}
