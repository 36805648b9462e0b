package app.chat.options;

/** Receives the taps on the rows of an options list. */
public interface OptionClickListener {
}
