/*
 * Gives callers one static entry to Glide: with returns Glide's RequestManager for the context, on
 * which load and into are chained.
 */
package shared.app.core.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载入口（Glide）
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
