package app.download.service.bridge;

/** DNS options handed to DnsResolver. */
public class DnsConfig {
}
