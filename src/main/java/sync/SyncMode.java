package sync;

/** How a transcript sync merges the server's messages: LoadMore adds earlier ones. */
public enum SyncMode {
    LoadMore
}
