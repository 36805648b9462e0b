/*
 * Builds and shows a chat picker dialog for the given chats. A ChatPickerDialog object holds the
 * shared state: the activity, the AlertDialog, the chats, a RelativeLayout container, and a
 * RecyclerView whose ChatPickerAdapter is built from that same object. One ChatDialogClickListener
 * serves both buttons, and the ChatPickerDialog acts as the dialog's show listener. create copies
 * the fragment and the list into a fresh instance for each launch.
 */
package app.chat.ui;

import android.app.Application;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import java.util.ArrayList;

import appcontext.ContextProvider;
import config.AppConfig;
import dialog.DialogHelper;
import helpers.CustomTypefaceSpan;
import views.ChatPickerAdapter;
import views.ChatPickerDialog;

public final class ShowChatsDialogCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ChatFragment fragment;
    public final java.util.ArrayList chats;

    public ShowChatsDialogCoroutine(ChatFragment chatFragment, java.util.ArrayList arrayList, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.chats = arrayList;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ShowChatsDialogCoroutine(this.fragment, this.chats, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowChatsDialogCoroutine)create((kotlinx.coroutines.CoroutineScope)obj, (kotlin.coroutines.Continuation)obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        FragmentActivity activity = chatFragment.getActivity();
        // Type 3 selects the listener's branch. The listener receives this.chats itself, so it
        // works on the same list the picker shows.
        ChatDialogClickListener clickListener = new ChatDialogClickListener(chatFragment, this.chats, 3);
        ChatPickerDialog listAdapterModel = new ChatPickerDialog();
        // The picker starts with an empty list, which is replaced by this.chats before the dialog
        // is shown.
        listAdapterModel.chats = new java.util.ArrayList<>();
        listAdapterModel.activity = activity;
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = DialogHelper.createBuilder(activity);
        Application application = MobilistenInitProvider.application;
        // Button labels come from the application context, which must be non-null here because
        // getString is called on it; the title below uses the activity instead.
        builder.setPositiveButton(ContextProvider.getAppContext().getString(2131820833), clickListener);
        builder.setNegativeButton(ContextProvider.getAppContext().getString(2131820832), clickListener);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        listAdapterModel.dialog = dialog;
        // The background drawable is set only when the dialog has a window.
        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(activity, com.zoho.livechat.android.R.drawable.chat_picker_background));
        }
        dialog.setOnShowListener(listAdapterModel);
        listAdapterModel.chats = this.chats;
        Typeface typeface = AppConfig.getFontConfig().typeface;
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(typeface);
        String string = activity.getString(2131820834);
        SpannableString spannableString = new SpannableString(string);
        // The typeface span runs from 0 to the title's length, so the whole title is drawn in the
        // configured font.
        spannableString.setSpan(typefaceSpan, 0, spannableString.length(), 33);
        dialog.setTitle(spannableString);
        listAdapterModel.container = new RelativeLayout(activity);
        RecyclerView recyclerView = new RecyclerView(activity, (android.util.AttributeSet)null);
        listAdapterModel.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        listAdapterModel.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listAdapterModel.recyclerView.setAdapter(new ChatPickerAdapter(listAdapterModel));
        listAdapterModel.container.addView(listAdapterModel.recyclerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listAdapterModel.recyclerView.setLayoutParams(layoutParams);
        // Padding is converted from dp: 24 left and right, 16 top and 24 bottom.
        listAdapterModel.recyclerView.setPadding(AppConfig.dpToPx(24.0f), AppConfig.dpToPx(16.0f), AppConfig.dpToPx(24.0f), AppConfig.dpToPx(24.0f));
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listAdapterModel.container.setLayoutParams(frameLayoutParams);
        RelativeLayout relativeLayout = listAdapterModel.container;
        // The container becomes the dialog's view before dialog.show().
        dialog.setView(relativeLayout);
        dialog.show();
        // The size is applied after show. The width is the screen width minus 60 dp, and the
        // height is two thirds of the screen height, so a screen 1800 px tall gives a dialog 1200
        // px tall.
        dialog.getWindow().setLayout(AppConfig.getScreenWidth() - AppConfig.dpToPx(60.0f), (int)(((double)AppConfig.getScreenHeight()) / 1.5));
        return kotlin.Unit.INSTANCE;
    }
}
