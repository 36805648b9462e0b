package bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The SDK's in-process events: each posted event goes to every subscriber. */
public final class EventBus {
    private static final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static void subscribe(Consumer<Object> subscriber) {
        subscribers.add(subscriber);
    }

    public static void post(Object event) {
        for (Consumer<Object> subscriber : subscribers) subscriber.accept(event);
    }
}
