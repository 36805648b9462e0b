/*
 * Adds only a textView field to BaseMessageHolder, with no binding of its own.
 */
package app.chat.cards;

import android.view.View;
import android.widget.TextView;

public final class TextHolder extends BaseMessageHolder {
    public TextView textView;

    public TextHolder(View view) {
        super(view);
    }
}
