package app.crash.core;

/**
 * One check run by PeriodicCheckThread.
 */
public interface Checker {
    /**
     * Returns nothing, so each implementation must report its own findings.
     */
    void check();
}
