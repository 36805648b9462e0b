/*
 * Runs one of three network calls on its own thread, chosen by the operation code fixed at
 * construction: a location autocomplete search (0), closing a conversation (1), or fetching queue
 * positions (any other code, which the list constructor sets to 2). Callers assign the public
 * fields, such as the search text or conversation id in text, before calling start(). Results go
 * into shared caches and repositories and are announced through local broadcasts, while raw
 * response bodies are written back into payload or text. Exceptions are logged rather than thrown.
 */
package livechat.task;

import errors.ErrorParser;

import stream.StreamUtil;

import android.content.Intent;

import com.google.android.gms.internal.measurement.HashtableJsonParser;
import com.google.android.gms.maps.model.LatLng;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import chat.LiveChatCache;
import chat.ConversationSyncTask;

import connectivity.AppConfig;
import core.TimeUtil;
import network.ConnectionFactory;
import network.ErrorCode;
import serialization.JsonSerializer;
import app.init.ConversationManager;
import callbacks.DefaultTaskCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import appcontext.ContextProvider;

public final class ApiTask extends Thread {
	public static final int TYPE_AUTOCOMPLETE = 0;
	/**
	 * Selects the switch branch in run(); final, so one instance performs exactly one kind of
	 * call.
	 */
	public final int operation;
	/**
	 * Meaning depends on the operation: an optional LatLng bias for autocomplete, the conversation
	 * id list for queue positions, or the raw response body after a close.
	 */
	public Object payload;
	/**
	 * Holds the search text or conversation id, and is overwritten with the response body in the
	 * queue-position branch.
	 */
	public String text;

	public ApiTask(int operation) {
		this.operation = operation;
		if (operation == 1) {
			// For a close, payload starts non-null and is replaced only if a response body is
			// read.
			this.payload = "";
		}
	}

	public ApiTask(ArrayList<String> chat_ids) {
		// Any code other than 0 or 1 reaches the default branch, so 2 selects the queue-position
		// request.
		this.operation = 2;
		this.text = "";
		this.payload = chat_ids;
	}

	@Override
	public void run() {
		switch (operation) {
			case TYPE_AUTOCOMPLETE:
				try {
					// The base URL can be overridden through a system property, and text is
					// concatenated into the query without further encoding.
					String url = System.getProperty("maps.search.url", "https://maps.zoho.com/api/v2/search") + "?needed_keys=%5Blat,lon,label,address%5D&address=%7B'text':'" + text + "'%7D&size=20";
					// A non-null payload must be a LatLng; any other type throws
					// ClassCastException, which the outer catch only logs.
					if (payload != null) {
						url += "&priority_lat="+((LatLng)payload).latitude+"&priority_lon="+((LatLng)payload).longitude;
					}
					url +="&autocomplete=true&api_key=YOUR_API_KEY";
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Reading the status sends the request; a status other than 200 is only
					// logged, with no cache update or broadcast.
					int status_code = connection.getResponseCode();
					LiveChatUtil.log("AutoComplete API | status code: " + status_code);
					if (status_code == 200) {
						try {
							String response = StreamUtil.readString(connection.getInputStream());
							Hashtable hash = (Hashtable) HashtableJsonParser.parse(response);
							// If the result key is missing, the loop throws, the inner catch logs
							// it, and the cached suggestions keep their old value.
							ArrayList<Hashtable> result = (ArrayList<Hashtable>) hash.get("result");
							ArrayList<com.zoho.livechat.android.models.LocationSuggestion> locuts = new ArrayList<>();
							for (int i = 0; i < result.size(); i++) {
								Hashtable data = result.get(i);
								String title = (String) data.get("label");
								String lat = LiveChatUtil.getString(data.get("lat"));
								String lon = LiveChatUtil.getString(data.get("lon"));
								String street = (String) data.get("city");
								// address_line1 wins over address_line2, and city is the fallback;
								// an entry with only address_line2 "X" and city "Y" gets address
								// "X".
								if (data.containsKey("address_line1")) {
									street = (String) data.get("address_line1");
								} else if (data.containsKey("address_line2")) {
									street = (String) data.get("address_line2");
								}
								String building = (String) data.get("street");
								String area = (String) data.get("city");
								// The state value is read but never copied into the suggestion.
								String state = (String) data.get("state");
								String region = (String) data.get("country");
								com.zoho.livechat.android.models.LocationSuggestion location = new com.zoho.livechat.android.models.LocationSuggestion();
								location.latitude = lat;
								location.longitude = lon;
								location.street = building;
								location.city = area;
								location.country = region;
								location.label = title;
								location.address = street;
								locuts.add(location);
							}
							// The whole list is replaced before the broadcast, so receivers read
							// the new results.
							LiveChatCache.locationSuggestions = locuts;
							Intent notify = new Intent("locationreceiver");
							notify.putExtra("operation", "location_suggestions");
							// The query text is sent along so a receiver can match the suggestions
							// to the search that produced them.
							notify.putExtra("location", text);
							LocalBroadcastManager.getInstance(ContextProvider.getAppContext()).sendBroadcast(notify);
						} catch (Exception e) {
							LiveChatUtil.log(e);
						}
					}
				}catch (Exception e) {
					LiveChatUtil.log(e);
				}
				break;

			// Close the conversation identified by text
			case 1:
				try {
					// The id is marked closed before the request and again in finally, so it
					// counts as closed even when the call fails; addIfAbsent keeps it from being
					// duplicated.
					LiveChatCache.conversations.closedConversationIds.addIfAbsent(text);
					String conversationurl = JsonSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s/close", LiveChatUtil.getScreenName(), text);
					HttpURLConnection connection = ConnectionFactory.openConnection(conversationurl, true, false);
					connection.setRequestProperty("X-Pex-Agent", AppConfig.getPexAgent(false));
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(3000);
					connection.setRequestMethod("PUT");
					int status_code = connection.getResponseCode();
					LiveChatUtil.log("Conversation Close | status code: " + status_code);
					if (status_code == 200) {
						String responsejson = StreamUtil.readString(connection.getInputStream());
						payload = responsejson;
						LiveChatUtil.log("Conversation Close | response | " + responsejson);
						Hashtable response = (Hashtable) HashtableJsonParser.parse(responsejson);
						Hashtable data = null;
						if (response != null) {
							data = (Hashtable) response.get("data");
						}
						// chid stays null when the response has no data object, and the refresh
						// below runs only if a chat is found.
						String chid = null;
						if(data != null) {
							chid = LiveChatUtil.getString(data.get("chat_id"));
							TimeUtil.conversationRepository.updateEndTime(chid, LiveChatUtil.getLong(data.get("end_time")));
						}

						SalesIQChat chat = LiveChatUtil.getChat(chid);

						if (chat != null) {
							// The last-message time is bumped to now before the chat is synced and
							// the UI is told to refresh it.
							chat.setLastmsgtime(TimeUtil.currentTime());
							ConversationManager.INSTANCE.syncConversation(chat);
							Intent in = new Intent("receivelivechat");
							in.putExtra("message", "refreshchat");
							in.putExtra("chid", chat.getChid());
							LocalBroadcastManager.getInstance(ContextProvider.getAppContext()).sendBroadcast(in);
						}
					} else {
						String result = StreamUtil.readString(connection.getErrorStream());
						payload = result;
						// Only the already-ended error code triggers local recovery; other error
						// bodies are just kept in payload.
						if (ErrorParser.getErrorCode(result) == ErrorCode.CONVERSATION_ALREADY_ENDED.code) {
							SalesIQChat chat = LiveChatUtil.getChat(LiveChatUtil.getChatidfromVisitorID(text));
							if (chat != null) {
								chat.setStatus(4);
								ConversationManager.INSTANCE.syncConversation(chat);
							}
							// Queues a sync for this conversation id so its state is reloaded from
							// the server.
							ConversationSyncTask taskManager = new ConversationSyncTask(LiveChatUtil.getAVUID(),LiveChatUtil.getCVUID(), new DefaultTaskCallback(10));
							taskManager.conversationId = text;
							LiveChatUtil.submitTaskToExecutorServiceSafely(taskManager);
						}
					}

				} catch (Exception e) {
					LiveChatUtil.log(e);
				} finally {
					LiveChatCache.conversations.closedConversationIds.addIfAbsent(text);
				}
				break;
			// Fetch queue positions for the conversation ids in payload
			default:
				try {
					String conversationurl = JsonSerializer.formatUrl("visitor/v2/%1$s/conversations/queue/position", LiveChatUtil.getScreenName());
					HttpURLConnection conn = ConnectionFactory.openConnection(conversationurl, true, false);
					conn.setRequestMethod("POST");
					HashMap<String, Object> reqjson = new HashMap<>();
					// The request body is a map holding the id list under conversation_ids;
					// payload must be an ArrayList here or the cast fails and is logged.
					reqjson.put("conversation_ids", (ArrayList<String>) payload);
					StreamUtil.writeJson(conn.getOutputStream(), reqjson);
					if (conn.getResponseCode() == 200) {
						String response = StreamUtil.readString(conn.getInputStream());
						text = response;
						LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + response);
						// The parsed data object is handed whole to the repository to update queue
						// positions.
						Hashtable data = (Hashtable) ((Hashtable) HashtableJsonParser.parse(response)).get("data");
						TimeUtil.conversationRepository.updateQueuePositions(data);
					} else {
						String response = StreamUtil.readString(conn.getErrorStream());
						text = response;
						LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + response);
					}
				} catch (Exception e) {
					LiveChatUtil.log(e);
				}
				break;
		}
	}
}
