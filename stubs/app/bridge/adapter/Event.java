package app.bridge.adapter;

/** Stand-in for the ad SDK bridge (not served): an event handed to an Adapter (type only). */
public class Event {
}
