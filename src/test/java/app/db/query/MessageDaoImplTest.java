package app.db.query;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.LiveData;
import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoImplTest {
    private MobilistenDatabase database;
    private MessageDaoImpl dao;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MobilistenDatabase.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        dao = database.messagesDao();
        dao.insert(Arrays.asList(message("c1", "m2", 20), message("c1", "m1", 10), message("c2", "m3", 30)), true);
    }

    @After
    public void tearDown() {
        database.close();
    }

    static MessageEntity message(String chatId, String id, long time) {
        return new MessageEntity("ack-" + id, "conv-" + chatId, chatId, null, null, "Text", 1, id, "uid-" + id, "text " + id, null, null, "op", "Ann", null, null, null, false, null, null, null, null, null, null, true, null, new MessageEntity.Time(time, time, 0, 0, 0, null));
    }

    private static List<String> ids(List<MessageEntity> messages) {
        List<String> ids = new ArrayList<>();
        for (MessageEntity message : messages) {
            ids.add(message.getMessageId());
        }
        return ids;
    }

    private static <T> T observed(LiveData<T> liveData, List<T> values) {
        shadowOf(getMainLooper()).idle();
        return values.get(values.size() - 1);
    }

    @Test
    public void observedListsReRunWhenMessagesChange() {
        List<List<MessageEntity>> chat = new ArrayList<>(), conversation = new ArrayList<>(), ofType = new ArrayList<>();
        LiveData<List<MessageEntity>> chatMessages = dao.getMessages("c1");
        chatMessages.observeForever(chat::add);
        dao.getConversationMessages("conv-c1").observeForever(conversation::add);
        dao.getMessages("c1", "Text").observeForever(ofType::add);
        assertEquals(Arrays.asList("m1", "m2"), ids(observed(chatMessages, chat)));

        dao.insert(Collections.singletonList(message("c1", "m0", 5)), true);
        assertEquals(Arrays.asList("m0", "m1", "m2"), ids(observed(chatMessages, chat)));
        assertEquals(Arrays.asList("m0", "m1", "m2"), ids(conversation.get(conversation.size() - 1)));
        assertEquals(3, ofType.get(ofType.size() - 1).size());
    }

    @Test
    public void loadsOneMessageAndKeepsOrReplacesOnInsert() {
        assertEquals(message("c1", "m1", 10), dao.getMessage("c1", "m1"));
        assertNull(dao.getMessage("c2", "m1"));
        MessageEntity edited = new MessageEntity(null, null, "c1", null, null, null, null, "m1", "uid-m1", "new", null, null, null, null, null, null, null, true, true, null, null, null, null, null, false, null, new MessageEntity.Time(1, 2, 3, 4, 5, "now"));
        dao.insert(Collections.singletonList(edited), false);
        assertEquals("text m1", dao.getMessageByUid("c1", "uid-m1").getMessage());
        dao.insert(Collections.singletonList(edited), true);
        assertEquals(edited, dao.getMessageByUid("c1", "uid-m1"));
    }

    @Test
    public void readsCountsAndNumbers() {
        assertEquals(2, dao.getMessagesCount("c1"));
        assertEquals(2, dao.getUnreadCount("c1"));
        assertEquals(Long.valueOf(20), dao.getLastServerTime("c1"));
        assertNull(dao.getLastServerTime("none"));
        assertEquals(30L, dao.getLastClientTime("c2"));
        assertEquals(0L, dao.getLastClientTime("none"));
    }

    @Test
    public void runsCallersQueryInTransaction() {
        List<MessageEntity> rows = dao.getMessages(new SimpleSQLiteQuery("SELECT chat_id, message_id, message_uid, is_right_aligned FROM messages WHERE chat_id = ? ORDER BY client_time", new Object[]{"c1"}));
        assertEquals(Arrays.asList("m1", "m2"), ids(rows));
        assertNull(rows.get(0).getMessage());
        assertTrue(rows.get(0).isRightAligned());
        assertEquals("text m3", dao.getMessage(new SimpleSQLiteQuery("SELECT * FROM messages WHERE sender = ? AND chat_id = ?", new Object[]{"op", "c2"})).getMessage());
        assertEquals(3, dao.getNumber(new SimpleSQLiteQuery("SELECT COUNT(*) FROM messages")));
        assertFalse(database.inTransaction());
    }

    @Test
    public void statusAndReadUpdatesChangeTheirRows() {
        assertEquals(1, dao.updateReadStatus("c1", 1, 15, true));
        assertEquals(Arrays.asList(true, null), Arrays.asList(dao.getMessage("c1", "m1").getReadStatus(), dao.getMessage("c1", "m2").getReadStatus()));
        assertEquals(1, dao.updateStatusByAcknowledgementKey("conv-c1", "ack-m2", 3));
        assertEquals(1, dao.updateStatus("c1", "m1", 4));
        assertEquals(1, dao.updateStatusByUid("c2", "uid-m3", 5));
        assertEquals(Arrays.asList(4, 3, 5), Arrays.asList(dao.getMessage("c1", "m1").getStatus(), dao.getMessage("c1", "m2").getStatus(), dao.getMessage("c2", "m3").getStatus()));
        assertEquals(1, dao.updateTypingStatus("c1", "m1", true));
        assertEquals(true, dao.getMessage("c1", "m1").isTyping());
        dao.updateTypingStatus("c1", "m1", null);
        assertNull(dao.getMessage("c1", "m1").isTyping());
    }

    @Test
    public void contentUpdatesChangeTheirRows() {
        dao.markDeleted("c1", "m1", true, 99);
        assertEquals(1, dao.editMessage("c1", "m2", "edited", "<b>edited</b>"));
        assertEquals(1, dao.updateMessage("c2", 30, false, "file.png", null, 2));
        dao.updateDisplayName("op", "Bo");
        dao.updateAttachment("uid-m1", "a.pdf");
        MessageEntity m1 = dao.getMessage("c1", "m1"), m2 = dao.getMessage("c1", "m2"), m3 = dao.getMessage("c2", "m3");
        assertEquals(Arrays.asList(true, 99L, "a.pdf", "Bo"), Arrays.asList(m1.isDeleted(), m1.getTime().getDeletedTime(), m1.getAttachment(), m1.getDisplayName()));
        assertEquals(Arrays.asList("edited", "<b>edited</b>", null), Arrays.asList(m2.getMessage(), m2.getFormattedMessage(), m2.getAttachment()));
        assertEquals(Arrays.asList(false, "file.png", "Bo", 2), Arrays.asList(m3.isDeleted(), m3.getAttachment(), m3.getDisplayName(), m3.getStatus()));
    }

    @Test
    public void idUpdatesChangeTheirRows() {
        assertEquals(2, dao.updateRChatId("conv-c1", null, "r1"));
        assertEquals(0, dao.updateRChatId("c1", "other", "r2"));
        assertEquals(1, dao.updateAcknowledgementKey("c1", "uid-m1", null));
        assertEquals(1, dao.updateMeta("c1", "m2", "{}"));
        dao.updateExtras("c2", "m3", "{\"x\":1}");
        MessageEntity m1 = dao.getMessage("c1", "m1");
        assertEquals(Arrays.asList("r1", null), Arrays.asList(m1.getRChatId(), m1.getAcknowledgementKey()));
        assertEquals("{}", dao.getMessage("c1", "m2").getMeta());
        assertEquals("{\"x\":1}", dao.getMessage("c2", "m3").getExtras());
        assertEquals(2, dao.updateConversationId("c1", "conv-9"));
        assertEquals(2, dao.updateChatId("c1", "c9"));
        assertEquals("conv-9", dao.getMessage("c9", "m2").getConversationId());
        assertEquals(0, dao.getMessagesCount("c1"));
    }
}
