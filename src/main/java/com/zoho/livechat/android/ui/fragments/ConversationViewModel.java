package com.zoho.livechat.android.ui.fragments;

import androidx.lifecycle.ViewModel;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.ArrayList;
import java.util.List;

/** The visitor's conversations and the search over them. */
public class ConversationViewModel extends ViewModel {
    public final List<SalesIQChat> chats = new ArrayList<>();
    /** The search key of the latest search, or null. */
    public String searchKey;
}
