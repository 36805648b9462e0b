package app.chat.cards;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

import clientactions.ActionParams;
import clientactions.CachedAction;

/**
 * What a host app answers a client action through: complete(status, text) stores the result
 * ("success", "failure" or another status, and the text to show) and redraws the action row.
 */
public final class CardCallback {
    public final Object source;
    public final ActionParams params;
    public final int kind;

    public CardCallback(Object source, ActionParams params, int kind) {
        this.source = source;
        this.params = params;
        this.kind = kind;
    }

    public void complete(String status, String statusText) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (kind == 3) {
                ActionAdapter adapter = ((ActionClickListener) source).adapter;
                ActionAdapter.storeClientAction(adapter, adapter.message, params, status, statusText);
            } else if (kind == 4) {
                // A carousel card's action: its pending record takes the result.
                CarouselActionAdapter adapter = (CarouselActionAdapter) source;
                Hashtable<String, CachedAction> entry = new Hashtable<>();
                entry.put(adapter.message.getId(), new CachedAction(adapter.message.getId(), params.elementId, params.actionName, params.label, params.clientActionName, status, statusText, 0L, null));
                ActionAdapter.updateCachedAction(entry, adapter.message, params.elementId, params.actionName, params.label, params.clientActionName, false);
                adapter.refresh();
            }
        });
    }
}
