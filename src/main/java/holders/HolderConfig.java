package holders;

import app.chat.ui.ChatFragment;

/** What a chat row holder is built with: the chat screen that hosts it. */
public final class HolderConfig {
    public final ChatFragment chatFragment;

    public HolderConfig(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }
}
