/* Stand-in for an internal of the coroutines library (a cancellable continuation seen from Java): only the called members. */
package coroutines;

public interface ResumableContinuation {
    void resumeWith(Object result);

    void cancelWith(Throwable cause);
}
