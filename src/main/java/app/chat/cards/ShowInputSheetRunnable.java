/*
 * Opens an InputBottomSheet for a ButtonInputHolder's message when run; that holder's click
 * handler posts it. It serializes the message's meta to JSON under the "data" argument and
 * attaches a SelectionCallback built with this runnable. It then adds the sheet in a fragment
 * transaction that is put on the back stack.
 */
package app.chat.cards;

import app.chat.callbacks.SelectionCallback;
import app.chat.json.JsonSerializer;
import app.chat.sheets.InputBottomSheet;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class ShowInputSheetRunnable implements Runnable {
    @Override
    public final void run() {
        ButtonInputHolder buttonInputHolder = holder;
        Context context = buttonInputHolder.buttonContainer.getContext();
        // The container's context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        InputBottomSheet inputBottomSheet = new InputBottomSheet();
        inputBottomSheet.selectionCallback = new SelectionCallback(13, this);
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonSerializer.instance.toJson(buttonInputHolder.message.getMeta()));
        inputBottomSheet.setArguments(bundle);
        // addToBackStack lets Back remove the sheet. commitAllowingStateLoss lets the delayed
        // commit run even if the activity has already saved its state, in which case the
        // transaction can be lost on restore.
        supportFragmentManager.beginTransaction().add(2131231261, inputBottomSheet, null).addToBackStack(null).commitAllowingStateLoss();
    }

    public final ButtonInputHolder holder;

    public ShowInputSheetRunnable(ButtonInputHolder buttonInputHolder) {
        this.holder = buttonInputHolder;
    }
}
