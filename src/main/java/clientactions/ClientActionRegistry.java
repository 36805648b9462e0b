package clientactions;

import java.util.ArrayList;
import java.util.Collection;

/** The client actions a host app supports, and its handler. Set by the host app. */
public final class ClientActionRegistry {
    public static final Collection<String> supportedActions = new ArrayList<>();
    public static ClientActionHandler handler;

    private ClientActionRegistry() {
    }

    public static void register(ClientActionHandler clientActionHandler, Collection<String> actionNames) {
        handler = clientActionHandler;
        supportedActions.clear();
        supportedActions.addAll(actionNames);
    }
}
