package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.Rotate;
import shared.app.core.image.glide.ImageLoader;

/**
 * Runs on the UI thread after an upload finishes, hiding its side's progress bar and loading the
 * image into the picked view.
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
        // Only this side's bar is hidden, so an upload still running on the other side keeps its bar.
        uploadCallback.sideProgressBar().setVisibility(View.GONE);
        ImageLoader.with(uploadCallback.callback.activity.getActivity())
                .load(url)
                .transform(new Rotate(uploadCallback.callback.rotation))
                .into(((AppCompatImageView) uploadCallback.callback.view));
    }
}
