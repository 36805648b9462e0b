/*
 * A plain AppCompatTextView subclass with no behaviour of its own.
 */
package com.zoho.livechat.android.modules.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The SDK's text view in chat rows. */
public class MobilistenTextView extends AppCompatTextView {
    public MobilistenTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor for views declared in XML.
     */
    public MobilistenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
