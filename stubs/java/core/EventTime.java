/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package core;

import period.PeriodId;

/** When an event happened and in which media period. */
public final class EventTime {
    public final long realtimeMs;
    public final PeriodId periodId;

    public EventTime(long realtimeMs, PeriodId periodId) {
        this.realtimeMs = realtimeMs;
        this.periodId = periodId;
    }
}
