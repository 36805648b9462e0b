/* Stand-in for the UI engine's text input plug-in: the fields its text input callbacks read and write. */
package io.flutter.plugin.editing;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import channel.EditingState;
import channel.InputConfiguration;
import core.InputTarget;

public class TextInputPlugin {
    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public InputTarget e = new InputTarget(1, 0);
    public InputConfiguration f;
    public SparseArray<InputConfiguration> g;
    public ListenableEditingState h;
    public boolean i;
    public Rect l;
    public EditingState n;
    public boolean o;
    public int exits;

    public TextInputPlugin(View view) {
        a = view;
        b = view.getContext().getSystemService(InputMethodManager.class);
        c = view.getContext().getSystemService(AutofillManager.class);
        h = new ListenableEditingState(null, view);
    }

    /** Tells autofill that the view's virtual fields are left. */
    public void d() {
        exits++;
    }
}
