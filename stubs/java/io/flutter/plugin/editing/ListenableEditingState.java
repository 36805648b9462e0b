/* Stand-in for the UI engine's listenable editing state: the current state and the text input plug-ins that listen to it. */
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import channel.EditingState;

public class ListenableEditingState {
    public EditingState state;
    public final View view;
    public final List<TextInputPlugin> listeners = new ArrayList<>();

    public ListenableEditingState(EditingState state, View view) {
        this.state = state;
        this.view = view;
    }

    public void addEditingStateListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeEditingStateListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void setEditingState(EditingState newState) {
        state = newState;
    }
}
