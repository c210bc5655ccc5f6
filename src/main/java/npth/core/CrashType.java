package npth.core;

/**
 * Kinds of crash the reporter and the provider registry tell apart; the name goes into the reports.
 */
public enum CrashType {
    JAVA("java"),
    CRASH_JAVA_CATCH("java_catch"),
    CRASH_ANR("anr"),
    CRASH_ALLOCATION("allocation");

    /**
     * getName returns the report name, not the constant's name: JAVA gives "java".
     */
    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
