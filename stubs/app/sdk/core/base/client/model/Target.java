package app.sdk.core.base.client.model;

/** Stand-in for the ad SDK bridge (not served): a target model (type only). */
public class Target {
}
