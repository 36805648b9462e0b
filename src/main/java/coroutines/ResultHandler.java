package coroutines;

import com.zoho.livechat.android.utils.LiveChatUtil;

/** Receives the result of an SDK call; kind tells which call it came from. */
public final class ResultHandler {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    public void onResult(Object result) {
        LiveChatUtil.log("Result " + kind + " | " + result);
    }
}
