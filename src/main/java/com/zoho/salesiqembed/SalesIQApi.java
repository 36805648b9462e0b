package com.zoho.salesiqembed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import articles.ArticlesRepository;
import articles.ResourceListener;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import launcher.LauncherMode;
import launcher.LauncherState;
import manager.ApplicationManager;
import scopes.AppScopes;
import tasks.TaskLauncher;

import kotlinx.coroutines.CoroutineScope;

/** The public API for knowledge-base resources, the launcher and tracking labels. */
public final class SalesIQApi {
    private SalesIQApi() {
    }

    /** The host app's label, sent with tracking events; null without a context. */
    public static Object appLabel(Context context) {
        return context == null ? null : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Lists or searches the articles of a department and category, one page at a time. */
    public static void getArticles(ResourceType type, String departmentId, String categoryId, String searchKey, int page, int limit, ResourceListener listener) {
        run(listener, () -> ArticlesRepository.INSTANCE.getArticles(departmentId, categoryId, searchKey, page, limit));
    }

    /** Opens an article on the article screen, which counts the view; the listener gets the article. */
    public static void openArticle(ResourceType type, String id, ResourceListener listener) {
        run(listener, () -> {
            Object article = ArticlesRepository.INSTANCE.getArticle(id);
            Activity activity = ApplicationManager.currentActivity;
            if (activity != null) {
                ApplicationManager.getHandler().post(() -> activity.startActivity(new Intent(activity, ArticlesActivity.class).putExtra("article_id", id)));
            }
            return article;
        });
    }

    /** Sets when the launcher shows: mode is the ordinal + 1 of LauncherMode. */
    public static void setLauncherMode(int mode) {
        LauncherState.setMode(LauncherMode.values()[mode - 1]);
        LauncherState.updateVisibility(true);
    }

    private static void run(ResourceListener listener, java.util.concurrent.Callable<Object> request) {
        TaskLauncher.launch(AppScopes.resourceScope, null, new articles.ResourceRequest(listener, request), 3);
    }
}
