package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.Rotate;
import shared.app.core.image.glide.ImageLoader;

/**
 * Runs on the UI thread after an upload finishes, hiding both progress bars and loading the image
 * into the picked view.
 */
public class ShowImageTask implements Runnable {
    private final IdCardUploadCallback uploadCallback;
    private final String url;

    public ShowImageTask(IdCardUploadCallback uploadCallback, String url) {
        this.uploadCallback = uploadCallback;
        this.url = url;
    }

    @Override
    public void run() {
        // Both bars are hidden even if only one side was uploading, which also hides a progress
        // bar still shown for the other side.
        uploadCallback.callback.activity.getIdCardBackProgressBar().setVisibility(View.GONE);
        uploadCallback.callback.activity.getIdCardFrontProgressBar().setVisibility(View.GONE);
        ImageLoader.with(uploadCallback.callback.activity.getActivity())
                .load(url)
                .transform(new Rotate(uploadCallback.callback.rotation))
                .into(((AppCompatImageView) uploadCallback.callback.view));
    }
}
