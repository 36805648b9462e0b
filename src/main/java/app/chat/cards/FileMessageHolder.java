/*
 * Binds a chat message that carries a file attachment: its name, size, extension badge, optional
 * comment area and a download or open action. bind does most of the work. It fills the text, picks
 * the comment or plain layout and colours the views for the own or the other side. It then chooses
 * a state from the status and the local file: already saved, queued, downloadable, uploading or
 * failed. bindAttachmentStatus and showUploading share the send-progress look with bind.
 * DownloadClickListener calls bind again after enqueueing, so the view picks up the queued
 * download.
 */
package app.chat.cards;

import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

import app.chat.util.ColorUtil;
import downloads.DownloadManager;
import downloads.DownloadRequest;
import formatting.FormatUtil;
import holders.HolderConfig;
import requests.JsonSerializer;
import app.chat.views.ViewVisibilityUtil;

public final class FileMessageHolder extends BaseMessageHolder {
    
    public TextView fileNameView;
    public ImageView actionIcon;
    public TextView fileSizeView;
    public View extensionBadge;
    public TextView extensionView;
    public MobilistenTextView senderText;
    public RelativeLayout downloadArea;
    public RelativeLayout progressArea;
    public ImageView fileIcon;
    public CircularProgressIndicator progress;
    public MobilistenTextView captionText;
    public ConstraintLayout root;
    public ChatFragment chatRecord;
    /**
     * The chat most recently passed to bind; each bind overwrites it.
     */
    public SalesIQChat currentChat;
    public ConstraintLayout commentLayout;
    public AppCompatImageView statusIcon;
    public View replyBar;

    @Override
    public final MobilistenTextView getCaptionText() {
        return captionText;
    }

    @Override
    public final MobilistenTextView getSenderText() {
        return senderText;
    }

    /**
     * Switches the icon and spinner to the in-progress look and hides the progress area. The
     * indeterminate flag is set only when it is not already on, so repeated binds do not reset it.
     */
    public final void showUploading() {
        fileIcon.setImageResource(R.drawable.livechat_siq_attachment_uploading);
        progress.setVisibility(View.VISIBLE);
        progressArea.setVisibility(View.GONE);
        if (!progress.isIndeterminate()) {
            progress.setIndeterminate(true);
        }
    }

    @Override
    public final void bindAttachmentStatus(@NonNull final Message message, final boolean hideStatusIcon, final ImageView statusIcon) {
        // Only messages with a file attachment change here; other messages keep what the view
        // already shows.
        if (hasFileAttachment()) {
            // The base class gets this holder's status icon only when the current message has no
            // comment. Otherwise it receives null, so the base binding leaves that icon alone.
            super.bindAttachmentStatus(message, hideStatusIcon, (this.message.getComment() == null) ? this.statusIcon : null);
            // A failed upload falls back to the default file icon, with no spinner or status icon.
            // Uploading reuses showUploading, and any other status leaves the views as they are.
            if (Message.Status.isFailed(message.getStatus())) {
                this.statusIcon.setVisibility(View.GONE);
                this.fileIcon.setImageResource(R.drawable.livechat_siq_default_file);
                this.progress.setVisibility(View.GONE);
            } else if (message.getStatus() == Message.Status.Uploading) {
                this.showUploading();
            }

        }
    }

    @Override
    public final void bind(SalesIQChat chat, @NonNull Message message) {
        super.bind(chat, message);
        currentChat = chat;
        // A message without an attachment gets only the base binding and the header. Every view
        // below keeps its state from the previous bind.
        final Message.Attachment attachment = message.getAttachment();
        this.bindHeader(message);
        if (attachment != null) {
            String fileName = attachment.getFileName();
            this.fileNameView.setText(fileName);
            this.fileSizeView.setText(FormatUtil.formatSize(attachment.getSize()));
            // The extension is the text after the last dot, unless there is no dot or that dot is
            // the first character. E.g. "report.final.pdf" gives "pdf", ".gitignore" and "notes"
            // give null, and "archive." gives "", which isEmpty treats like null. A null name
            // throws inside the try, is logged, and also gives null.
            String extension;
            try {
                String fileName1 = attachment.getFileName();
                if (fileName1.lastIndexOf(".") != -1 && fileName1.lastIndexOf(".") != 0) {
                    extension = fileName1.substring(fileName1.lastIndexOf(".") + 1);
                } else {
                    extension = null;
                }
            } catch (Exception e) {
                LiveChatUtil.log(e);
                extension = null;
            }
            // A null or empty extension shows the default extension string resource instead.
            this.extensionView.setText(TextUtils.isEmpty(extension) ? this.extensionView.getContext().getString(R.string.livechat_siq_default_file_extension) : extension);
                // Both branches below change these layout params, and they are written back once
                // after the branches.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) commentLayout.getLayoutParams();
            // With a comment, the separate comment layout and the status icon are hidden and the
            // comment area is shown. The top margin comes from commentTopMargin(), and only
            // messages from the other side show the reply bar and bind the reply target.
            if (message.getHasComment()) {
                commentLayout.setVisibility(View.GONE);
                lp.topMargin = commentTopMargin();
                if (this.isOwnMessage()){
                    getContentView().setTextColor(ColorUtil.getColor(getContext(),android.R.attr.textColorPrimary));
                }else{
                    getContentView().setTextColor(ColorUtil.getColor(getContext(), R.attr.livechat_cardTextColor));
                    getReplyBar().setVisibility(View.VISIBLE);
                    bindReplyTo(message);

                }
                statusIcon.setVisibility(View.GONE);
                getCommentArea().setVisibility(View.VISIBLE);
                if (isOwnMessage()){
                    getReplyBar().setVisibility(View.GONE);
                }else{
                    getReplyBar().setVisibility(View.VISIBLE);
                    bindReplyTo(message);

                }
                // The reply bar is tinted with the link-preview colour. Its drawable is the
                // placeholder only when the message replies to nothing; otherwise it is null.
                ViewVisibilityUtil.setBackgroundWithTint(replyBar, message.getReplyTo() == null ? getReplyPlaceholder() : null, null, ColorUtil.getColor(root.getContext(), R.attr.livechat_linkPreviewBackground));
            }else{
                commentLayout.setVisibility(View.VISIBLE);
                if (isOwnMessage()){
                    commentLayout.setBackgroundColor(ColorUtil.getColor(this.commentLayout.getContext(), R.attr.livechat_siq_white_10));
                    replyBar.setBackgroundColor(ColorUtil.getColor(this.replyBar.getContext(), R.attr.livechat_siq_white_10));
                }else{
                    commentLayout.setBackgroundColor(ColorUtil.getColor(this.commentLayout.getContext(), R.attr.livechat_siq_black_10));
                    replyBar.setBackgroundColor(ColorUtil.getColor(this.replyBar.getContext(), R.attr.livechat_siq_black_10));
                }
                lp.topMargin =0;
                getReplyBar().setVisibility(View.GONE);

                getCommentArea().setVisibility(View.GONE);
                if (isOwnMessage()){
                    statusIcon.setVisibility(View.GONE);
                }else{
                    statusIcon.setVisibility(View.VISIBLE);
                    bindAttachmentStatus(message,false,statusIcon);
                }
            }
            this.commentLayout.setLayoutParams(lp);
            // Own and other messages differ only in whether the right_ or left_ theme attributes
            // colour the sender, icon, name, size, badge, progress areas, spinner and download
            // arrow.
            if (this.isOwnMessage()) {
                this.senderText.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_right_sendertextcolor));
                this.fileIcon.setColorFilter(ColorUtil.getColor(this.fileIcon.getContext(), R.attr.livechat_right_chatbubblecolor));
                this.fileNameView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_right_messagetextColor));
                this.fileSizeView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_right_subtitletextColor));
                this.extensionBadge.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_right_filebubblecolor)));
                this.extensionView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_right_fileextensioncolor));
                this.progressArea.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.progressArea.getContext(), R.attr.livechat_right_downloadbackgroundcolor)));
                this.downloadArea.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.downloadArea.getContext(), R.attr.livechat_right_downloadbackgroundcolor)));
                this.progress.setIndicatorColor(ColorUtil.getColor(this.progress.getContext(), R.attr.livechat_right_chatbubblecolor));
                this.actionIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.livechat_siq_arrow_downward, ColorUtil.getColor(this.actionIcon.getContext(), R.attr.livechat_right_chatbubblecolor)));
            } else {
                this.senderText.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_left_sendertextcolor));
                this.fileIcon.setColorFilter(ColorUtil.getColor(this.fileIcon.getContext(), R.attr.livechat_left_chatbubblecolor));
                this.fileNameView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_left_messagetextColor));
                this.fileSizeView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_left_subtitletextColor));
                this.extensionBadge.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_left_filebubblecolor)));
                this.extensionView.setTextColor(ColorUtil.getColor(this.fileNameView.getContext(), R.attr.livechat_left_fileextensioncolor));
                this.progressArea.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.progressArea.getContext(), R.attr.livechat_left_downloadbackgroundcolor)));
                this.downloadArea.setBackground(ColorUtil.createSolidBackground(ColorUtil.getColor(this.downloadArea.getContext(), R.attr.livechat_left_downloadbackgroundcolor)));
                this.progress.setIndicatorColor(ColorUtil.getColor(this.getContext(), R.attr.livechat_left_chatbubblecolor));
                this.actionIcon.setImageDrawable(LiveChatUtil.changeDrawableColor(this.getContext(), R.drawable.livechat_siq_arrow_downward, ColorUtil.getColor(this.getContext(), R.attr.livechat_left_chatbubblecolor)));
            }

            // Stays null unless a download request is built below, so DownloadClickListener may
            // receive null when building failed.
            DownloadRequest request = null;
            // A Sent message is either already saved locally or downloadable; any other status is
            // treated as an outgoing upload.
            if (message.getStatus() == Message.Status.Sent) {
                File file;
                if (message.getExtras() != null && message.getExtras().getLocalFilePath() != null) {
                    file = new File(message.getExtras().getLocalFilePath());
                } else {
                    file = null;
                }

                // A local copy counts only if the file exists and its recorded size is at least
                // the attachment size. E.g. 400 bytes against 512 falls through to the download
                // path. With a valid copy, the download area is hidden and a tap on the reply bar
                // opens the file through ChatClickListener with code 5.
                if (file != null && file.exists() && message.getExtras().getLocalFileSize() >= attachment.getSize()) {
                    this.downloadArea.setVisibility(View.GONE);
                    this.progressArea.setVisibility(View.VISIBLE);
                    this.replyBar.setOnClickListener(new ChatClickListener(5, this, file));
                } else {
                    try {
                        // The path template's %1$s and %2$s take the screen name and the chat's
                        // visitor id. A thrown exception, including one from a null chat, is only
                        // logged and leaves request null.
                        request = JsonSerializer.createRequest("visitor/v2/%1$s/conversations/%2$s/download", LiveChatUtil.getScreenName(), chat.getVisitorid());
                        if (request != null) {
                            request.addParam("url", attachment.getUrl());
                            request.addParam("file_size", String.valueOf(attachment.getSize()));
                            request.addParam("file_name", String.valueOf(attachment.getFileName()));
                        }
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }


                    this.downloadArea.setVisibility(View.VISIBLE);
                    this.progressArea.setVisibility(View.GONE);
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    String msgId = message.getId();
                    // A message id already pending in the manager shows an indeterminate spinner
                    // and loses its click listener, so another tap cannot enqueue the same
                    // download again.
                    if (downloadManager.pendingIds.contains(msgId)) {
                        this.fileIcon.setImageResource(R.drawable.livechat_siq_attachment_uploading);
                        this.progress.setVisibility(View.VISIBLE);
                        if (!progress.isIndeterminate()) {
                            this.progress.setIndeterminate(true);
                        }
                        this.replyBar.setOnClickListener(null);
                    } else {
                        // Otherwise the download icon is shown, and a tap enqueues the download
                        // through DownloadClickListener, which then rebinds this holder.
                        this.fileIcon.setImageResource(R.drawable.livechat_siq_default_download);
                        this.progress.setVisibility(View.GONE);
                        this.replyBar.setOnClickListener(new DownloadClickListener(this, message, request, attachment, chat));
                    }
                }
            } else {
                // An outgoing file: a failed status shows the default file icon without a spinner,
                // and any other status shows the uploading look.
                this.downloadArea.setVisibility(View.VISIBLE);
                this.progressArea.setVisibility(View.GONE);
                if (Message.Status.isFailed(message.getStatus())) {
                    statusIcon.setVisibility(View.GONE);
                    this.fileIcon.setImageResource(R.drawable.livechat_siq_default_file);
                    this.progress.setVisibility(View.GONE);
                } else {
                    this.showUploading();
                }
            }
        }

    }
    /**
     * Delegates entirely to the base class with the item view and config.
     */
    public FileMessageHolder(@NonNull View itemView, HolderConfig config) {
        super(itemView,config);
    }

    /**
     * After the base comment binding, the separate comment layout is hidden exactly when the
     * message has a comment, matching the visibility bind gives it.
     */
    @Override
    public final void bindComment(@NonNull Message message) {
        super.bindComment(message);
        if (message.getHasComment()) {
            commentLayout.setVisibility(View.GONE);
        }else{
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

}
