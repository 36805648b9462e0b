package com.zoho.livechat.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.notification.NotificationCallbackHolder;
import imaging.ImageSaver;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.InputStream;
import java.net.URL;

/** Shows a bot card's image full screen, with a menu to share or save it. */
public class ViewBotCardImageActivity extends AppCompatActivity {
    /** The image shown. */
    public static String imageUrl;
    /** The file name the image is shared or saved under. */
    public static String fileName;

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
        image.setContentDescription(imageUrl);
        root.addView(image);
        setContentView(root);
        String url = imageUrl;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                LiveChatUtil.log(e);
            }
        }).start();
    }

    /** The storage permission that saving asked for below API 29 (code 401): granted, the image is saved now. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 401 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ImageSaver.saveInBackground(this, imageUrl, null, fileName);
        }
    }

    /** Shows the image of a card (a tap on it) full screen; fileName is the name it is saved and shared under. */
    public static void open(Context context, String imageUrl, String fileName) {
        ViewBotCardImageActivity.imageUrl = imageUrl;
        ViewBotCardImageActivity.fileName = fileName;
        context.startActivity(new Intent(context, ViewBotCardImageActivity.class));
    }
}
