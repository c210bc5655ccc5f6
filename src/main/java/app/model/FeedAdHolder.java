package app.model;

/**
 * Adds no fields; the entry type of the Mzitu gallery list.
 */
public class FeedAdHolder extends AdHolder {
}
