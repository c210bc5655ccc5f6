package app.download.manager;

/**
 * Calculates an offset from an index and a step.
 */
public interface OffsetCalculator {
    /**
     * Calculate an offset.
     *
     * @param index Current index.
     * @param step  Expected step.
     * @return Offset.
     */
    long getOffset(int index, int step);
}
