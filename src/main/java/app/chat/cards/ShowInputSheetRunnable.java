package app.chat.cards;

import app.chat.activity.BaseActivity;
import app.chat.callbacks.SelectionCallback;
import app.chat.json.JsonSerializer;
import app.chat.sheets.InputBottomSheet;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Y_2;
import androidx.fragment.app.a_2;

/**
 * Opens the input bottom sheet for a button input card. The message meta is passed to the sheet as
 * JSON under the "data" key.
 */
public final class ShowInputSheetRunnable implements Runnable {
    @Override
    public final void run() {
        ButtonInputHolder buttonInputHolder = holder;
        Context context = buttonInputHolder.buttonContainer.getContext();
        // The container's context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        Y_2 supportFragmentManager = activity.getSupportFragmentManager();
        InputBottomSheet inputBottomSheet = new InputBottomSheet();
        inputBottomSheet.selectionCallback = new SelectionCallback(13, this);
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonSerializer.instance.toJson(buttonInputHolder.message.getMeta()));
        inputBottomSheet.U(bundle);
        a_2 fragmentTransaction = new a_2(supportFragmentManager);
        fragmentTransaction.h(2131231261, inputBottomSheet, null, 1);
        fragmentTransaction.c(null);
        fragmentTransaction.g(true, true);
    }

    public final ButtonInputHolder holder;

    public ShowInputSheetRunnable(ButtonInputHolder buttonInputHolder) {
        this.holder = buttonInputHolder;
    }
}
