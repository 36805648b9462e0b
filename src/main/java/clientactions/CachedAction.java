/*
 * Mutable record of one tapped client action, kept per message id in cache.ActionCache, with the
 * ActionTimer that counts down the host app's answer window.
 */
package clientactions;

import cache.ActionTimer;

/** The state of one tapped client action: pending (no status) or its result. */
public final class CachedAction {
    public String messageId;
    public String elementId;
    public String actionName;
    public String label;
    public String clientActionName;
    /**
     * Null while the action is pending; otherwise status and statusText hold its result.
     */
    public String status;
    public String statusText;
    public long timestamp;
    public ActionTimer timer;

    public CachedAction(String messageId, String elementId, String actionName, String label, String clientActionName, String status, String statusText, long timestamp, ActionTimer timer) {
        this.messageId = messageId;
        this.elementId = elementId;
        this.actionName = actionName;
        this.label = label;
        this.clientActionName = clientActionName;
        this.status = status;
        this.statusText = statusText;
        this.timestamp = timestamp;
        this.timer = timer;
    }
}
