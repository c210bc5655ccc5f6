package app.bridge.adapter;

/** Stand-in for the ad SDK bridge (not served): the result of a conversion (type only). */
public class Result {
}
