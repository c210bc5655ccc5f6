package app.download.manager;

/**
 * Converts a long value into an int id.
 */
public interface IdConverter {
    /**
     * Convert an id.
     *
     * @param id Long value.
     * @return Converted id.
     */
    int toId(long id);
}
