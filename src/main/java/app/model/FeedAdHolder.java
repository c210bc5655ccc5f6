package app.model;

/**
 * Adds no fields; the subclass type alone marks a feed ad.
 */
public class FeedAdHolder extends AdHolder {
}
