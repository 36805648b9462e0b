package downloads;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.livechat.android.modules.common.data.local.MobilistenDatabase;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.cards.MediaViewHolder;
import appcontext.ContextProvider;
import network.Connections;

/**
 * Downloads message attachments from the chat server into the app's files, one at a time. While a
 * message's download runs its id is in pendingIds; when it ends the message's extras name the local
 * copy, which redraws the message's row.
 */
public final class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    private static final Gson GSON = new Gson();

    public final Collection<String> pendingIds = Collections.synchronizedSet(new HashSet<>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /** The folder downloads are stored in. */
    public static File getDownloadsDir(Context context) {
        return new File(context.getFilesDir(), "downloads");
    }

    /** The extras of a message whose file is on this device: its path, its size and, for a track, its length ("01:05"). */
    public static Message.Extras localCopy(File file) {
        String length = null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(file.getAbsolutePath());
            String milliseconds = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            length = milliseconds == null ? null : MediaViewHolder.formatTime(milliseconds);
        } catch (Exception e) {
            // A file that is not audio has no length.
        }
        return new Message.Extras(length, file.getAbsolutePath(), file.length());
    }

    public void enqueue(String chatId, String messageId, DownloadRequest request, String fileName, long size) {
        if (request == null || !pendingIds.add(messageId)) {
            return;
        }
        executor.execute(() -> {
            Context context = ContextProvider.getAppContext();
            try {
                HttpURLConnection connection = Connections.open(request, false, false);
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                Map<String, Object> data = (Map<String, Object>) GSON.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() { }.getType()).get("data");
                byte[] bytes = Base64.getDecoder().decode((String) data.get("content"));
                File dir = getDownloadsDir(context);
                dir.mkdirs();
                File file = new File(dir, fileName);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                pendingIds.remove(messageId);
                MobilistenDatabase.getInstance(context).messagesDao().updateExtras(chatId, messageId, GSON.toJson(localCopy(file)));
            } catch (Exception e) {
                LiveChatUtil.log(e);
                pendingIds.remove(messageId);
                // The row is drawn again so that it offers the download anew.
                new Handler(Looper.getMainLooper()).post(() -> MobilistenDatabase.getInstance(context).getInvalidationTracker().notifyObserversByTableNames("messages"));
            }
        });
    }
}
