/* Stand-in for an edit-text helper of an outside library: only the called constructor. */
package F2;

import android.widget.EditText;

public final class EditTextHelper {
    public final EditText editText;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
