package app.ad.model;

/** Stand-in for the ad SDK's download library (not served): configuration of a request (type only). */
public class ExecuteConfig {
}
