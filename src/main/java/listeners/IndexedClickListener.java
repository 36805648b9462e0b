package listeners;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

/** Taps on a card's parts, chosen by mode: 19 is a tap on a card's image, which opens it. */
public final class IndexedClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public IndexedClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        if (mode == 19 && payload instanceof Message && ((Message) payload).getMeta() != null
                && ((Message) payload).getMeta().getDisplayCard() != null) {
            LiveChatUtil.handleUri(view.getContext(), ((Message) payload).getMeta().getDisplayCard().getImage());
        }
    }
}
