package com.zoho.livechat.android;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notification.NotificationCallbackHolder;

/** Shows a bot card's image full screen, with a menu to share or save it. */
public class ViewBotCardImageActivity extends AppCompatActivity {
    /** The image shown. */
    public static String S;
    /** The file name the image is shared or saved under. */
    public static String T;

    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.inflateMenu(R.menu.siq_image_viewer);
        toolbar.setOnMenuItemClickListener(new NotificationCallbackHolder(0, this));
        root.addView(toolbar);
        ImageView image = new ImageView(this);
        image.setContentDescription(S);
        root.addView(image);
        setContentView(root);
    }
}
