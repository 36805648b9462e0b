/*
 * Tests MessageDaoImpl on an in-memory Room database built with main-thread queries and an inline
 * query executor, so every call completes before the next line. setUp inserts three rows out of
 * time order: m2 at 20 and m1 at 10 in chat c1, and m3 at 30 in chat c2. The tests cover lookup
 * scoped to a chat, the replace flag of insert, and the read update by time.
 */
package app.db.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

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

    @Test
    public void loadsOneMessageAndKeepsOrReplacesOnInsert() {
        // Compares the whole entity, so the round trip must keep every field.
        assertEquals(message("c1", "m1", 10), dao.getMessage("c1", "m1"));
        // m1 exists only in chat c1, so looking it up under c2 gives null.
        assertNull(dao.getMessage("c2", "m1"));
        MessageEntity edited = new MessageEntity(null, null, "c1", null, null, null, null, "m1", "uid-m1", "new", null, null, null, null, null, null, null, true, true, null, null, null, null, null, false, null, new MessageEntity.Time(1, 2, 3, 4, 5, "now"));
        // Inserting with false keeps the existing row, so the message text stays "text m1".
        // Inserting with true replaces the row, which then equals the edited entity, nulls
        // included.
        dao.insert(Collections.singletonList(edited), false);
        assertEquals("text m1", dao.getMessageByUid("c1", "uid-m1").getMessage());
        dao.insert(Collections.singletonList(edited), true);
        assertEquals(edited, dao.getMessageByUid("c1", "uid-m1"));
    }

    @Test
    public void readMarksTheMessagesInTheStatusUpToTheTime() {
        // Only m1 (time 10) of c1's rows with status 1 lies before time 15; m2 at 20 does not. The
        // update returns 1 and leaves m2's read status null.
        assertEquals(1, dao.updateReadStatus("c1", 1, 15, true));
        assertEquals(Arrays.asList(true, null), Arrays.asList(dao.getMessage("c1", "m1").getReadStatus(), dao.getMessage("c1", "m2").getReadStatus()));
    }
}
