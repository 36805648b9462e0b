/* Stand-in for an edit-text helper of an outside library: only the called constructor. */
package F2;

import android.widget.EditText;

public final class c_2 {
    public final EditText editText;

    public c_2(EditText editText) {
        this.editText = editText;
    }
}
