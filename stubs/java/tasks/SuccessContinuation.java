/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package tasks;

public interface SuccessContinuation {
    TaskImpl apply(Object result) throws Exception;
}
