/*
 * Looks up an ad's tracking URLs per TrackingEvent in the map given at construction; the map is
 * kept as given, not copied, so later changes to it show through here.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Holds an ad's tracking URLs by event. */
public class EventTracker {
    private final Map<TrackingEvent, List<String>> urls;

    public EventTracker(Map<TrackingEvent, List<String>> urls) {
        this.urls = urls;
    }

    /** The URLs for the event, or null when it has none. */
    public List<String> getTrackingUrls(TrackingEvent event) {
        return urls.get(event);
    }
}
