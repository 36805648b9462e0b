/* Stand-in for the UI engine's text editing state: the text and its composing region. */
package channel;

public class EditingState {
    public final String text;
    public final int start;
    public final int end;

    public EditingState(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
