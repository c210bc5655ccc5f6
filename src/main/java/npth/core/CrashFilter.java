/*
 * Decides from a throwable and its thread whether to filter a crash.
 */
package npth.core;

public interface CrashFilter {

    boolean filterCrash(Throwable throwable, Thread thread);

}
