/* Stand-in for the task library's whenAllComplete (not served): a task that completes with the given tasks once all of them have completed. */
package j4;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.ExecutorHolder;
import tasks.ResultTask;
import tasks.TaskImpl;

public final class ThemeColorResolver {
    private ThemeColorResolver() {
    }

    public static ResultTask combine(ResultTask... tasks) {
        TaskImpl all = new TaskImpl();
        AtomicInteger left = new AtomicInteger(tasks.length);
        if (tasks.length == 0) {
            all.setResult(Arrays.asList(tasks));
        }
        for (ResultTask task : tasks) {
            task.addListener(ExecutorHolder.direct, done -> {
                if (left.decrementAndGet() == 0) {
                    all.setResult(Arrays.asList(tasks));
                }
            });
        }
        return all;
    }
}
