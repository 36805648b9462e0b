package chat;

/** Parts of the chat screen whose visibility the app can set. */
public enum ChatComponent {
    visitorName, emailTranscript, feedback, screenshot, reopen, rating, operatorImage, endWhenOperatorConnected,
    endWhenInQueue, end, dorvenoForm, endWhenBotConnected, fileShare, mediaCapture
}
