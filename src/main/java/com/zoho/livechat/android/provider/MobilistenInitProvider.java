/*
 * Runs SDK start-up inside a ContentProvider. Android calls attachInfo, which ends by calling
 * onCreate. onCreate saves the Application and a new ApplicationManager in static fields for other
 * classes, then blocks on the start-up tasks. Every data method answers empty.
 */
package com.zoho.livechat.android.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import app.init.ProviderConfigTask;
import app.init.StoreInitTask;
import credentials.StoredCredentials;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import manager.ApplicationManager;

/**
 * Created by Android when the app starts: keeps the Application and the SDK's application
 * manager, and stores the start-up state. It serves no data.
 */
public final class MobilistenInitProvider extends ContentProvider {
    public static Application application;
    public static ApplicationManager applicationManager;

    private ProviderInfo providerInfo;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Stored before super.attachInfo, because that call runs onCreate, which reads this field.
        this.providerInfo = info;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        application = (Application) getContext().getApplicationContext();
        applicationManager = new ApplicationManager(application);
        String appKey = StoredCredentials.appKey();
        try {
            // The store task needs a saved app key and is skipped without one; the config task
            // runs either way.
            if (appKey != null) {
                // runBlocking holds the calling thread until the task finishes, so start-up waits
                // on both tasks.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new StoreInitTask(appKey).execute(continuation));
            }
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new ProviderConfigTask(providerInfo).execute(continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the exception cleared; if the first task is
            // interrupted, the second is skipped.
            Thread.currentThread().interrupt();
        }
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
