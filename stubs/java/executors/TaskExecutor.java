/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package executors;

import java.util.concurrent.Executor;

/** An executor for task listeners. */
public interface TaskExecutor extends Executor {
}
