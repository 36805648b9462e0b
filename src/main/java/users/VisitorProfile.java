package users;

/** A registered visitor. */
public interface VisitorProfile {
    String getUniqueVisitorId();
}
