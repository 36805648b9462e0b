/*
 * Opens the card details screen for the message held by an ActionCardViewHolder. The message meta
 * is passed to a new CardDetailsFragment as JSON.
 */
package app.chat.cards;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.chat.details.CardDetailsFragment;
import app.chat.json.JsonSerializer;

public final class OpenDisplayCardRunnable implements Runnable {
    public final ActionCardViewHolder holder;

    public OpenDisplayCardRunnable(ActionCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ActionCardViewHolder holder = this.holder;
        // The button's context must be a FragmentActivity; any other context throws
        // ClassCastException here.
        FragmentManager supportFragmentManager = ((FragmentActivity) holder.actionButton.getContext()).getSupportFragmentManager();
        CardDetailsFragment fragment = new CardDetailsFragment();
        fragment.listener = new CardDetailsListener(this);
        Bundle bundle = new Bundle();
        // The meta travels as a JSON string under the argument key "data".
        bundle.putString("data", JsonSerializer.instance.toJson(holder.message.getMeta()));
        fragment.setArguments(bundle);
        // add keeps any fragment already in the container, and addToBackStack lets Back remove
        // this one. commitAllowingStateLoss avoids an exception if the activity has already saved
        // its state, but then the transaction can be lost when the state is restored.
        supportFragmentManager.beginTransaction().add(2131231261, fragment, null).addToBackStack(null).commitAllowingStateLoss();
    }
}
