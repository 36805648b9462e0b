package app.chat.ui;

/** A job of the chat screen run on its UI thread; 3, a tick of the queue's waiting timer. */
public final class FragmentUiRunnable implements Runnable {
    public final int job;
    public final ChatFragment chatFragment;

    public FragmentUiRunnable(int job, ChatFragment chatFragment) {
        this.job = job;
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        if (job == 3) {
            chatFragment.onWaitingTick();
        }
    }
}
