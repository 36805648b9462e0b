/*
 * Sets the chat screen's layout and title, then on first creation only adds a ChatFragment to the
 * host container, passing it the launching intent's extras as arguments.
 */
package com.zoho.livechat.android.ui.activities;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import app.chat.ui.ChatFragment;
import com.zoho.livechat.android.R;

/** The chat screen's activity: an action bar over the {@link ChatFragment}. */
public class ChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle(R.string.chat_title);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second one.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment_host, fragment).commitNow();
        }
    }
}
