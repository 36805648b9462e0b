package callbacks;

/** Receives the taps on the icon-and-title rows of a list (the adapter's source for those rows). */
public interface ItemCallback {
}
