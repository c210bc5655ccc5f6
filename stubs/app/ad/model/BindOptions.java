package app.ad.model;

/** Stand-in for the ad SDK's download library (not served): options of a bind call (type only). */
public class BindOptions {
}
