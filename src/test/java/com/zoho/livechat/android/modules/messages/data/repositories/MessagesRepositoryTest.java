/*
 * Adds two messages to a repository backed by a Room database held in memory, and checks what its
 * LiveData for conversation "c1" lists afterwards.
 */
package com.zoho.livechat.android.modules.messages.data.repositories;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.room.Room;

import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.data.local.MessagesLocalDataSource;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class MessagesRepositoryTest {

    @Test
    public void addedMessagesAreListed() throws InterruptedException {
        // Queries run on the calling thread and main-thread queries are allowed, so inserts and
        // LiveData reads finish on the test thread without background pools.
        MobilistenDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MobilistenDatabase.class)
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        MessagesRepository repository = new MessagesRepository(new MessagesLocalDataSource(database.messagesDao()));
        Message first = new Message("m1", "c1", "Hi", "bot", 10L, null, true, null, Message.Status.Sent, Message.Type.Question, new Message.Meta(2, null));
        Message second = new Message("m2", "c1", "There", "bot", 20L, "u2", true, false, Message.Status.Failed, Message.Type.Text, null);
        List<List<Message>> seen = new ArrayList<>();
        // Every list the LiveData emits is recorded, and only the last one is checked.
        repository.getMessages("c1").observeForever(seen::add);

        // runBlocking drives the suspending addMessages to completion, and the messages go in as
        // second then first.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> repository.addMessages(Arrays.asList(second, first), true, continuation));
        // LiveData delivers on the main looper, so the looper is idled before the last emission is
        // read.
        shadowOf(getMainLooper()).idle();
        // The listing comes back as first then second even though they were added in reverse. The
        // first message's sixth constructor value was null and is now its own id "m1", while
        // second comes back unchanged.
        assertEquals(Arrays.asList(first.copy("m1", "c1", "Hi", "bot", 10L, "m1", true, null, Message.Status.Sent, Message.Type.Question, first.getMeta(), null, null, null, null, null, false, false, false), second), seen.get(seen.size() - 1));
        database.close();
    }
}
