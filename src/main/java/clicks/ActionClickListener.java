package clicks;

import android.app.Dialog;
import android.view.View;

/** The cancel button of a dialog a row opened (mode 5, the choice picker): closes the dialog. */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object holder;
    public final Dialog dialog;

    public ActionClickListener(int mode, Object holder, Dialog dialog) {
        this.mode = mode;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
