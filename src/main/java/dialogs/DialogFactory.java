package dialogs;

import android.content.Context;

import app.compat.CompatDialog;

/** Builds the chat screen's dialogs in the app's theme. */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /** Collects a dialog's view and creates the dialog showing it. */
    public static final class Builder {
        private final Context context;
        private android.view.View view;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(android.view.View view) {
            this.view = view;
            return this;
        }

        public CompatDialog create() {
            CompatDialog dialog = new CompatDialog(context);
            dialog.setView(view);
            return dialog;
        }
    }
}
