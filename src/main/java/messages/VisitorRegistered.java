package messages;

/** Event: the visitor with this id is registered. */
public final class VisitorRegistered {
    public final String uniqueVisitorId;

    public VisitorRegistered(String uniqueVisitorId) {
        this.uniqueVisitorId = uniqueVisitorId;
    }
}
