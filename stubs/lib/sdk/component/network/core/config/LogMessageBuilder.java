package lib.sdk.component.network.core.config;

/**
 * Stand-in for the ad network library's log configuration (not served); the image loader only
 * keeps one.
 */
public class LogMessageBuilder {
}
