package app.chat.triggerdata;

import app.chat.events.ActionType;
import app.common.result.FetchResult;
import chat.AppConfig;

/** The triggers the server set for the visitor's actions, kept in the preferences by action. */
public final class TriggerRepository {
    /** The trigger kept for the action (its data is null when there is none). */
    public FetchResult getTrigger(ActionType actionType, Object key, DataSource source) {
        return new FetchResult(true, AppConfig.getPreferences().getString("trigger_" + actionType.name(), null));
    }
}
