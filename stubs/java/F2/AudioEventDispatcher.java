/*
 * Stand-in for the media player library's audio event dispatcher that MultiTaskRunnable's type 1 (a
 * copy of that library's code) reads: listener is the listener it dispatches to. No served package has it.
 */
package F2;

public final class AudioEventDispatcher {
    public final Object listener;

    public AudioEventDispatcher(Object listener) {
        this.listener = listener;
    }
}
