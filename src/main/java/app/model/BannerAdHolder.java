package app.model;

/**
 * Adds no fields; the subclass type alone marks a banner ad.
 */
public class BannerAdHolder extends AdHolder {
}
