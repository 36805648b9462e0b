/* Stand-in for the UI engine's autofill info of a text field: its unique id and editing state. */
package autofill;

public class AutofillInfo {
    public final Object uniqueId;
    public final Object editState;

    public AutofillInfo(Object uniqueId, Object editState) {
        this.uniqueId = uniqueId;
        this.editState = editState;
    }
}
