package app.download.manager;

/**
 * Marker interface.
 */
public interface EmptyMarker {
    // Marker interface
}
