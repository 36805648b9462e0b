/* Stand-in for the media player that a progress view polls (its library is not here): position, state (2 buffering, 3 ready) and whether it plays. */
package G0;

public interface PlaybackController {
    long getPosition();

    int getState();

    boolean isPlaying();
}
