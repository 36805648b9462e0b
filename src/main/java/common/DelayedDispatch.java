/*
 * Runnable that reports a bandwidth sample through the owner's event collector as event 1006. The
 * event time is built for the last period in the collector's media-period queue, or for no period
 * when that queue is empty. The index, start and end given at construction pass unchanged into the
 * BandwidthEvent.
 */
package common;

import period.PeriodId;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import core.EventCollector;
import core.EventTime;
import core.MediaPeriodQueueTracker;

import listeners.BandwidthEvent;

public final class DelayedDispatch implements Runnable {
    public final EventOwner owner;
    public final int index;
    public final long startTime;
    public final long endTime;

    public DelayedDispatch(EventOwner owner, int i, long start, long end) {
        this.owner = owner;
        this.index = i;
        this.startTime = start;
        this.endTime = end;
    }

    @Override
    public final void run() {
        EventCollector eventBus = owner.collector;
        MediaPeriodQueueTracker source = eventBus.periodQueue;
        EventTime event = eventBus.createEventTime(((ImmutableList) source.mediaPeriodQueue).isEmpty() ? null : (PeriodId) Iterables.getLast((ImmutableList) source.mediaPeriodQueue));
        long start = startTime;
        long end = endTime;
        int position = index;
        eventBus.sendEvent(event, 1006, new BandwidthEvent(event, position, start, end));
    }
}
