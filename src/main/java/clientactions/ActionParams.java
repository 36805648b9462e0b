/*
 * Immutable set of the identifiers and label of a tapped client action, as passed to the host app.
 */
package clientactions;

/** The client action handed to the host app. */
public final class ActionParams {
    public final String elementId;
    public final String actionName;
    public final String label;
    public final String clientActionName;

    public ActionParams(String elementId, String actionName, String label, String clientActionName) {
        this.elementId = elementId;
        this.actionName = actionName;
        this.label = label;
        this.clientActionName = clientActionName;
    }
}
