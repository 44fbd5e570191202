/*
 * Picks images with the system chooser and hands back local copies. start keeps the callback in a
 * static field, onCreate launches ACTION_GET_CONTENT, and onActivityResult copies each chosen Uri
 * into the cache directory and reports the paths. Only one selection can wait at a time, since a
 * second start replaces the stored callback.
 */
package com.torlarex.lm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：交给系统图片选择器，把选中的图片复制到应用缓存，回调其路径
 */
public final class ImageSelectActivity extends AppCompatActivity {

    private static final String INTENT_KEY_MAX = "max";
    private static final int REQUEST_PICK = 1;

    /** 当前等待结果的回调 */
    private static ImageSelectCallback pendingCallback;

    public static void start(Activity activity, int max, ImageSelectCallback callback) {
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, ImageSelectActivity.class).putExtra(INTENT_KEY_MAX, max));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only when there is no saved state keeps a recreated activity from opening a
        // second chooser.
        if (savedInstanceState == null) {
            // Multiple choice is requested only when max exceeds 1, and max defaults to 1.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(INTENT_KEY_MAX, 1) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageSelectCallback callback = pendingCallback;
        // Clearing the static field before reporting means each callback fires at most once.
        pendingCallback = null;
        finish();
        if (callback == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(INTENT_KEY_MAX, 1);
            if (data.getClipData() != null) {
                // Stops at max paths: with max 3 and five images chosen, at most three paths
                // return. A failed copy adds no path, so a later item can take its place.
                for (int i = 0; i < data.getClipData().getItemCount() && paths.size() < max; i++) {
                    addCopy(data.getClipData().getItemAt(i).getUri(), paths);
                }
            } else if (data.getData() != null) {
                addCopy(data.getData(), paths);
            }
        }
        // No paths, whether from a cancelled chooser or from failed copies, is reported as
        // onCancel rather than as an empty list.
        if (paths.isEmpty()) {
            callback.onCancel();
        } else {
            callback.onImageSelected(paths);
        }
    }

    private void addCopy(Uri uri, List<String> paths) {
        File copy = new File(getCacheDir(), "select_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            paths.add(copy.getPath());
        } catch (IOException | NullPointerException e) {
            copy.delete();
        }
    }

    public interface ImageSelectCallback {

        void onImageSelected(List<String> data);

        void onCancel();
    }
}
