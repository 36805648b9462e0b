/*
 * Adds nothing to PagerView: both constructors pass the context, plus the layout attributes when
 * inflated, straight to it.
 */
package com.zoho.livechat.android.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import ui.pager.PagerView;

/** The pager of the SDK's tabs. */
public class CustomViewPager extends PagerView {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
