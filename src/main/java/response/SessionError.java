package response;

/**
 * What a failed session result tells: a code and a message.
 */
public interface SessionError {

    int getCode();

    String getMessage();
}
