/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import java.util.ArrayList;
import java.util.List;

/** Hands queued uploads on when its queue is flushed. */
public class UploadHandler {
    public final UploadController controller;
    public final Queue queue = new Queue();

    public UploadHandler(UploadController controller) {
        this.controller = controller;
    }

    public static final class Queue {
        public final List<Runnable> pending = new ArrayList<>();

        /** Runs and clears the queued uploads in order. */
        public void flush() {
            List<Runnable> uploads = new ArrayList<>(pending);
            pending.clear();
            for (Runnable upload : uploads) {
                upload.run();
            }
        }
    }
}
