/*
 * Wraps one message holder, kept in the final source field.
 */
package app.chat.cards;

import androidx.annotation.NonNull;

public final class HolderWrapper {
    public final BaseMessageHolder source;

    public HolderWrapper(@NonNull BaseMessageHolder source) {
        this.source = source;
    }

}
