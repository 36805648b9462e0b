/*
 * Draws the action rows of one display-card element and follows client actions through the shared
 * ActionCache.entries list, where each entry maps a message id to a CachedAction. A tap adds a
 * pending entry with a timestamp. On each bind the row finds its entry by message id, element id,
 * client action name, label and action name. A pending entry restarts an ActionTimer for the time
 * left and shows a spinner; a finished entry shows its stored result text and colour.
 * storeClientAction records a result and onFinish records a timeout; both replace the matching
 * entry and then redraw the owner's elements.
 */
package app.chat.cards;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.zoho.livechat.android.R;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import connectivity.AppConfig;
import core.TimeUtil;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;
import app.chat.util.ColorUtil;
import cache.ActionCache;
import cache.ActionTimer;
import clientactions.ActionParams;
import clientactions.CachedAction;

public final class ActionAdapter extends BaseListAdapter implements LoaderTimerListener {
    /**
     * The element's actions in display order; onBindViewHolder reads them as
     * Message.Meta.DisplayCard.Action.
     */
    public final List actions;
    public final String elementId;
    public final Message message;

    /**
     * Card holder whose maxActionCount sets the row count and whose elementAdapter is redrawn
     * after any cache change.
     */
    public final DisplayCardHolder owner;
    /**
     * Countdown of the pending client action bound most recently; each bind of a row with a cached
     * entry overwrites it with that entry's timer.
     */
    public ActionTimer timer;

    public ActionAdapter(DisplayCardHolder owner, String elementId, List actions, Message message) {
        this.owner = owner;
        this.elementId = elementId;
        this.actions = actions;
        this.message = message;
    }

    /**
     * Replaces the pending cache entry for this action with one that carries status and statusText and a
     * timestamp of 0, so no countdown restarts on the next bind. If no matching entry is cached,
     * nothing is stored.
     */
    public static void storeClientAction(ActionAdapter actionAdapter, Message message, ActionParams actionParams, String status, String statusText) {
        // Throws NullPointerException at once if actionAdapter is null, before any cache work
        // starts.
        actionAdapter.getClass();
        String messageId = LiveChatUtil.getString(message.getId());
        String elementId = actionParams.elementId;
        String actionName = actionParams.actionName;
        String label = actionParams.label;
        String clientActionName = actionParams.clientActionName;
        CachedAction cachedAction = new CachedAction(messageId, elementId, actionName, label, clientActionName, status, statusText, 0L, null);
        // Each cache entry is a table from message id to CachedAction with one key, the same shape
        // ActionClickListener stores.
        Hashtable hashtable = new Hashtable();
        hashtable.put(LiveChatUtil.getString(message.getId()), cachedAction);
        updateCachedAction(hashtable, message, elementId, actionName, label, clientActionName, false);
        // The tapped element's adapter was replaced when the tap redrew the elements: the
        // elements are redrawn again, so the shown rows pick up the result.
        actionAdapter.owner.elementAdapter.notifyDataChanged();
    }

    /**
     * Finds the first cache entry for this message whose element id, client action name, label and
     * action name all match, cancels its timer and removes it; unless remove is true, hashtable is
     * appended at the end in its place. When nothing matches the list is left unchanged. The
     * method returns straight after the change, so removing while indexing skips no entry.
     */
    public static void updateCachedAction(Hashtable hashtable, Message message, String elementId, String actionName, String label, String clientActionName, boolean remove) {
        ArrayList arrayList = ActionCache.entries;
        for (int i = 0; i < arrayList.size(); i++) {
            Hashtable hashtable2 = (Hashtable) arrayList.get(i);
            if (hashtable2 != null) {
                CachedAction cachedAction = (CachedAction) hashtable2.get(message.getId());
                if (cachedAction != null && cachedAction.elementId.equals(elementId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.label.equals(label) && cachedAction.actionName.equals(actionName)) {
                    // The entry's countdown ends with it, so it cannot mark the new entry as timed out.
                    if (cachedAction.timer != null) cachedAction.timer.cancel();
                    arrayList.remove(i);
                    if (!remove) {
                        arrayList.add(hashtable);
                    }
                    ActionCache.entries = arrayList;
                    return;
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Every element in the card gets the same row count, the largest number of shown actions
        // across its elements, so shorter lists are padded; a null action list gives no rows.
        return this.actions == null ? 0 : this.owner.maxActionCount;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ActionViewHolder actionViewHolder = (ActionViewHolder) baseViewHolder;
        DisplayCardHolder displayCardHolder = this.owner;
        Message message = this.message;
        List<Message.Meta.DisplayCard.Action> basicActions = this.actions;
        // Any exception while binding is logged, and the row keeps whatever it was given up to
        // that point.
        try {
            int position = actionViewHolder.getPosition();
            ProgressBar progressBar = actionViewHolder.progressBar;
            TextView textView = actionViewHolder.actionText;
            try {
                // leading rows pad shorter action lists up to maxActionCount
                int paddingRows = displayCardHolder.maxActionCount - basicActions.size();
                View divider = actionViewHolder.divider;
                View container = actionViewHolder.container;
                try {
                    // Rows before paddingRows are padding. Example: maxActionCount 3 with two
                    // actions gives paddingRows = 1, so position 0 is blank and positions 1 and 2
                    // show actions 0 and 1.
                    if (position >= paddingRows) {
                        int actionIndex = i - (displayCardHolder.maxActionCount - basicActions.size());
                        int index = 0;
                        Message.Meta.DisplayCard.Action action = basicActions.get(actionIndex);
                        String label = action.getLabel();
                        String name = action.getName();
                        textView.setText(label);
                        textView.setVisibility(View.VISIBLE);
                        textView.setTextColor(ColorUtil.getColor(textView.getContext(), R.attr.livechat_accent_color));
                        progressBar.setVisibility(View.GONE);
                        // url actions open through UrlActionClickListener and use no cache state.
                        if ("url".equalsIgnoreCase(action.getType())) {
                            container.setOnClickListener(new UrlActionClickListener(action));
                        } else if ("client_action".equalsIgnoreCase(action.getType())) {
                            String clientActionName = action.getClientActionName();
                            ArrayList arrayList = ActionCache.entries;
                            if (arrayList != null && arrayList.size() > 0) {
                                while (index < arrayList.size()) {
                                    Hashtable hashtable = (Hashtable) arrayList.get(index);
                                    if (hashtable != null) {
                                        CachedAction cachedAction = (CachedAction) hashtable.get(message.getId());
                                        if (cachedAction != null && cachedAction.elementId.equals(this.elementId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.label.equals(label) && cachedAction.actionName.equals(name)) {
                                            // Adopting the entry's timer lets the code below
                                            // cancel it before starting a new one.
                                            this.timer = cachedAction.timer;
                                            long timestamp = cachedAction.timestamp;
                                            // A nonzero timestamp means the action is still
                                            // pending, so the countdown is rebuilt for the time
                                            // left.
                                            if (timestamp != 0) {
                                                // The stored timeout defaults to 30000 and is
                                                // divided by 1000, like the elapsed time on the next
                                                // line.
                                                int timeoutSeconds = (int) AppConfig.getPreferences().getLong("timeout", 30000) / 1000;
                                                // Example: a timeout of 30000 with a timestamp 12500
                                                // before now gives 30 - 12 = 18, so an ActionTimer
                                                // of 18000 starts. A negative timestamp gives 0, and
                                                // no new timer starts.
                                                int remainingSeconds = timestamp > 0 ? timeoutSeconds - ((int) ((TimeUtil.now() - timestamp) / 1000)) : 0;
                                                if (remainingSeconds != 0) {
                                                    // The entry keeps one timer, so the previous one
                                                    // is cancelled before it is replaced.
                                                    CountDownTimer countDownTimer = this.timer;
                                                    if (countDownTimer != null) {
                                                        countDownTimer.cancel();
                                                    }
                                                    this.timer = new ActionTimer(remainingSeconds * 1000, cachedAction);
                                                    cachedAction.timer = this.timer;
                                                    // Registering this adapter makes onFinish run when
                                                    // the countdown ends.
                                                    this.timer.listeners.add(this);
                                                    this.timer.start();
                                                }
                                            }
                                            // A result stays in the cache, so every later bind
                                            // of the row (the list redraws often) shows it.
                                            if (cachedAction.status != null) {
                                                textView.setVisibility(View.VISIBLE);
                                                String statusText = cachedAction.statusText;
                                                if (statusText != null) {
                                                    // The stored Timeout marker is shown as the
                                                    // localized timeout string; any other text is shown
                                                    // as stored.
                                                    if (statusText.equalsIgnoreCase("Timeout")) {
                                                        textView.setText(textView.getContext().getResources().getString(R.string.liveim_livechat_miniaction_timeout));
                                                    } else {
                                                        textView.setText(cachedAction.statusText);
                                                    }
                                                    // success is green, failure and timeout are red; any
                                                    // other status keeps the accent colour set above.
                                                    if (cachedAction.status.equalsIgnoreCase("success")) {
                                                        textView.setTextColor(Color.GREEN);
                                                    } else if (cachedAction.status.equalsIgnoreCase("failure")) {
                                                        textView.setTextColor(Color.RED);
                                                    } else if (cachedAction.status.equalsIgnoreCase("timeout")) {
                                                        textView.setTextColor(Color.RED);
                                                    }
                                                }
                                                break;
                                            }
                                            // An entry with no status is pending: the spinner
                                            // replaces the label until a result or timeout is
                                            // stored.
                                            progressBar.setVisibility(View.VISIBLE);
                                            textView.setVisibility(View.GONE);
                                            break;
                                        }
                                        // A non-null table that does not match this row hides the
                                        // spinner, and the scan moves on to the next entry.
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    index++;
                                }
                            }
                            // The tap listener is set whether or not an entry exists;
                            // ActionClickListener ignores taps on rows that already have one.
                            container.setOnClickListener(new ActionClickListener(this, this.elementId, clientActionName, label, name));
                        }
                        // Only the last row, counting padding rows, hides its divider.
                        if (i == getItemCount() - 1) {
                            divider.setVisibility(View.GONE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Padding rows have no divider, label, spinner or tap, and take the
                        // quick-action background colour.
                        divider.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        container.setOnClickListener(null);
                        container.setBackgroundColor(ColorUtil.getColor(container.getContext(), R.attr.livechat_quick_actionbg));
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            } catch (Exception e2) {
                LiveChatUtil.log(e2);
            }
        } catch (Exception e3) {
            LiveChatUtil.log(e3);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates one action row and keeps its views in the holder, so binds skip the lookups.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_displaycard_actionitem, viewGroup, false);
        ActionViewHolder actionViewHolder = new ActionViewHolder(inflate);
        actionViewHolder.container = (LinearLayout) inflate.findViewById(R.id.card_item_actionlayout);
        TextView textView = (TextView) inflate.findViewById(R.id.card_item_actiontext);
        actionViewHolder.actionText = textView;
        textView.setTypeface(AppConfig.getFonts().titleFont);
        actionViewHolder.divider = inflate.findViewById(R.id.card_item_action_divider);
        actionViewHolder.progressBar = (ProgressBar) inflate.findViewById(R.id.card_item_action_progress);
        return actionViewHolder;
    }

    /**
     * Ticks are ignored; the row shows only a spinner, not the time left.
     */
    @Override
    public final void onTick(int i) {
    }

    /**
     * Called when a row's ActionTimer ends. The same CachedAction object is marked as timed out in
     * place. Its cache entry is then replaced by a new table holding it, which moves it to the end
     * of the list. The elements are redrawn, so the row shows the timeout text in red. The zero
     * timestamp keeps later binds from restarting the countdown.
     */
    @Override
    public final void onFinish(CachedAction cachedAction) {
        // Throws NullPointerException at once if no entry was passed.
        cachedAction.getClass();
        cachedAction.status = "timeout";
        cachedAction.statusText = "Timeout";
        cachedAction.timestamp = 0L;
        Hashtable hashtable = new Hashtable();
        String messageId = cachedAction.messageId;
        hashtable.put(messageId, cachedAction);
        ArrayList arrayList = ActionCache.entries;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                Hashtable hashtable2 = (Hashtable) arrayList.get(i);
                // Matching uses the same five keys as every other lookup; only the first match is
                // replaced, and the break ends the scan before the changed list is indexed again.
                if (hashtable2 != null && ((CachedAction) hashtable2.get(messageId)) != null && ((CachedAction) hashtable2.get(messageId)).elementId.equals(cachedAction.elementId) && ((CachedAction) hashtable2.get(messageId)).clientActionName.equals(cachedAction.clientActionName) && ((CachedAction) hashtable2.get(messageId)).label.equals(cachedAction.label) && ((CachedAction) hashtable2.get(messageId)).actionName.equals(cachedAction.actionName)) {
                    arrayList.remove(i);
                    arrayList.add(hashtable);
                    ActionCache.entries = arrayList;
                    break;
                }
            }
        }
        // The redraw runs even when no entry matched or the list is null, since the object was
        // already changed in place.
        this.owner.elementAdapter.notifyDataChanged();
    }
}
