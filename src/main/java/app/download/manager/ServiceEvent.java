package app.download.manager;

/**
 * Argument type of {@link ServiceContract#attachCallback(ServiceEvent)}.
 */
public interface ServiceEvent {
}
