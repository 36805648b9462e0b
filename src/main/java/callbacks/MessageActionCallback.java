package callbacks;

/**
 * Runs after a message action picked on a file (mode 3) or media (mode 4) row: the row is bound
 * again, so it shows the message as the action left it.
 */
public final class MessageActionCallback implements Runnable {
    public final int mode;
    public final app.chat.cards.BaseMessageHolder holder;

    public MessageActionCallback(int mode, Object holder) {
        this.mode = mode;
        this.holder = (app.chat.cards.BaseMessageHolder) holder;
    }

    @Override
    public void run() {
        holder.bindMessage(holder.chat, holder.message);
    }
}
