package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.File;

import async.TaskScope;
import compat.PermissionCheck;
import compat.SharedFileProvider;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import dates.TimeUtil;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.ResultSupport;
import runtime.UnitValue;
import util.CameraState;
import util.FileUtil;
import util.LayoutDirectionUtil;
import util.PermissionUtil;

/**
 * Prepares a file for a photo and starts the camera with it. Failures are logged and turned into a
 * permission request or a toast.
 */
public final class CameraCaptureTask extends SuspendBlock implements TwoArgFunction {
    public Object scope;
    public final ChatFragment chatFragment;

    public CameraCaptureTask(ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        ChatFragment chatFragment = this.chatFragment;
        CameraCaptureTask cameraCaptureTask = new CameraCaptureTask(chatFragment, completion);
        cameraCaptureTask.scope = value;
        return cameraCaptureTask;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CameraCaptureTask task = (CameraCaptureTask) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        UnitValue unit = UnitValue.INSTANCE;
        ChatFragment chatFragment = this.chatFragment;
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        TaskScope taskScope = (TaskScope) this.scope;
        try {
            // The time in the name keeps photo names distinct. An existing file of that name is
            // deleted and recreated empty for the camera to write into.
            File file = FileUtil.INSTANCE.getFileFromDisk("photo_" + TimeUtil.now() + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Context context = chatFragment.i();
            Uri uriForFile = context != null ? SharedFileProvider.getUriForFile(context, LayoutDirectionUtil.packageName() + ".siqfileprovider", file) : null;
            // Kept in shared state for later use; it stays null when there is no context.
            CameraState.capturedImageUri = uriForFile;
            androidx.fragment.app.r_2 cameraLauncher = chatFragment.cameraLauncher;
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Flag 1 grants the camera app read access to the shared URI.
            intent.setFlags(1);
            intent.putExtra("output", uriForFile);
            cameraLauncher.a(intent);
            outcome = unit;
        } catch (Throwable th) {
            // Any throwable becomes a failed result instead of escaping the block.
            outcome = com.bumptech.glide.d_2.e(th);
        }
        Throwable error = ResultSupport.exceptionOf(outcome);
        if (error != null) {
            LiveChatUtil.log(error);
            // On a SecurityException, act only if the camera permission is really not granted. If
            // it was denied before, open the settings dialog; otherwise request it.
            if (error instanceof SecurityException) {
                if (chatFragment.g() != null
                        && PermissionCheck.check(chatFragment.Q(), "android.permission.CAMERA") != 0
                        && chatFragment.g() != null) {
                    boolean alreadyRequested;
                    try {
                        alreadyRequested = PermissionUtil.deniedPermissions.contains("android.permission.CAMERA");
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                        alreadyRequested = false;
                    }
                    if (alreadyRequested) {
                        androidx.fragment.app.D_2 activity = chatFragment.g();
                        Context activityContext = chatFragment.g();
                        PermissionUtil.showSettingsDialog(activity, 301, activityContext != null ? activityContext.getString(2131820821) : null)
                                .setOnDismissListener(new ChatDismissListener(0, chatFragment));
                    } else {
                        chatFragment.permissionLauncher.a("android.permission.CAMERA");
                    }
                }
            } else {
                // Any other failure shows a generic toast.
                LayoutDirectionUtil.showToastRes(2131820759);
            }
        }
        return unit;
    }
}
