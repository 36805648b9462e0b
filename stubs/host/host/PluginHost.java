/*
 * Stand-in for the cross-platform UI engine that hosts the plug-in (the engine is not here): it takes
 * the plug-in's channel registrations as the engine's messenger would, sends method calls and messages
 * to the registered handlers, and collects their answers.
 */
package host;

import android.app.Activity;
import android.os.Looper;

import bridge.AsyncHandler;
import bridge.BinaryMessenger;
import bridge.MethodCall;
import bridge.MethodCallHandler;
import channel.MethodResult;
import com.zohosalesiq.plugin.EnginePlugin;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class PluginHost implements BinaryMessenger {
    public final Map<String, MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, AsyncHandler> messageHandlers = new HashMap<>();
    public final EnginePlugin plugin = new EnginePlugin();

    /** Loads the plug-in into this host and shows it the activity. */
    public PluginHost(Activity activity) {
        plugin.onAttachedToEngine(this);
        plugin.onAttachedToActivity(activity);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        methodHandlers.put(channel, handler);
    }

    @Override
    public void setMessageHandler(String channel, AsyncHandler handler) {
        messageHandlers.put(channel, handler);
    }

    /** The answer to one method call: a value, an error, or none yet. */
    public static final class Answer implements MethodResult {
        public volatile boolean answered;
        public Object value;
        public String code;
        public String message;

        @Override
        public void success(Object value) {
            this.value = value;
            answered = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            answered = true;
        }

        /** Waits (running the main thread's queue) up to five seconds for the answer. */
        public Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && !answered; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!answered) Thread.sleep(10);
            }
            return this;
        }
    }

    /** Sends a method call on a channel; the answer may come later. */
    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        methodHandlers.get(channel).onMethodCall(new MethodCall(method, arguments), answer);
        return answer;
    }

    /** Sends a message on a channel and returns the reply. */
    public Object send(String channel, Object message) {
        Object[] reply = new Object[1];
        messageHandlers.get(channel).invokeAsync(message, r -> reply[0] = r);
        return reply[0];
    }
}
