package app.chat.cards;

import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.chat.details.CardDetailsFragment;
import app.chat.json.JsonSerializer;
import app.compat.CompatActivity;

/**
 * Opens the card details fragment for the holder's message. ActionCardViewHolder posts it 200 ms
 * after the tap.
 */
public final class OpenDisplayCardRunnable implements Runnable {
    public final ActionCardViewHolder holder;

    public OpenDisplayCardRunnable(ActionCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ActionCardViewHolder holder = this.holder;
        // The button's context must be a CompatActivity; any other context throws
        // ClassCastException here.
        FragmentManager supportFragmentManager = ((CompatActivity) holder.actionButton.getContext()).getSupportFragmentManager();
        CardDetailsFragment fragment = new CardDetailsFragment();
        fragment.listener = new CardDetailsListener(this);
        Bundle bundle = new Bundle();
        // The fragment receives the message meta as a JSON string under the "data" key.
        bundle.putString("data", JsonSerializer.instance.toJson(holder.message.getMeta()));
        fragment.U(bundle);
        BackStackRecord fragmentTransaction = new BackStackRecord(supportFragmentManager);
        fragmentTransaction.doAddOp(2131231261, fragment, null, 1);
        fragmentTransaction.c(null);
        fragmentTransaction.g(true, true);
    }
}
