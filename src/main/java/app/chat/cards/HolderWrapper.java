package app.chat.cards;

import androidx.annotation.NonNull;

/**
 * Holds a non-null MessageHolder reference.
 */
public final class HolderWrapper {
    public final MessageHolder source;

    public HolderWrapper(@NonNull MessageHolder source) {
        this.source = source;
    }

}
