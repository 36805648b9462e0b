/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package s4;

/** A task-side source whose completion.complete() completes it. */
public final class CompletionSource {
    public final Completion completion;

    public CompletionSource(Completion completion) {
        this.completion = completion;
    }

    public interface Completion {
        void complete();
    }
}
