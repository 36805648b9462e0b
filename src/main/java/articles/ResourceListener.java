package articles;

/** Receives a knowledge-base result: an article, a list of them, or categories; or the failure's code. */
public interface ResourceListener {
    void onSuccess(Object value);

    void onFailure(int code, String message);
}
