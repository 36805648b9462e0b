/*
 * Click handler that starts downloading one message's file attachment and then refreshes the
 * holder that displayed it.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import common.FileNameHelper;
import downloads.DownloadManager;
import downloads.DownloadRequest;

public final class DownloadClickListener implements View.OnClickListener {
    public final FileMessageHolder holder;
    public final Message message;
    public final DownloadRequest request;
    public final Message.Attachment attachment;
    public final SalesIQChat chat;

    public DownloadClickListener(FileMessageHolder holder, Message message, DownloadRequest request, Message.Attachment attachment, SalesIQChat chat) {
        this.holder = holder;
        this.message = message;
        this.request = request;
        this.attachment = attachment;
        this.chat = chat;
    }

    @Override
    public final void onClick(View v) {
        FileMessageHolder fileHolder = holder;
        DownloadManager downloadManager = DownloadManager.getInstance();
        FileNameHelper fileNameHelper = FileNameHelper.INSTANCE;
        String fileName = attachment.getFileName();
        String id = message.getId();
        // The saved file name comes from the attachment's name and the message id parsed as a
        // long. The chat id, message id, prepared request and expected size go with it to the
        // shared DownloadManager.
        downloadManager.enqueue(message.getChatId(), message.getId(), request, fileNameHelper.getFileName(fileName, LiveChatUtil.getLong(id)), attachment.getSize());
        fileHolder.fileIcon.setImageResource(R.drawable.livechat_siq_attachment_uploading);
        // Rebinding re-runs the holder's download-state branch, which checks the manager's pending
        // ids to choose between a spinner and a download button.
        fileHolder.bind(chat, message);
    }


}
