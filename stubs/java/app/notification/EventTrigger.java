/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** Work of the event processor run on its own thread; kind 3 registers the pending trigger URIs. */
public class EventTrigger implements Runnable {
    public final EventProcessor processor;
    public final int kind;

    public EventTrigger(EventProcessor processor, int kind) {
        this.processor = processor;
        this.kind = kind;
    }

    @Override
    public void run() {
        processor.processTriggerUris();
    }
}
