package app.chat.cards;

/** An action on a chat row, selected by mode; mode 0 binds the row's message again. */
public final class HolderAction implements Runnable {
    public final int mode;
    public final BaseMessageHolder holder;

    public HolderAction(int mode, BaseMessageHolder holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.bindMessage(holder.chat, holder.message);
    }
}
