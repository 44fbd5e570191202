/*
 * Shows one image full-screen: start passes the address as the url extra, and onCreate makes a
 * bare ImageView the whole content and loads that address into it through ImageLoader.
 */
package com.torlarex.lm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import shared.app.core.image.glide.ImageLoader;

/**
 * 查看大图
 */
public final class ImagePreviewActivity extends AppCompatActivity {

    private static final String INTENT_KEY_URL = "url";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, ImagePreviewActivity.class).putExtra(INTENT_KEY_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // FIT_CENTER scales the image to fit inside the view while keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        ImageLoader.with(this).load(getIntent().getStringExtra(INTENT_KEY_URL)).into(image);
    }
}
