/*
 * Stand-in for a host app, run under Robolectric: Android's part (creating the manifest's content
 * providers at start) and the host app's part (its own screen, SDK init with an app key and an access key,
 * starting a chat), against the local chat server. Launcher runs it and prints what the chat screen shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.livechat.android.listeners.InitListener;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class HostApp {
    public static final String QUESTION = "Hello, I need help with my order";
    /** The local chat server of the last start. */
    public static LocalChatServer server;

    /** Starts the app as Android and a host app would, and returns the chat screen it opens. */
    public static ChatActivity start() throws Exception {
        init();
        return startChat();
    }

    /** The host's screen starts a chat with QUESTION, once the SDK is initialised; returns the chat screen it opens. */
    public static ChatActivity startChat() throws Exception {
        // Init tracks the activities from now on: the host's screen comes to the front again.
        Activity hostScreen = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> started = new ArrayList<>();
        ZohoSalesIQ.Chat.start(QUESTION, null, null, started::add);
        waitFor(() -> shadowOf(hostScreen).peekNextStartedActivity() != null);
        Intent chatScreen = shadowOf(hostScreen).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chatScreen).setup().get();
        waitFor(() -> !started.isEmpty() && visibleText(activity).contains(QUESTION));
        return activity;
    }

    /** Starts the app and inits the SDK as Android and a host app would, against a new local chat server. */
    public static void init() throws Exception {
        server = LocalChatServer.start();
        for (ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        String[] initResult = new String[1];
        ZohoSalesIQ.init(RuntimeEnvironment.getApplication(), "demo_eu", "demo-access-key", new InitListener() {
            @Override
            public void onInitSuccess() {
                initResult[0] = "success";
            }

            @Override
            public void onInitError(int code, String message) {
                initResult[0] = code + " " + message;
            }
        });
        waitFor(() -> initResult[0] != null);
        if (!"success".equals(initResult[0])) {
            throw new IllegalStateException("init failed: " + initResult[0]);
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The text the screen shows: its title, then each visible text view. */
    public static List<String> visibleText(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView textView) {
            CharSequence text = textView.getText();
            CharSequence hint = textView.getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void run() throws Exception {
        ChatActivity activity = start();
        System.out.println("Chat screen:");
        for (String line : visibleText(activity)) {
            System.out.println("  " + line);
        }
    }
}
