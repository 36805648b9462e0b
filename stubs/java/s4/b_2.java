/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package s4;

/** Told that a task was cancelled. */
public interface b_2 {
    void onCanceled();
}
