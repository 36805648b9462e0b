/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package period;

/** Identifies a media period of the playlist. */
public final class PeriodId {
    public final Object periodUid;

    public PeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
