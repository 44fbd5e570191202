package com.torlarex.lm.ui.wow_activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import d.d.a.s.r.d.d0;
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
                .t(url)
                .J0(new d0(uploadCallback.callback.rotation))
                .k1(((AppCompatImageView) uploadCallback.callback.view));
    }
}
