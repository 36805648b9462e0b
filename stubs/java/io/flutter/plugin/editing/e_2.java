/* Stand-in for the UI engine's listenable editing state: the current state and the text input plug-ins that listen to it. */
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import channel.EditingState;

public class e_2 {
    public EditingState state;
    public final View view;
    public final List<h_2> listeners = new ArrayList<>();

    public e_2(EditingState state, View view) {
        this.state = state;
        this.view = view;
    }

    public void a(h_2 listener) {
        listeners.add(listener);
    }

    public void e(h_2 listener) {
        listeners.remove(listener);
    }

    public void f(EditingState newState) {
        state = newState;
    }
}
