/*
 * Handles a tap on a client-action row. The tap is ignored when ActionCache.entries already holds
 * an entry for the same message, element id, client action name, label and action name, whether
 * pending or finished, so each action runs at most once per message. Otherwise, if a handler is
 * registered, it appends a pending entry stamped with the current time and passes the action to
 * the handler with a CardCallback. It then redraws the card's elements, so the row shows its
 * spinner. With no handler, nothing happens.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import cache.ActionCache;
import clientactions.ActionParams;
import clientactions.CachedAction;
import clientactions.ClientActionRegistry;
import core.TimeUtil;

public final class ActionClickListener implements View.OnClickListener {
    public final String actionName;
    public final String clientActionName;
    public final String elementId;
    public final ActionAdapter adapter;
    public final String label;

    public ActionClickListener(ActionAdapter adapter, String elementId, String clientActionName, String label, String actionName) {
        this.adapter = adapter;
        this.elementId = elementId;
        this.clientActionName = clientActionName;
        this.label = label;
        this.actionName = actionName;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = ActionCache.entries;
        ActionAdapter actionAdapter = this.adapter;
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                Hashtable hashtable = (Hashtable) arrayList.get(i);
                if (hashtable != null) {
                    CachedAction cachedAction = (CachedAction) hashtable.get(actionAdapter.message.getId());
                    if (cachedAction != null && cachedAction.elementId.equals(elementId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.label.equals(label) && cachedAction.actionName.equals(actionName)) {
                        return;
                    }
                }
            }
        }
        if (ClientActionRegistry.handler != null) {
            // A null status and the current timestamp mark the entry as pending; ActionAdapter
            // counts the timeout from this timestamp.
            CachedAction cachedAction2 = new CachedAction(actionAdapter.message.getId(), elementId, actionName, label, clientActionName, null, null, TimeUtil.now(), null);
            // The first tap on an empty cache creates the list.
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            Hashtable hashtable2 = new Hashtable();
            hashtable2.put(actionAdapter.message.getId(), cachedAction2);
            arrayList.add(hashtable2);
            ActionCache.entries = arrayList;
            ActionParams actionParams = new ActionParams(elementId, actionName, label, clientActionName);
            try {
                // If the handler throws, the exception is logged, the pending entry stays in the
                // cache and the elements are not redrawn.
                ClientActionRegistry.handler.handleCustomAction(actionParams, new CardCallback(this, actionParams, 3));
                actionAdapter.owner.elementAdapter.notifyDataChanged();
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }
    }
}
