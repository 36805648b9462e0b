/*
 * Declares Chat and Call as the only two values of ChatType.
 */
package app.livechat.ui;

public enum ChatType {
    Chat,
    Call
}
