/*
 * Lists the images of a character check, one rpuser_image_item per entry. Item 0 is a drawable
 * resource id stored as a String and set directly, and every later item is an address loaded
 * through ImageLoader.
 */
package shared.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torlarex.lm.R;

import app.base.BaseRecyclerAdapter;
import d.h.b.e_2;
import shared.app.core.image.glide.ImageLoader;

/**
 * 人物检查的图片列表：第 0 项是添加图标（资源 id 的字符串），其后是已上传图片的地址
 */
public final class RPUserImageAdapter extends BaseRecyclerAdapter<String> {

    public RPUserImageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rpuser_image_item, parent, false));
    }

    public final class ViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final ImageView imageView;

        ViewHolder(android.view.View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.Aiv_rpui_image);
        }

        @Override
        public void T(int position) {
            if (position == 0) {
                // Position alone picks this branch, so item 0 must hold a decimal resource id. Any
                // other text, an address included, makes Integer.parseInt throw
                // NumberFormatException.
                imageView.setImageResource(Integer.parseInt(getItem(position)));
            } else {
                ImageLoader.with(getContext()).load(getItem(position)).into(imageView);
            }
        }
    }
}
