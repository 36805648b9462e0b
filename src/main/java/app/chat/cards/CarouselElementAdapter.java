/*
 * Feeds a RecyclerView with the pages of a carousel card. onCreateViewHolder inflates the card
 * list item, gives its main layout one fixed card width and hides the item's own actions list, so
 * each page shows only an image, a title and a subtitle. onBindViewHolder then fills those views
 * from the element at the page's position. The element list is read from the display card on each
 * call, and a card without elements shows no pages.
 */
package app.chat.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import app.chat.image.ImageLoader;
import app.chat.util.ChatMovementMethod;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

/** The pages of a carousel card: each element's image, title and subtitle, one card wide. */
public final class CarouselElementAdapter extends BaseListAdapter {
    public final CarouselCardHolder holder;
    public final Message.Meta.DisplayCard displayCard;
    public final Message message;

    public CarouselElementAdapter(CarouselCardHolder holder, Message.Meta.DisplayCard displayCard, Message message) {
        this.holder = holder;
        this.displayCard = displayCard;
        this.message = message;
    }

    /**
     * This method looks the list up on each call instead of keeping a copy, so the count and each
     * bind use the card's current list.
     */
    private List<Message.Meta.DisplayCard.Element> elements() {
        return displayCard.getElements();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages, so no page is bound against it.
        return elements() == null ? 0 : elements().size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_sl_displaycard_list_item, parent, false);
        ElementViewHolder page = new ElementViewHolder(view);
        View main = view.findViewById(R.id.card_list_item_main_layout);
        ViewGroup.LayoutParams params = main.getLayoutParams();
        // Every page takes the width from BaseMessageHolder.getCardWidth in place of the layout's
        // own width.
        params.width = BaseMessageHolder.getCardWidth();
        main.setLayoutParams(params);
        page.image = view.findViewById(R.id.card_list_item_image);
        page.title = view.findViewById(R.id.card_list_item_title);
        page.subtitle = view.findViewById(R.id.card_list_item_subtitle);
        page.subtitle.setMovementMethod(ChatMovementMethod.getInstance());
        // This adapter fills no actions, so the item's actions list stays hidden on every page.
        view.findViewById(R.id.card_list_item_actions_list).setVisibility(View.GONE);
        return page;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        ElementViewHolder page = (ElementViewHolder) baseViewHolder;
        Message.Meta.DisplayCard.Element element = elements().get(position);
        // A recycled page would otherwise keep the last element's picture while the new image
        // loads.
        page.image.setImageDrawable(null);
        page.image.setVisibility(element.getImage() == null ? View.GONE : View.VISIBLE);
        // ImageLoader returns at once for a null URL; otherwise the image arrives later, with
        // square corners.
        ImageLoader.loadImage(page.image, element.getImage());
        page.title.setText(element.getTitle());
        page.subtitle.setText(element.getSubTitle());
        page.subtitle.setVisibility(element.getSubTitle() == null ? View.GONE : View.VISIBLE);
    }
}
