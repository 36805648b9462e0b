/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package s4;

/** A task-side source whose a.o() completes it. */
public final class i_2 {
    public final Completion a;

    public i_2(Completion completion) {
        a = completion;
    }

    public interface Completion {
        void o();
    }
}
