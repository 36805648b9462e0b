/*
 * Bridges the SDK to a cross-platform UI engine. onAttachedToEngine binds handlers to named
 * channels on the engine's messenger, and onMethodCall answers the plug-in's own channel.
 * onAttachedToActivity records the host activity in a static field that all instances share.
 * toChannel turns SDK objects into plain maps and lists the engine can carry, and onMain hands
 * replies to the main thread whichever thread the SDK answers on. No channel call can reach these
 * handlers before onAttachedToEngine has registered them.
 */
package com.zohosalesiq.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import app.channel.ChannelHandler;
import app.notification.NotificationCallbackHolder;
import articles.ArticlesRepository;
import articles.Category;
import bridge.BinaryMessenger;
import bridge.MethodCall;
import bridge.MethodCallHandler;
import bridge.Result;
import com.zoho.salesiqembed.ZohoSalesIQ;
import common.MultiTypeHolder;
import connectivity.ConnectivityCheck;
import conversations.ConversationInfo;
import plugin.PluginCall;
import com.zoho.livechat.android.models.SalesIQArticle;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The plug-in for the cross-platform UI engine: registers its channels and turns SDK values into channel values. */
public final class EnginePlugin implements MethodCallHandler {
    /** The activity the engine runs in. */
    public static Activity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Registers the plug-in's method channels and the web view's message handlers on the engine's messenger. */
    public void onAttachedToEngine(BinaryMessenger messenger) {
        // The plug-in itself takes calls on the base channel, and each of the three sub-channels
        // gets a ChannelHandler built with its own int argument.
        messenger.setMethodCallHandler("plugin", this);
        messenger.setMethodCallHandler("plugin/resources", new ChannelHandler(27));
        messenger.setMethodCallHandler("plugin/chat", new ChannelHandler(28));
        messenger.setMethodCallHandler("plugin/launcher", new ChannelHandler(26));
        // The connectivity channel needs the application's system ConnectivityManager, so
        // MobilistenInitProvider.application must already be set when the engine attaches.
        messenger.setMethodCallHandler("plugin/connectivity", new NotificationCallbackHolder(0,
                new ConnectivityCheck((ConnectivityManager) MobilistenInitProvider.application.getSystemService(Context.CONNECTIVITY_SERVICE))));
        // Shared prefix of the web view message channel names; each handler below is registered
        // under this prefix plus a method name.
        String webView = "dev.flutter.pigeon.webview_flutter_android.";
        messenger.setMessageHandler(webView + "SslError.getPrimaryError", new ChannelHandler(1));
        messenger.setMessageHandler(webView + "SslErrorHandler.cancel", new ChannelHandler(3));
        messenger.setMessageHandler(webView + "SslErrorHandler.proceed", new ChannelHandler(4));
        messenger.setMessageHandler(webView + "WebStorage.deleteAllData", new ChannelHandler(19));
    }

    /** The plug-in's own channel: getArticles answers with the FAQ articles. */
    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if ("getArticles".equals(call.method)) {
            // Only getArticles is acted on; the FAQ answer goes to a MultiTypeHolder built around
            // a PluginCall made from this plug-in and the engine's result.
            ZohoSalesIQ.FAQ.getArticles(new MultiTypeHolder(10, new PluginCall(this, result, 0, false)));
        }
    }

    public void onAttachedToActivity(Activity activity) {
        // Static, so the last activity attached replaces any earlier one for all code that reads
        // it.
        EnginePlugin.activity = activity;
    }

    /** The departments as channel values. */
    public static Object departmentsToChannel(List<Channel.Department> departments) {
        return toChannel(departments);
    }

    /** The department the call names, found by its name among the SDK's departments; null when it names none. */
    public static Channel.Department findDepartment(MethodCall call, String departmentName) {
        // A null name means no department was asked for, so no lookup is done.
        if (departmentName == null) return null;
        for (Channel.Department department : ArticlesRepository.getDepartments()) {
            if (departmentName.equals(department.getName())) return department;
        }
        // When no SDK department has that name, a department with a null id and only that name is
        // returned in place of null.
        return new Channel.Department(null, departmentName);
    }

    /** An SDK value (article, category, department, chat, or a list of them) as maps and lists the engine can send. */
    static Object toChannel(Object value) {
        // Lists are converted item by item and recursively, so a list of two articles becomes a
        // list of two maps, and nested lists keep their shape.
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toChannel(item));
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof SalesIQArticle) {
            SalesIQArticle article = (SalesIQArticle) value;
            map.put("id", article.getId());
            map.put("name", article.getTitle());
            map.put("content", article.getContent());
            map.put("categoryID", article.getCategoryId());
            map.put("categoryName", article.getCategoryName());
            map.put("departmentID", article.getDepartmentId());
            map.put("viewCount", article.getViewed());
            map.put("likeCount", article.getLiked());
            map.put("dislikeCount", article.getDisliked());
            // Times go out as doubles rather than longs, so 1500 arrives as 1500.0.
            map.put("createdTime", (double) article.getCreatedTime());
            map.put("modifiedTime", (double) article.getModifiedTime());
        } else if (value instanceof Category) {
            Category category = (Category) value;
            map.put("id", category.getId());
            map.put("name", category.getName());
            map.put("departmentID", category.getDepartmentId());
            map.put("parentCategoryID", category.getParentCategoryId());
            map.put("count", category.getArticleCount());
        } else if (value instanceof ConversationInfo) {
            ConversationInfo chat = (ConversationInfo) value;
            map.put("id", chat.id);
            map.put("chatID", chat.chatId);
            map.put("visitorID", chat.visitorId);
            map.put("question", chat.question);
            map.put("status", chat.status);
        } else if (value instanceof Channel.Department) {
            map.put("id", ((Channel.Department) value).getId());
            map.put("name", ((Channel.Department) value).getName());
        } else {
            // Any other value, null, strings and numbers included, passes through unchanged.
            return value;
        }
        return map;
    }

    /** Runs r on the main thread, where the engine takes replies. */
    static void onMain(Runnable r) {
        // On the main thread r runs at once, in step with the caller; from any other thread it is
        // posted to a new Handler on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
