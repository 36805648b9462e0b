package com.zoho.livechat.android.modules.common.ui.views;

import android.content.Context;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The launcher's floating button: shown or hidden, with a callback once hidden. */
public class MobilistenToggleFAB extends FloatingActionButton {
    public MobilistenToggleFAB(Context context) {
        super(context);
    }

    /** Shows or hides the button; the callback runs once it is hidden. */
    public void setShown(boolean show, Runnable onHidden) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show && onHidden != null) {
            onHidden.run();
        }
    }
}
