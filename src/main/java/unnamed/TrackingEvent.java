/*
 * Keys for EventTracker's URL map, each with its own list of URLs.
 */
package unnamed;

/** The moments an ad's tracking URLs are sent for. */
public enum TrackingEvent {
    REQUEST,
    IMPRESSION,
    CLICK
}
