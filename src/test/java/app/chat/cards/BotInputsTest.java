/*
 * Each test stores one bot message on the server with a type and meta.inputCard, and sometimes
 * meta.displayCard. It then opens ChatActivity on that chat, waits for the single row, lays the
 * list out and drives the returned holder. reply() waits for the server's message list to hold
 * exactly two entries, the bot message and the visitor's answer, and returns the second. The
 * holder type each test expects must match the row the chat list builds for the message type.
 */
package app.chat.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.init.ChatsProvider;
import app.init.ConversationManager;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.ConversationEndpoints;
import server.LocalChatServer;

/** Each bot input arrives from the chat server, shows in the chat list, and sends the visitor's choice back. */
@RunWith(RobolectricTestRunner.class)
public class BotInputsTest {
    LocalChatServer server;
    ConversationEndpoints conversations;
    /** A new conversation each test: the stored messages outlive a test. */
    final String chat = "chat-" + java.util.UUID.randomUUID();

    @Before
    public void setUp() throws Exception {
        // startWithChat starts the server with this chat under conversation conv1; tearDown closes
        // the screens before stopping the server.
        server = app.chat.ui.ChatScreenTestAccess.startWithChat(chat, "conv1");
        conversations = server.endpoints(ConversationEndpoints.class);
    }

    @After
    public void tearDown() {
        app.chat.ui.ChatScreenTestAccess.closeScreens();
        server.stop();
    }

    /** Opens the chat with one bot message of the type and input card (and display card), and returns its row. */
    <T> T botInput(String type, Map<String, Object> inputCard, Object... displayCard) throws InterruptedException {
        // addMessage returns the stored map itself, so the type and meta put on it below are what
        // the server serves.
        Map<String, Object> message = conversations.addMessage(chat, "bot1-" + chat, "bot", "Your answer?", true);
        message.put("type", type);
        // Only the first displayCard argument is used, and Map.of rejects a null value there.
        message.put("meta", displayCard.length == 0 ? Map.of("inputCard", inputCard) : Map.of("inputCard", inputCard, "displayCard", displayCard[0]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chid", chat);
        RecyclerView list = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.chat_recycler_view);
        // Waits until the list holds exactly one row, the bot message.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Without a layout pass, the RecyclerView creates no holders and
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        assertEquals("Your answer?", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_text)).getText().toString());
        // An unchecked cast: a wrong holder type fails with ClassCastException where the caller
        // assigns the result.
        return (T) list.findViewHolderForAdapterPosition(0);
    }

    static void layout(View view) {
        // 1000 px wide exactly and up to 2000 px tall, then laid out at the measured height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The visitor's reply the chat server received: its text, type and value. */
    Map<String, Object> reply() throws InterruptedException {
        // The list is held by reference, so waitFor sees entries added later. A second reply, or
        // none, leaves the size away from 2 and the wait fails.
        List<Map<String, Object>> messages = conversations.messages.get(chat);
        waitFor(() -> messages.size() == 2);
        return messages.get(1);
    }

    void assertReply(String text, String type, String value) throws InterruptedException {
        Map<String, Object> reply = reply();
        assertEquals(text, reply.get("content"));
        assertEquals(type, reply.get("type"));
        assertEquals(value, reply.get("value"));
    }

    @Test
    public void starRatingSendsTheTappedStar() throws Exception {
        // A level of 5 shows buttons 0 to 4 and hides button 5. Tapping index 3 sends "4", so the
        // value is one-based.
        RatingHolder holder = botInput("WidgetStarRating", Map.of("level", 5));
        assertEquals(View.VISIBLE, holder.ratingButtons[4].getVisibility());
        assertEquals(View.GONE, holder.ratingButtons[5].getVisibility());
        holder.ratingButtons[3].performClick();
        // Advances the main looper clock by 150 ms so that the posted send runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertReply("4", "WidgetStarRating", "4");
    }

    @Test
    public void sliderStartsAtTheDefaultAndSendsTheChosenValue() throws Exception {
        SliderInputHolder holder = botInput("WidgetSlider", Map.of("values", List.of("1", "2", "3", "4", "5"), "defaultValue", "3"));
        // The slider works on indices: the default "3" sits at index 2, and setting 4f shows and
        // sends "5".
        assertEquals(2f, holder.slider.getValue(), 0f);
        assertEquals("3", holder.valueLabel.getText().toString());
        holder.slider.setValue(4f);
        assertEquals("5", holder.valueLabel.getText().toString());
        holder.itemView.findViewById(R.id.slider_submit).performClick();
        assertReply("5", "WidgetSlider", "5");
    }

    @Test
    public void rangeSliderSendsTheChosenRange() throws Exception {
        SliderInputHolder holder = botInput("WidgetRangeSlider", Map.of("values", List.of("1000", "2000", "3000")));
        assertEquals(View.VISIBLE, holder.rangeSlider.getVisibility());
        // Indices 0 to 2 cover 1000 to 3000, and both ends are sent with thousands separators
        // joined by " - ".
        holder.rangeSlider.setValues(0f, 2f);
        holder.itemView.findViewById(R.id.slider_submit).performClick();
        assertReply("1,000 - 3,000", "WidgetRangeSlider", "1,000 - 3,000");
    }

    @Test
    public void telephoneSendsAValidNumberAndRefusesAnInvalidOne() throws Exception {
        WidgetInputHolder holder = botInput("WidgetInputTelephone", Map.of());
        holder.codeInput.setText("+1");
        // "12" is refused: the error view shows and nothing is sent. Otherwise reply() would later
        // see that earlier message.
        holder.numberInput.setText("12");
        holder.itemView.findViewById(R.id.telephone_submit).performClick();
        assertEquals(View.VISIBLE, holder.errorView.getVisibility());
        holder.numberInput.setText("5551234567");
        holder.itemView.findViewById(R.id.telephone_submit).performClick();
        // The reply joins the code and the number with a single space.
        assertReply("+1 5551234567", "WidgetInputTelephone", "+1 5551234567");
    }

    @Test
    public void aTapOnTheTelephoneRowFocusesTheCodeThenBringsBackTheKeyboard() throws Exception {
        WidgetInputHolder holder = botInput("WidgetInputTelephone", Map.of());
        InputMethodManager keyboard = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        // The first tap on the row only moves focus to the code field without the keyboard; a
        // second tap shows the keyboard.
        holder.inputLayout.performClick();
        assertTrue(holder.codeInput.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        holder.inputLayout.performClick();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void choicesShowRemovableChipsAndSendThePickedOnes() throws Exception {
        ReplyHolder holder = botInput("WidgetInputDropdown", Map.of("multiple", true, "options",
                List.of(Map.of("label", "Red", "value", "r"), Map.of("label", "Green", "value", "g"), Map.of("label", "Blue", "value", "b"))));
        holder.chooseButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.choices_list);
        FlowLayout chips = dialog.findViewById(R.id.choices_flow);
        // The search box narrows the rows to the labels holding the text.
        android.widget.EditText search = dialog.findViewById(R.id.choices_search);
        // "bl" leaves only Blue; clearing the text brings back all three rows.
        search.setText("bl");
        assertEquals(1, rows.getAdapter().getItemCount());
        search.setText("");
        // Taps Red, Blue and Green in that order, and the chips follow tap order. Each click is
        // preceded by a layout pass so that the row's holder exists.
        for (int row : new int[] {0, 2, 1}) {
            layout(rows);
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        assertEquals(3, chips.getChildCount());
        // Chip 2 is Green; closing it leaves Red and Blue.
        chips.getChildAt(2).findViewById(R.id.close).performClick();
        assertEquals(2, chips.getChildCount());
        assertEquals("Blue", ((TextView) chips.getChildAt(1).findViewById(R.id.replies)).getText().toString());
        dialog.findViewById(R.id.choices_submit).performClick();
        Map<String, Object> reply = reply();
        // The content joins the picked labels with ", ", and the value is a JSON array of
        // label/value objects in chip order.
        assertEquals("Red, Blue", reply.get("content"));
        assertEquals("[{\"label\":\"Red\",\"value\":\"r\"},{\"label\":\"Blue\",\"value\":\"b\"}]", reply.get("value"));
    }

    @Test
    public void ratingCardImageOffersTheMessageActions() throws Exception {
        // The display card adds an image to the row; tapping it shows a dialog.
        RatingHolder holder = botInput("WidgetStarRating", Map.of("level", 3), Map.of("image", "https://shop.example/rate.png"));
        holder.cardImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the choice picker of the dropdown with the options red and green, and returns its rows. */
    RecyclerView openChoices(Map<String, Object> card) throws Exception {
        // Map.of maps are immutable, so the card is copied before the options are added.
        Map<String, Object> inputCard = new java.util.HashMap<>(card);
        inputCard.put("options", List.of(Map.of("label", "Red", "value", "r"), Map.of("label", "Green", "value", "g")));
        ReplyHolder holder = botInput("WidgetInputDropdown", inputCard);
        holder.chooseButton.performClick();
        // Kept so tests can inspect the holder's selection after acting on the dialog.
        picked = holder;
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.choices_list);
        layout(rows);
        return rows;
    }

    ReplyHolder picked;

    @Test
    public void defaultChoiceKeepsAChipThatTogglesIt() throws Exception {
        RecyclerView rows = openChoices(Map.of("multiple", true, "defaultValue", "g"));
        // Unpicking the default's row gives it a chip of its own; closing the chip drops it.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        FlowLayout chips = ShadowDialog.getLatestDialog().findViewById(R.id.choices_flow);
        assertEquals(1, chips.getChildCount());
        assertEquals("Green", ((TextView) chips.getChildAt(0).findViewById(R.id.replies)).getText().toString());
        chips.getChildAt(0).findViewById(R.id.close).performClick();
        // Closing the only chip clears both the selected list and the single selected value.
        assertTrue(picked.selectedItems.isEmpty());
        assertEquals(null, picked.selectedValue);
    }

    @Test
    public void singleChoiceReplacesTheDefaultAndSendsThePick() throws Exception {
        RecyclerView rows = openChoices(Map.of("defaultValue", "g"));
        // Without multiple, tapping Red replaces the default Green, leaving one chip, and Red is
        // what submit sends.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((FlowLayout) dialog.findViewById(R.id.choices_flow)).getChildCount());
        dialog.findViewById(R.id.choices_submit).performClick();
        assertEquals("Red", reply().get("content"));
    }

    @Test
    public void plainValueButtonSendsItsValue() throws Exception {
        // A plain values list renders one button per value in valuesView; tapping child 1 sends
        // "No".
        ReplyHolder holder = botInput("WidgetInputDropdown", Map.of("values", List.of("Yes", "No")));
        ((TextView) holder.valuesView.getChildAt(1)).performClick();
        assertReply("No", "WidgetInputDropdown", "No");
    }
}
