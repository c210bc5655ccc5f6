package app.model;

/**
 * Adds no fields; the entry type of the MM131 gallery list.
 */
public class BannerAdHolder extends AdHolder {
}
