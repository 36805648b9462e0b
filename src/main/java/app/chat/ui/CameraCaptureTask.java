/*
 * Runs as a coroutine body that creates an empty JPEG file, builds a FileProvider URI for it,
 * stores that URI in CameraState.capturedImageUri, and launches the fragment's camera launcher
 * with an image-capture intent aimed at the URI. Any exception from creating the file or launching
 * is caught and turned into a Result failure. The error branch then handles it instead of letting
 * it propagate. A SecurityException starts the camera permission path: a settings dialog if the
 * permission is already listed as denied, otherwise a new request through the fragment's
 * permission launcher. Every other failure shows a toast.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

import kotlinx.coroutines.CoroutineScope;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import common.TimeUtil;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import util.CameraState;
import util.FileUtil;
import ui.LayoutDirectionUtil;
import util.PermissionUtil;

public final class CameraCaptureTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value handed to create; invokeSuspend casts it to CoroutineScope but does not
     * otherwise use it.
     */
    public Object scope;
    public final ChatFragment chatFragment;

    public CameraCaptureTask(ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ChatFragment chatFragment = this.chatFragment;
        // Each call to create builds a new instance, so every launch carries its own scope value.
        CameraCaptureTask cameraCaptureTask = new CameraCaptureTask(chatFragment, completion);
        cameraCaptureTask.scope = value;
        return cameraCaptureTask;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The caller always receives Unit, whatever invokeSuspend returns.
        CameraCaptureTask task = (CameraCaptureTask) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        Unit unit = Unit.INSTANCE;
        ChatFragment chatFragment = this.chatFragment;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, so the body only runs after a successful
        // start.
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        try {
            // The name embeds TimeUtil.now(), so captures taken at different times get different
            // files. A leftover file with the same name is deleted, and a new empty file is
            // created in its place.
            File file = FileUtil.INSTANCE.getFileFromDisk("photo_" + TimeUtil.now() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Context context = chatFragment.getContext();
            // When the fragment is detached, getContext returns null and no URI is built.
            Uri uriForFile = context != null ? FileProvider.getUriForFile(context, LayoutDirectionUtil.packageName() + ".siqfileprovider", file) : null;
            // The URI goes into shared static state before the launch, so anything that reads
            // CameraState afterwards sees this capture's URI.
            CameraState.capturedImageUri = uriForFile;
            androidx.activity.result.ActivityResultLauncher cameraLauncher = chatFragment.cameraLauncher;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The flag grants the camera app read access to the shared URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The "output" extra tells the camera app where to write the full-size image instead
            // of returning only a thumbnail in the result.
            intent.putExtra("output", uriForFile);
            cameraLauncher.launch(intent);
            outcome = unit;
        } catch (Throwable th) {
            // Catching Throwable wraps every error as a Result failure, so it can be inspected
            // below instead of ending the coroutine.
            outcome = kotlin.ResultKt.createFailure(th);
        }
        // The exception is taken only from a failure; on success, outcome is Unit and error stays
        // null.
        Throwable error = outcome instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) outcome).exception : null;
        if (error != null) {
            LiveChatUtil.log(error);
            if (error instanceof SecurityException) {
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held.
                // This branch therefore runs only when the camera permission is missing and the
                // fragment is attached to an activity.
                if (chatFragment.getActivity() != null
                        && ContextCompat.checkSelfPermission(chatFragment.requireContext(), "android.permission.CAMERA") != 0
                        && chatFragment.getActivity() != null) {
                    boolean alreadyRequested;
                    try {
                        // If reading the denied set throws, the code falls back to asking for the
                        // permission again.
                        alreadyRequested = PermissionUtil.deniedPermissions.contains("android.permission.CAMERA");
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                        alreadyRequested = false;
                    }
                    // A permission already in the denied set gets a dialog that points to
                    // settings, and ChatDismissListener mode 0 handles its dismissal. Otherwise
                    // the camera permission is requested through the fragment's permission
                    // launcher.
                    if (alreadyRequested) {
                        androidx.fragment.app.FragmentActivity activity = chatFragment.getActivity();
                        Context activityContext = chatFragment.getActivity();
                        PermissionUtil.showSettingsDialog(activity, 301, activityContext != null ? activityContext.getString(2131820821) : null)
                                .setOnDismissListener(new ChatDismissListener(0, chatFragment));
                    } else {
                        chatFragment.permissionLauncher.launch("android.permission.CAMERA");
                    }
                }
            } else {
                LayoutDirectionUtil.showToastRes(2131820759);
            }
        }
        return unit;
    }
}
