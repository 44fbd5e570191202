package com.torlarex.lm.ui.wow_activity;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import d.h.g.k;
import shared.app.core.oss.OssUploader;

/**
 * Routes OSS upload events back to the photo view chosen in the select callback.
 */
public class IdCardUploadCallback implements OssUploader.UploadCallback {
    public final IdCardSelectCallback callback;

    public IdCardUploadCallback(IdCardSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
        if (callback.view == callback.activity.getIdCardBackImage()) {
            callback.activity.setBackImageUrl(url);
        } else if (callback.view == callback.activity.getIdCardFrontImage()) {
            callback.activity.setFrontImageUrl(url);
        }
        // Stores the URL as the side's, then asks the server for the id that the submit check reads.
        callback.activity.uploadImage(url);
        // OSS callbacks may arrive off the main thread, so view updates are posted to the UI
        // thread.
        callback.activity.runOnUiThread(new ShowImageTask(this, url));
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // On failure the side stays "0", so submit keeps asking for this photo; its bar is hidden.
        k.u("上传失败");
        callback.activity.runOnUiThread(() -> sideProgressBar().setVisibility(View.GONE));
    }

    /** The progress bar of the side this upload is for. */
    public ProgressBar sideProgressBar() {
        return callback.view == callback.activity.getIdCardBackImage()
                ? callback.activity.getIdCardBackProgressBar() : callback.activity.getIdCardFrontProgressBar();
    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        callback.activity.runOnUiThread(new UploadProgressTask(this, currentSize, totalSize));
    }
}
