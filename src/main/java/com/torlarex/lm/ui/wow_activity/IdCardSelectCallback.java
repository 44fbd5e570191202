/*
 * Handles one pick from the image selector for one ID-card side. It first resets that side's URL
 * to "0", which also clears its server id. It then reads the image's size to choose the rotation
 * and starts an upload. The upload callback reaches back through this object's activity, view and
 * rotation fields.
 */
package com.torlarex.lm.ui.wow_activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.torlarex.lm.ui.activity.ImageSelectActivity;

import shared.app.core.oss.OssUploader;

import java.io.File;
import java.util.List;

public class IdCardSelectCallback implements ImageSelectActivity.ImageSelectCallback {
    public final TransactionAuthActivity activity;
    public final View view;

    public int rotation;

    public IdCardSelectCallback(TransactionAuthActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        rotation = 0;
    }

    @Override
    public void onImageSelected(List<String> imagePathList) {

        if (view == activity.getIdCardBackImage()) {
            activity.setBackImageUrl("0");
        } else if (view == activity.getIdCardFrontImage()) {
            activity.setFrontImageUrl("0");
        }
        File file = new File(imagePathList.get(0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels; for example,
        // 3000x4000 gives rotation 90, while 4000x3000 leaves it at 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // 竖向图片显示时旋转 90 度
        if (options.outWidth < options.outHeight) {
            rotation = 90;
        }
        OssUploader.getInstance()
                .upload(imagePathList.get(0), 1, new IdCardUploadCallback(this));
    }

    @Override
    public void onCancel() {
    }
}
