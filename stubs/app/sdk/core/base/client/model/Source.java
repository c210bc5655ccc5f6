package app.sdk.core.base.client.model;

/** Stand-in for the ad SDK bridge (not served): a source model (type only). */
public class Source {
}
