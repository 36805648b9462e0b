package tracking;

/** Visitor tracking events. */
public enum TrackingEvent {
    LandedOnApp
}
