package pex;

/** The state of the realtime connection to the chat server. */
public enum PexState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
