/*
 * Runs on the UI thread for each upload progress report, showing the matching side's bar and
 * setting it to the percentage sent.
 */
package com.torlarex.lm.ui.wow_activity;

import android.view.View;

public class UploadProgressTask implements Runnable {

    private final IdCardUploadCallback uploadCallback;
    private final long currentSize, totalSize;

    public UploadProgressTask(IdCardUploadCallback uploadCallback, long currentSize, long totalSize) {
        this.uploadCallback = uploadCallback;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        // The side is found by comparing the picked view with the activity's images; a view that
        // matches neither changes nothing.
        if (uploadCallback.callback.view == uploadCallback.callback.activity.getIdCardBackImage()) {
            uploadCallback.callback.activity.getIdCardBackProgressBar().setVisibility(View.VISIBLE);
            uploadCallback.callback.activity.getIdCardBackProgressBar().setMax(100);
            // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048 bytes
            // gives 51200 / 2048 = 25. totalSize must be non-zero or the division throws.
            uploadCallback.callback.activity.getIdCardBackProgressBar().setProgress((int) (currentSize * 100 / totalSize));
        } else if (uploadCallback.callback.view == uploadCallback.callback.activity.getIdCardFrontImage()) {
            uploadCallback.callback.activity.getIdCardFrontProgressBar().setVisibility(View.VISIBLE);
            uploadCallback.callback.activity.getIdCardFrontProgressBar().setMax(100);
            uploadCallback.callback.activity.getIdCardFrontProgressBar().setProgress((int) (currentSize * 100 / totalSize));
        }
    }
}
