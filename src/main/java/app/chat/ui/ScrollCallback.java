package app.chat.ui;

/** Called once a scroll has brought its target row on screen. */
public interface ScrollCallback {
    Object invoke();
}
