package app.chat.events;

/** What the visitor did that a trigger can answer. */
public enum ActionType {
    Clicked
}
