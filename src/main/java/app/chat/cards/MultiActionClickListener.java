/*
 * One click listener that carries out one of four actions, chosen by the type given at
 * construction: toggle audio playback, start an attachment download, run a carousel card's custom
 * client action, or open the chat from the launcher. The four Object fields hold each action's
 * inputs and are cast back to concrete types inside the matching branch, so the values given to a
 * constructor must fit that branch. Audio state lives in static members of AudioPlayer and
 * AudioProgressStore, and pending custom actions live in ActionCache.entries, so all listeners
 * share them.
 */
package app.chat.cards;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.android.tracking.UTSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import clientactions.ActionParams;
import clientactions.ClientActionRegistry;
import clientactions.CachedAction;
import core.TimeUtil;
import downloads.DownloadRequest;
import downloads.DownloadManager;
import app.chat.events.ActionType;
import app.chat.launch.LaunchRequest;
import cache.ActionCache;
import app.chat.triggerdata.DataSource;
import app.chat.triggerdata.TriggerRepository;
import app.chat.triggers.TriggerModule;
import app.chat.ui.OpenChatCallback;
import app.chat.util.AudioPlaybackThread;
import app.chat.util.AudioPlayer;
import app.chat.util.AudioProgressStore;
import common.FileNameHelper;
import app.common.ModuleScope;
import app.common.result.FetchResult;
import app.launcher.LauncherController;
import app.launcher.LauncherHideCallback;
import app.launcher.LauncherView;
import manager.ApplicationManager;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is audio, 1 is download, 2 is the carousel action, and any
     * other value is the launcher.
     */
    public final int type;
    public final Object owner;
    public final Object payload;
    public final Object argument;
    public final Object extra;

    /**
     * Builds a type 1 download listener. The message supplies the ids and attachment data, the
     * request goes to the download manager, and the chat is used when the holder binds again.
     */
    public MultiActionClickListener(MediaViewHolder holder, Message message, DownloadRequest listener, SalesIQChat chat) {
        this.type = 1;
        this.owner = holder;
        this.payload = message;
        this.argument = listener;
        this.extra = chat;
    }

    /**
     * The parameter order owner, argument, payload, extra differs from the field order. For type
     * 0, argument is the audio key, payload the Message and extra the File. For type 2, argument,
     * payload and extra are the action value, label and name. For the launcher, owner, argument,
     * payload and extra are the controller, the FAB, the LauncherView and the LaunchRequest.
     */
    public MultiActionClickListener(Object owner, Object argument, Object payload, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Used only as the loop counter in the type 2 duplicate scan.
        int index = 0;
        Object extra = this.extra;
        Object payload = this.payload;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (this.type) {
            case 0 -> {
                MediaViewHolder holder = (MediaViewHolder) owner;
                String currentKey = AudioPlayer.currentKey;
                String key = (String) argument;
                // Reset the audio item that was playing before
                if (currentKey != null && !currentKey.equals(key)) {
                    AudioProgressUpdater updater = (AudioProgressUpdater) AudioProgressStore.updaters.get(currentKey);
                    if (updater != null) {
                        updater.updateProgress(AudioProgressStore.getProgress(currentKey), true);
                        AudioProgressStore.setProgress(AudioProgressStore.getProgress(currentKey), currentKey);
                    }
                }
                boolean playing = AudioPlayer.isPlaying(key);
                File file = (File) extra;
                ImageView statusIcon = holder.statusIcon;
                Message message = (Message) payload;
                // If this key is playing, the thread starts with -1 as its position, the value the
                // updater treats as having no progress. Otherwise it starts from the seek bar's
                // current progress, for example 30 when the bar stands at 30.
                if (playing) {
                    statusIcon.setImageDrawable(holder.getPlayIcon(holder.getIconColor(), message.getHasComment()));
                    String id = message.getId();
                    Uri uri = Uri.fromFile(file);
                    new AudioPlaybackThread(key, -1, uri, id).start();
                } else {
                    statusIcon.setImageDrawable(holder.getPauseIcon(holder.getIconColor(), message.getHasComment()));
                    String id = message.getId();
                    Uri uri = Uri.fromFile(file);
                    int progress = holder.seekBar.getProgress();
                    new AudioPlaybackThread(key, progress, uri, id).start();
                }
                return;
            }

            case 1 -> {
                MediaViewHolder holder = (MediaViewHolder) owner;
                DownloadManager downloader = DownloadManager.getInstance();
                Message message = (Message) payload;
                String chatId = message.getChatId();
                String id = message.getId();
                // The file name is built from the attachment's name together with the message id
                // parsed as a long.
                String fileName = FileNameHelper.INSTANCE.getFileName(message.getAttachment().getFileName(),
                        LiveChatUtil.getLong(message.getId()));
                long size = message.getAttachment().getSize();
                downloader.enqueue(chatId, id, (DownloadRequest) argument, fileName, size);
                // After queuing, the row hides the download button and shows the progress view and
                // a cancel button. It then binds again with the chat held in extra.
                holder.progressView.setVisibility(View.VISIBLE);
                holder.downloadView.setVisibility(View.GONE);
                Drawable drawable = LiveChatUtil.changeDrawableColor(holder.getContext(), com.zoho.livechat.android.R.drawable.livechat_siq_close, -1);
                holder.cancelIcon.setImageDrawable(drawable);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.bindMessage((SalesIQChat) extra, message);
                return;
            }

            case 2 -> {
                CarouselActionAdapter adapter = (CarouselActionAdapter) owner;
                ArrayList pendingActions = ActionCache.entries;
                Message message = adapter.message;
                String actionValue = (String) argument;
                String actionLabel = (String) payload;
                String actionName = (String) extra;
                // Skip actions that are already pending for this message
                if (pendingActions != null && pendingActions.size() > 0) {
                    for (; index < pendingActions.size(); index++) {
                        Hashtable hashtable = (Hashtable) pendingActions.get(index);
                        if (hashtable != null) {
                            CachedAction record = (CachedAction) hashtable.get(message.getId());
                            if (record != null && record.clientActionName.equals(actionValue) && record.label.equals(actionLabel) && record.actionName.equals(actionName)) {
                                return;
                            }
                        }
                    }
                }
                // Without a registered handler, nothing is cached and nothing runs.
                if (ClientActionRegistry.handler != null) {
                    List<Message.Meta.DisplayCard.Element> elements = adapter.displayCard.getElements();
                    CarouselCardHolder holder = adapter.holder;
                    // The element is the one at the carousel's current pageIndex, so the action is
                    // tied to the card page being shown.
                    Message.Meta.DisplayCard.Element element = elements.get(holder.pageIndex);
                    // The record is added to the cache before the handler runs, so it stays there
                    // even if handleCustomAction throws. In that case the exception is only logged
                    // and the action adapter is not refreshed.
                    CachedAction record = new CachedAction(message.getId(), element.getId(), actionName, actionLabel, actionValue, null, null, TimeUtil.currentTime(), null);
                    if (pendingActions == null) {
                        pendingActions = new ArrayList<>();
                    }
                    Hashtable hashtable = new Hashtable<>();
                    hashtable.put(message.getId(), record);
                    pendingActions.add(hashtable);
                    ActionCache.entries = pendingActions;
                    ActionParams action = new ActionParams(element.getId(), actionName, actionLabel, actionValue);
                    try {
                        ClientActionRegistry.handler.handleCustomAction(action, new CardCallback(adapter, action, 4));
                        holder.actionAdapter.refresh();
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                }
                return;
            }

            default -> {
                LauncherController controller = (LauncherController) owner;
                MobilistenToggleFAB fab = (MobilistenToggleFAB) argument;
                LauncherView launcherView = (LauncherView) payload;
                LaunchRequest request = (LaunchRequest) extra;
                Activity activity = ApplicationManager.currentActivity;
                ActionType actionType = ActionType.Clicked;
                ModuleScope scope = TriggerModule.scope;
                ModuleScope scope1 = TriggerModule.scope;
                // The trigger for a Clicked action is looked up from cache and preferences.
                FetchResult result = ((TriggerRepository) TriggerModule.repository.getValue()).getTrigger(actionType, null, DataSource.CacheAndPreferences);
                // The fifth openChat argument is true in three cases: the lookup succeeded with
                // non-null data, the lookup failed while tracking is disabled, or
                // shouldWaitForWidgetInteractionTrigger returns true. For example, a failed lookup
                // with tracking enabled gives false unless that last check is true.
                LiveChatUtil.openChat(activity, null, false, true,
                        (result.isSuccess() ? result.getData() != null : !UTSUtil.isTrackingEnabled())
                        || UTSUtil.shouldWaitForWidgetInteractionTrigger(), true, null, new OpenChatCallback(4, launcherView, request), null);
                // The launcher button is then hidden, with a callback that receives the controller
                // and the launch request.
                fab.setShown(false, new LauncherHideCallback(controller, request));
                return;
            }
        }
    }
}
