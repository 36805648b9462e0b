/*
 * Maps each message to a list view type, then builds and binds the row holder for that type. Card
 * messages get 100 plus their type's ordinal, and the rows drawn elsewhere get small fixed values.
 * create undoes the offset to pick a layout, and it fills in the views that several holders
 * receive only through public fields. bind marks whether the message is the list's last and hands
 * it, with the fragment's current chat, to its holder. Every created holder also gets a
 * keyboard-hiding touch listener and the chat fragment.
 */
package app.chat.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import holders.HolderConfig;
import viewholders.FeedbackViewHolder;
import viewholders.LinkPreviewViewHolder;
import viewholders.LocationMessageViewHolder;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;

/**
 * Creates and binds the chat list's rows for card messages: each message type gets its holder,
 * built on its row layout with the views the holder binds.
 */
public final class CardHolders {
    /** The view type of a plain text row. */
    public static final int TEXT = 0;
    /** The view type of a message with nothing to show: a blank row. */
    public static final int EMPTY = -2;
    /** The view types of a question's row and of the visitor's answer to an input widget. */
    public static final int OPTION = -3;
    public static final int RESPONSE = -4;
    /**
     * The offset keeps every card type above TEXT, EMPTY, OPTION and RESPONSE (0, -2, -3, -4). A
     * type with ordinal 5 becomes 105, and create subtracts 100 to get ordinal 5 back.
     */
    private static final int CARD_BASE = 100;

    private CardHolders() {
    }

    /** The message's row type: a card type, or TEXT, EMPTY, OPTION or RESPONSE for the rows the chat screen draws itself. */
    public static int viewType(Message message) {
        switch (message.getType()) {
            case DisplayCard:
            case ImageCard:
            case InputSkipped:
            case ArticleCard:
            case File:
            case Carousel:
            case Card:
            case Audio:
            case ChatReopen:
            case Feedback:
            case Location:
                // InputSkipped has no case in create, so its type falls through to the default
                // skipped-input row there.
                return CARD_BASE + message.getType().ordinal();
            case WidgetStarRating:
            case WidgetSlider:
            case WidgetRangeSlider:
            case WidgetInputTelephone:
            case WidgetInputDropdown:
            case ActionCard:
            case ButtonInput:
                // An input widget's row needs its input card: the visitor's answer shows as a response row.
                Message.Meta meta = message.getMeta();
                // A widget message without meta or an input card is drawn as a plain response row,
                // whatever its widget type.
                if (meta == null || meta.getInputCard() == null) return RESPONSE;
                // A range slider shares the slider's view type, so both get a SliderInputHolder.
                // bind sets the real type on the holder to tell them apart.
                Message.Type type = message.getType() == Message.Type.WidgetRangeSlider ? Message.Type.WidgetSlider : message.getType();
                return CARD_BASE + type.ordinal();
            case Text:
                // A link's message shows its preview.
                if (message.getMeta() != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getLinkInfo() != null) {
                    // Only a text message with link info reaches create, where it gets the link
                    // preview holder.
                    return CARD_BASE + Message.Type.Text.ordinal();
                }
                // Only null or zero-length content gives EMPTY, so content of a single space still
                // gives TEXT.
                return message.getContent() == null || message.getContent().isEmpty() ? EMPTY : TEXT;
            case Question:
                return OPTION;
            default:
                return TEXT;
        }
    }

    /**
     * viewType must be a card type from viewType. A value such as TEXT gives a negative index, and
     * the values() lookup throws.
     */
    public static BaseMessageHolder create(ViewGroup parent, int viewType, ChatFragment fragment) {
        Message.Type type = Message.Type.values()[viewType - CARD_BASE];
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseMessageHolder holder;
        switch (type) {
            case DisplayCard: {
                holder = new DisplayCardHolder(inflater.inflate(R.layout.livechat_card_display, parent, false));
                break;
            }
            case ImageCard: {
                View view = inflater.inflate(R.layout.livechat_card_image, parent, false);
                ImageCardHolder imageCardHolder = new ImageCardHolder(view);
                // ImageCardHolder gets its image view after construction, so the assignment must
                // stay before bindMessage runs.
                imageCardHolder.imageView = view.findViewById(R.id.card_image);
                holder = imageCardHolder;
                break;
            }
            case ArticleCard: {
                View view = inflater.inflate(R.layout.livechat_card_article, parent, false);
                // ArticleCardHolder's constructor leaves every view null and bindMessage uses each
                // one, so every field below must be set here.
                ArticleCardHolder articleHolder = new ArticleCardHolder(view);
                articleHolder.contentView = view.findViewById(R.id.message_text);
                articleHolder.descriptionView = view.findViewById(R.id.card_description);
                articleHolder.articleContainer = view.findViewById(R.id.card_articles_layout);
                articleHolder.articleList = view.findViewById(R.id.card_articles_list);
                articleHolder.articleLayoutManager = new LinearLayoutManager(parent.getContext());
                articleHolder.articlesLabel = view.findViewById(R.id.card_articles_label);
                articleHolder.timeView = view.findViewById(R.id.message_time);
                articleHolder.cardImage = view.findViewById(R.id.card_image);
                articleHolder.actionContainer = view.findViewById(R.id.card_actions_layout);
                articleHolder.actionList = view.findViewById(R.id.card_actions_list);
                // Each list gets its own layout manager, because a RecyclerView layout manager can
                // be attached to only one RecyclerView at a time.
                articleHolder.actionLayoutManager = new LinearLayoutManager(parent.getContext());
                articleHolder.listener = fragment;
                holder = articleHolder;
                break;
            }
            case Carousel: {
                ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.livechat_card_carousel, parent, false);
                // The inflated root is passed twice, as the row's view and as the card layout.
                holder = new CarouselCardHolder(view, view, fragment);
                break;
            }
            case Card: {
                ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.livechat_card_message, parent, false);
                holder = new CardMessageHolder(view, view.findViewById(R.id.card_layout), fragment);
                break;
            }
            case Audio: {
                View view = inflater.inflate(R.layout.livechat_card_audio, parent, false);
                MediaViewHolder audioHolder = new MediaViewHolder(view);
                audioHolder.seekBar = view.findViewById(R.id.audio_seek_bar);
                audioHolder.durationView = view.findViewById(R.id.audio_duration);
                audioHolder.statusIcon = view.findViewById(R.id.audio_status_icon);
                audioHolder.progressView = view.findViewById(R.id.audio_progress);
                audioHolder.downloadView = view.findViewById(R.id.audio_download);
                audioHolder.cancelIcon = view.findViewById(R.id.audio_cancel_icon);
                audioHolder.cancelView = view.findViewById(R.id.audio_cancel);
                // The whole row is the view a message action is shown for.
                audioHolder.actionTarget = view;
                // A long press on the row runs the same listener as the file row, with kind 6
                // instead of 4.
                onLongPress(view, new ChatClickListener(6, audioHolder, fragment));
                holder = audioHolder;
                break;
            }
            case File: {
                View view = inflater.inflate(R.layout.livechat_card_file, parent, false);
                // The fragment reaches the holder through HolderConfig. The switch's end sets the
                // same fragment again.
                FileMessageHolder fileHolder = new FileMessageHolder(view, new HolderConfig(fragment));
                fileHolder.root = view.findViewById(R.id.file_root);
                fileHolder.senderText = view.findViewById(R.id.message_sender);
                fileHolder.captionText = view.findViewById(R.id.message_caption);
                fileHolder.fileNameView = view.findViewById(R.id.file_name);
                fileHolder.fileSizeView = view.findViewById(R.id.file_size);
                fileHolder.extensionBadge = view.findViewById(R.id.file_extension_badge);
                fileHolder.extensionView = view.findViewById(R.id.file_extension);
                fileHolder.downloadArea = view.findViewById(R.id.file_download_area);
                fileHolder.progressArea = view.findViewById(R.id.file_progress_area);
                fileHolder.fileIcon = view.findViewById(R.id.file_icon);
                fileHolder.actionIcon = view.findViewById(R.id.file_action_icon);
                fileHolder.progress = view.findViewById(R.id.file_progress);
                fileHolder.commentLayout = view.findViewById(R.id.file_comment_layout);
                fileHolder.statusIcon = view.findViewById(R.id.message_status_icon);
                fileHolder.replyBar = view.findViewById(R.id.file_bar);
                fileHolder.chatRecord = fragment;
                fileHolder.actionTarget = view;
                onLongPress(view, new ChatClickListener(4, fileHolder, fragment));
                // The reply bar gets its own long press, so pressing on it also opens the message
                // actions.
                onLongPress(fileHolder.replyBar, new ChatClickListener(4, fileHolder, fragment));
                holder = fileHolder;
                break;
            }
            case ActionCard: {
                View view = inflater.inflate(R.layout.livechat_card_action, parent, false);
                ActionCardViewHolder actionHolder = new ActionCardViewHolder(view);
                actionHolder.cardImage = view.findViewById(R.id.card_image);
                actionHolder.actionButton = view.findViewById(R.id.card_button);
                actionHolder.actionLabel = view.findViewById(R.id.card_button_text);
                actionHolder.actionListener = fragment;
                holder = actionHolder;
                break;
            }
            case ButtonInput: {
                View view = inflater.inflate(R.layout.livechat_card_button_input, parent, false);
                ButtonInputHolder buttonHolder = new ButtonInputHolder(view);
                buttonHolder.cardImage = view.findViewById(R.id.card_image);
                buttonHolder.buttonContainer = view.findViewById(R.id.card_button);
                buttonHolder.buttonText = view.findViewById(R.id.card_button_text);
                buttonHolder.timeView = view.findViewById(R.id.message_time);
                buttonHolder.actionListener = fragment;
                holder = buttonHolder;
                break;
            }
            case Text: {
                LinkPreviewViewHolder previewHolder = new LinkPreviewViewHolder(inflater.inflate(R.layout.livechat_link_preview, parent, false));
                previewHolder.clickCallback = fragment;
                holder = previewHolder;
                break;
            }
            case Feedback: {
                // The feedback row uses the generic message layout and is given the fragment's
                // activity as well.
                holder = new FeedbackViewHolder(inflater.inflate(R.layout.item_message, parent, false), fragment.requireActivity());
                break;
            }
            case Location: {
                holder = new LocationMessageViewHolder(inflater.inflate(R.layout.livechat_location_row, parent, false));
                break;
            }
            case ChatReopen: {
                holder = new StatusHolder(inflater.inflate(R.layout.livechat_status_row, parent, false));
                break;
            }
            case WidgetStarRating: {
                RatingHolder ratingHolder = new RatingHolder(inflater.inflate(R.layout.livechat_widget_rating, parent, false));
                ratingHolder.chatRecord = fragment;
                holder = ratingHolder;
                break;
            }
            case WidgetSlider: {
                SliderInputHolder sliderHolder = new SliderInputHolder(inflater.inflate(R.layout.livechat_widget_slider, parent, false));
                // This holder also serves range sliders, since viewType maps them here.
                sliderHolder.actionListener = fragment;
                holder = sliderHolder;
                break;
            }
            case WidgetInputTelephone: {
                WidgetInputHolder inputHolder = new WidgetInputHolder(inflater.inflate(R.layout.livechat_widget_telephone, parent, false));
                inputHolder.messageListener = fragment;
                holder = inputHolder;
                break;
            }
            case WidgetInputDropdown: {
                ReplyHolder replyHolder = new ReplyHolder(inflater.inflate(R.layout.livechat_widget_choices, parent, false));
                replyHolder.actionListener = fragment;
                holder = replyHolder;
                break;
            }
            default: {
                // Only InputSkipped reaches this branch from viewType's output, because every
                // other card type has its own case.
                View view = inflater.inflate(R.layout.livechat_card_skipped, parent, false);
                HiddenInputHolder hiddenInputHolder = new HiddenInputHolder(view);
                hiddenInputHolder.textView = view.findViewById(R.id.card_caption);
                holder = hiddenInputHolder;
                break;
            }
        }
        // A touch on a row puts the keyboard away.
        holder.itemView.setOnTouchListener(new KeyboardHideTouchListener(1));
        // This runs for every branch and replaces any fragment a constructor set, so each holder
        // ends with the fragment passed here.
        holder.chatFragment = fragment;
        return holder;
    }

    /** A long press on the view does what the tap's action does: a row's message actions. */
    public static void onLongPress(View view, View.OnClickListener action) {
        // Returning true consumes the press, so a normal click does not also fire when the finger
        // lifts.
        view.setOnLongClickListener(v -> {
            action.onClick(v);
            return true;
        });
    }

    /** Binds the message at the position; only the list's last message offers its card's input. */
    public static void bind(BaseMessageHolder holder, List<Message> messages, int position, ChatFragment fragment) {
        Message message = messages.get(position);
        // The flag is written only when a row is bound. A message that stops being last keeps true
        // until its row is bound again.
        message.setLastMessage(position == messages.size() - 1);
        // The type is set before bind so a shared slider holder knows which kind of slider it is
        // drawing.
        if (holder instanceof SliderInputHolder) {
            ((SliderInputHolder) holder).inputType = message.getType();
        }
        // The message is bound against the chat the fragment currently shows, not a chat stored on
        // the holder.
        holder.bind(fragment.getCurrentChat(), message);
    }
}
