package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** An action of the chat screen handed to a view helper; 3 loads the messages before the first one shown. */
public final class ChatFragmentAction implements Function0<Unit> {
    public final int action;
    public final ChatFragment chatFragment;

    public ChatFragmentAction(int action, ChatFragment chatFragment) {
        this.action = action;
        this.chatFragment = chatFragment;
    }

    @Override
    public Unit invoke() {
        if (action == 3) {
            chatFragment.loadEarlierMessages();
        }
        return Unit.INSTANCE;
    }
}
