/*
 * One adapter serves five row kinds, and the final viewType field picks the kind once for the
 * whole list instead of per position. The untyped source and items fields change meaning with
 * viewType. For 0 to 3, items is a list of row models. For 4, source is a TimeZonePicker whose
 * timeZones list supplies the rows, and items is the default time zone ID. onCreateViewHolder
 * inflates a layout and wires the matching holder, and onBindViewHolder casts the holder and item
 * by the same viewType, so both switches must stay in step. Any viewType outside 0 to 3 falls to
 * the time zone branch.
 */
package app.livechat.ui;

import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemCallback;

import cards.ButtonRowHolder;
import app.chat.cards.ArticleCardHolder;
import app.chat.cards.MessageViewHolder;

import app.chat.ui.ChatClickListener;

import config.AppConfig;

import listeners.IndexedClickListener;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.utils.LiveChatUtil;

import timezone.TimeZonePicker;
import timezone.TimeZoneViewHolder;

import app.chat.util.ColorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class MultiViewAdapter extends BaseListAdapter {
    // Selects which row layout and binding this adapter uses
    public final int viewType;
    /**
     * Read as an ItemCallback for viewType 0 and set to an ArticleCardHolder for 2 and a
     * TimeZonePicker for 4. It is public, so callers of the int constructor can assign it
     * afterwards.
     */
    public Object source;
    /**
     * Holds a list of row models for viewType 0 to 3. For viewType 4 it is a String with the
     * default time zone ID, used to mark the current zone's row.
     */
    public Object items;

    /**
     * Leaves source and items null, so types 0 to 3 count zero rows until items is assigned, and
     * type 4 needs a TimeZonePicker in source before it is counted.
     */
    public MultiViewAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Each list element is read in onBindViewHolder as a Map from click key to button text.
     */
    public MultiViewAdapter(ArticleCardHolder housesModel, List list) {
        super();
        this.viewType = 2;
        this.source = housesModel;
        this.items = list;
    }

    public MultiViewAdapter(TimeZonePicker calInDatePicker) {
        super();
        this.viewType = 4;
        this.source = calInDatePicker;
        // The default zone ID is captured once here, so a later change of the device default shows
        // only in a newly built adapter.
        this.items = TimeZone.getDefault().getID();
    }

    @Override
    public final int getItemCount() {
        // Types 0 to 3 count the items list and treat a null list as zero rows. The default branch
        // counts the picker's timeZones instead, because items holds a String there.
        switch (this.viewType) {
            case 0:
                ArrayList itemList = (ArrayList) this.items;
                return itemList == null ? 0 : itemList.size();
            case 1:
                ArrayList rowList = (ArrayList) this.items;
                return rowList == null ? 0 : rowList.size();
            case 2:
                List cardList = (List) this.items;
                return cardList == null ? 0 : cardList.size();
            case 3:
                ArrayList entryList = (ArrayList) this.items;
                return entryList == null ? 0 : entryList.size();
            default:
                return ((TimeZonePicker) this.source).timeZones.size();
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        switch (this.viewType) {
            case 0:
                ItemViewHolder itemViewHolder = (ItemViewHolder) baseViewHolder;
                com.zoho.livechat.android.models.IconTitleRow item = (com.zoho.livechat.android.models.IconTitleRow) ((ArrayList) this.items).get(position);
                itemViewHolder.titleView.setText(item.title);
                View view = itemViewHolder.itemView;
                // The icon is tinted with the theme's row icon color on every bind.
                itemViewHolder.iconView.setImageDrawable(LiveChatUtil.changeDrawableColor(view.getContext(), item.icon, ColorUtil.getThemeColor(view.getContext(), R.attr.livechat_row_icon_color)));
                ItemCallback callback = (ItemCallback) this.source;
                // With a null callback the row is shown but gets no click listener.
                if (callback != null) {
                    view.setOnClickListener(new IndexedClickListener(1, this, itemViewHolder));
                    return;
                }
                return;
            case 1:
                GridRowHolder gridRowHolder = (GridRowHolder) baseViewHolder;
                com.zoho.livechat.android.models.ImageGridRow row = (com.zoho.livechat.android.models.ImageGridRow) ((ArrayList) this.items).get(position);
                gridRowHolder.labelView.setText(row.label);
                // A new GridItemAdapter is built on each bind from this adapter, the row label and
                // its image URLs, and it replaces whatever a recycled row held.
                GridItemAdapter gridItemAdapter = new GridItemAdapter(this, row.label, row.imageUrls);
                RecyclerView recyclerView = gridRowHolder.recyclerView;
                // The layout manager is the one created with the holder, so rebinding reuses it.
                recyclerView.setLayoutManager(gridRowHolder.layoutManager);
                recyclerView.setAdapter(gridItemAdapter);
                return;
            case 2:
                ButtonRowHolder buttonRowHolder = (ButtonRowHolder) baseViewHolder;
                Map card = (Map) ((List) this.items).get(position);
                Iterator it = card.keySet().iterator();
                // Only the first key of the card is shown
                if (it.hasNext()) {
                    // The key becomes the click payload and its value the label. For example, a
                    // card mapping "yes" to "Confirm" shows Confirm and passes yes to
                    // ChatClickListener, and which key comes first follows the Map's iteration
                    // order.
                    String key = (String) it.next();
                    buttonRowHolder.buttonText.setText((String) card.get(key));
                    buttonRowHolder.buttonLayout.setOnClickListener(new ChatClickListener(10, this, key));
                }
                return;
            case 3:
                MessageViewHolder messageViewHolder = (MessageViewHolder) baseViewHolder;
                com.zoho.livechat.android.models.CategoryRow entry = (com.zoho.livechat.android.models.CategoryRow) ((ArrayList) this.items).get(position);
                // The title shows the name followed by the article count in parentheses. For example,
                // name "A" and count "B" give "A (B)".
                messageViewHolder.titleView.setText(entry.name + " (" + entry.articleCount + ")");
                // A click hands the whole entry, not just its position, to the listener.
                messageViewHolder.rowLayout.setOnClickListener(new IndexedClickListener(12, this, entry));
                return;
            default:
                TimeZoneViewHolder timeZoneViewHolder = (TimeZoneViewHolder) baseViewHolder;
                // Each time zone row is a Map whose name, id and gmt entries are read as strings
                // through LiveChatUtil.getString.
                Map map = (Map) ((TimeZonePicker) this.source).timeZones.get(position);
                String name = LiveChatUtil.getString(map.get("name"));
                // This is the adapter passed to the holder in onCreateViewHolder, so its items is
                // the default zone ID and its source is the picker.
                MultiViewAdapter adapter = timeZoneViewHolder.adapter;
                // The match ignores case, and only the row whose id equals the default zone ID
                // gets its name rewrapped through a formatted string resource.
                if (((String) adapter.items).equalsIgnoreCase(LiveChatUtil.getString(map.get("id")))) {
                    name = ((TimeZonePicker) adapter.source).formatString(2131820865, new Object[]{name});
                }
                timeZoneViewHolder.nameView.setText(name);
                String gmt = LiveChatUtil.getString(map.get("gmt"));
                timeZoneViewHolder.offsetView.setText(gmt);
                // The listener receives the holder and the row's map.
                timeZoneViewHolder.itemView.setOnClickListener(new IndexedClickListener(21, timeZoneViewHolder, map));
                return;
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // RecyclerView's viewType argument is ignored, and the field alone chooses the layout, so
        // every row of one adapter uses the same holder class.
        switch (this.viewType) {
            case 0:
                View itemRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_row_icon_item, viewGroup, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(itemRow);
                itemViewHolder.iconView = (ImageView) itemRow.findViewById(R.id.cl_row_icon);
                TextView titleView = (TextView) itemRow.findViewById(R.id.cl_row_title);
                itemViewHolder.titleView = titleView;
                // Typefaces come from the AppConfig singleton and are set once at creation, not on
                // each bind.
                titleView.setTypeface(AppConfig.getInstance().primaryTypeface);
                return itemViewHolder;
            case 1:
                View gridRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_captcha_row, viewGroup, false);
                GridRowHolder gridRowHolder = new GridRowHolder(gridRow);
                TextView labelView = (TextView) gridRow.findViewById(R.id.cl_captcha_query);
                gridRowHolder.labelView = labelView;
                labelView.setTypeface(AppConfig.getInstance().secondaryTypeface);
                gridRowHolder.recyclerView = (RecyclerView) gridRow.findViewById(R.id.cl_captcha_image);
                Object ignored = GridLayoutManager.DEFAULT_SPAN_COUNT;
                gridRow.getContext();
                // Each grid row lays out its images in three columns, and onBindViewHolder reuses
                // this manager.
                gridRowHolder.layoutManager = new GridLayoutManager(gridRow.getContext(), 3);
                return gridRowHolder;
            case 2:
                View buttonRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_card_text_button, viewGroup, false);
                ButtonRowHolder buttonRowHolder = new ButtonRowHolder(buttonRow);
                buttonRowHolder.buttonLayout = (RelativeLayout) buttonRow.findViewById(R.id.livechat_uiv2_card_text_button_layout);
                TextView buttonText = (TextView) buttonRow.findViewById(R.id.livechat_uiv2_card_text_button);
                buttonRowHolder.buttonText = buttonText;
                buttonText.setTypeface(AppConfig.getInstance().primaryTypeface);
                // The button text takes the theme's accent color.
                buttonText.setTextColor(ColorUtil.getThemeColor(buttonText.getContext(), R.attr.colorAccent));
                return buttonRowHolder;
            case 3:
                View entryRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_uiv3_row, viewGroup, false);
                MessageViewHolder messageViewHolder = new MessageViewHolder(entryRow);
                messageViewHolder.rowLayout = (LinearLayout) entryRow.findViewById(R.id.livechat_uiv3_row_layout);
                TextView entryTitle = (TextView) entryRow.findViewById(R.id.livechat_uiv3_row_title);
                messageViewHolder.titleView = entryTitle;
                entryTitle.setTypeface(AppConfig.getInstance().primaryTypeface);
                // Entry titles take the theme's row title color once, at creation.
                entryTitle.setTextColor(ColorUtil.getThemeColor(entryTitle.getContext(), R.attr.livechat_row_title_color));
                return messageViewHolder;
            default:
                View timeZoneRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_timezone_row, viewGroup, false);
                // The holder keeps this adapter so that binding can read the default zone ID and
                // the picker back through it.
                return new TimeZoneViewHolder(this, timeZoneRow);
        }
    }
}
