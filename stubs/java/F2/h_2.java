/*
 * Stand-in for the media player library's audio event dispatcher that MultiTaskRunnable's type 1 (a
 * copy of that library's code) reads: N is the listener it dispatches to. No served package has it.
 */
package F2;

public final class h_2 {
    public final Object N;

    public h_2(Object listener) {
        this.N = listener;
    }
}
