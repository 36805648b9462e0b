/* Stand-in for an internal of the media player's analytics that no served package exposes: only the members its copied code calls. */
package core;

import com.google.common.collect.ImmutableList;

/** The queue of media periods being played or loaded; the last one is loading. */
public final class MediaPeriodQueueTracker {
    public Object mediaPeriodQueue = ImmutableList.of();
}
