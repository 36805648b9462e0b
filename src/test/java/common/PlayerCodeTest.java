/*
 * Covers two pieces of player code. The first checks that EventOwner posts bandwidth samples
 * through a main-looper Handler to an EventCollector's listeners, tagged with the period being
 * loaded. The second checks that PlayerView polls a PlaybackController's position on a timer. The
 * delay depends on whether the player is playing, paused or buffering, and polling stops once it
 * has ended. The Player class lets the test set the state, position and playing flag between
 * looper steps.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.common.collect.ImmutableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import G0.PlaybackController;
import core.EventCollector;
import core.EventTime;
import period.PeriodId;
import t8.PlayerView;

@RunWith(RobolectricTestRunner.class)
public class PlayerCodeTest {
    @Test
    public void bandwidthSampleReachesListenersWithTheLoadingPeriod() {
        EventCollector collector = new EventCollector();
        List<String> estimates = new ArrayList<>();
        List<EventTime> times = new ArrayList<>();
        collector.listeners.add((time, loadMs, bytes, bitrate) -> {
            times.add(time);
            estimates.add(loadMs + "ms " + bytes + "B " + bitrate + "bps");
        });
        // Samples are posted to this handler, so nothing reaches a listener before the main looper
        // runs.
        EventOwner owner = new EventOwner(new Handler(Looper.getMainLooper()), collector);

        owner.bandwidthSample(120, 4096L, 800000L);
        assertEquals(0, estimates.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("120ms 4096B 800000bps"), estimates);
        // With no media periods queued, the event carries no period.
        assertNull(times.get(0).periodId);

        PeriodId playing = new PeriodId("a");
        PeriodId loading = new PeriodId("b");
        // With playing then loading in the queue, the sample is tagged with the last one, which is
        // the period being loaded.
        collector.periodQueue.mediaPeriodQueue = ImmutableList.of(playing, loading);
        owner.bandwidthSample(10, 1L, 2L);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(loading, times.get(1).periodId);
    }

    /** A player whose state and position the test sets. */
    private static final class Player implements PlaybackController {
        /**
         * Read on each poll, so a change takes effect at the next poll.
         */
        long position;
        int state;
        boolean playing;

        @Override
        public long getPosition() {
            return position;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }
    }

    @Test
    public void progressIsPolledFasterWhilePlayingAndStopsWhenEnded() {
        Player player = new Player();
        player.state = 3;
        player.playing = true;
        player.position = 1500L;
        PlayerView view = new PlayerView(player);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // The first poll runs as soon as the looper idles and reads 1500.
        view.startPolling();
        looper.idle();
        assertEquals(1500L, view.lastPosition);
        player.position = 2000L;
        // While playing, the next poll comes 500 ms later.
        looper.idleFor(Duration.ofMillis(500));
        assertEquals(2000L, view.lastPosition);

        // Paused: the next poll waits a second; buffering: 200 ms.
        player.playing = false;
        // At 1000 ms the poll sees playing false and schedules the next one for 2000 ms. At 1999
        // ms nothing has been read, and at 2000 ms 2100 is read.
        looper.idleFor(Duration.ofMillis(500));
        player.position = 2100L;
        looper.idleFor(Duration.ofMillis(999));
        assertEquals(2000L, view.lastPosition);
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(2100L, view.lastPosition);
        // The 2000 ms poll was still paused, so the next poll is at 3000 ms. That poll sees state
        // 2 and polls again at 3200 ms, which reads 2300.
        player.state = 2;
        looper.idleFor(Duration.ofMillis(1000));
        player.position = 2300L;
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(2300L, view.lastPosition);

        // Ended: no more polls.
        player.state = 4;
        // The 3400 ms poll sees state 4, still reads 2300 and schedules nothing, so 9000 is never
        // read.
        looper.idleFor(Duration.ofMillis(200));
        player.position = 9000L;
        looper.idleFor(Duration.ofMillis(5000));
        assertEquals(2300L, view.lastPosition);
    }
}
