/*
 * Builds a popup that lists text items and reports which one was tapped. The builder creates a
 * RecyclerView, passes it to x, and registers itself with a ListPopupAdapter through Y.
 * PopupBuilder styles the list with a white background and a dp_10 radius. Items can come from a
 * list, string resource ids or strings, and each is shown through toString. On a tap the builder
 * calls i() when dismissOnSelect is set, then passes the position and item to the listener if
 * there is one.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlarex.lm.R;

import app.base.BaseRecyclerAdapter;
import app.widget.PopupBackground.PopupBuilder;

import d.h.b.e_2;
import d.h.b.h_2;
import d.h.b.m.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListPopup {

    public static final class ListPopupBuilder
            extends h_2.b_2<ListPopupBuilder>
            implements e_2.c_2 {

        /** 条目点击监听器 */
        @Nullable
        private OnItemSelectedListener listener;

        /** RecyclerView 适配器 */
        private final ListPopupAdapter adapter;

        /** 选项点击后是否自动关闭对话框 */
        private boolean dismissOnSelect = true;

        public ListPopupBuilder(Context context) {
            super(context);
            RecyclerView recyclerView = new RecyclerView(context);
            // Wrap-content on both axes sizes the popup to its rows.
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            x(recyclerView);
            adapter = new ListPopupAdapter(getContext());
            adapter.Y(this);
            recyclerView.setAdapter(adapter);
            new PopupBuilder(context)
                    .setOrientation(Gravity.TOP)
                    .setGravity(Gravity.CENTER)
                    .setRadius((int) w().getDimension(R.dimen.dp_10))
                    .setBackgroundColor(Color.WHITE)
                    .apply(recyclerView);
        }

        /**
         * 设置条目列表
         */
        public ListPopupBuilder setItems(List item) {
            adapter.setData(item);
            return this;
        }

        /**
         * 设置条目列表
         */
        public ListPopupBuilder setItemsFromResIds(int... id) {
            // Each resource id is resolved through M, and the list is presized to the id count.
            ArrayList<CharSequence> list = new ArrayList<>(id.length);
            for (int itemId : id) {
                list.add(M(itemId));
            }
            return setItems(list);
        }

        /**
         * 设置条目列表
         */
        public ListPopupBuilder setItemsFromArray(String... item) {
            // Arrays.asList is backed by the passed array, so later writes to that array show in
            // the list.
            return setItems(Arrays.asList(item));
        }

        /**
         * 设置条目点击监听器
         */
        public ListPopupBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 条目点击后是否自动关闭对话框，默认为 true
         */
        public ListPopupBuilder setDismissOnSelect(boolean dismissOnSelect) {
            this.dismissOnSelect = dismissOnSelect;
            return this;
        }

        @Override
        public ListPopupBuilder z(int gravity) {
            // For vertical-center or center gravity, q(b_2.I) is called before delegating to the
            // base z.
            if (gravity == Gravity.CENTER_VERTICAL ||
                    gravity == Gravity.CENTER) {
                q(b_2.I);
            }
            return super.z(gravity);
        }

        @Override
        public void K(RecyclerView recyclerView, View itemView, int position) {
            // i() runs before the listener check, so dismissOnSelect takes effect even when no
            // listener is set.
            if (dismissOnSelect) {
                i();
            }
            if (listener == null) {
                return;
            }
            // The listener is stored as a raw type, so the item arrives as whatever object the
            // adapter holds.
            listener.onItemSelected(k(), position, adapter.getItem(position));
        }
    }

    public static final class ListPopupAdapter extends BaseRecyclerAdapter<Object> {

        /**
         * Private, so only ListPopupBuilder creates adapters.
         */
        private ListPopupAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public ListPopupAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // The view type is ignored; every holder builds its own TextView.
            return new ListPopupAdapter.ItemViewHolder();
        }

        /**
         * ViewHolder
         */
        public final class ItemViewHolder extends e_2<e_2<?>.e_3>.e_3 {

            private final TextView labelView;

            public ItemViewHolder() {
                // The TextView is the whole row view, and R() returns it for the cast.
                super(new TextView(ListPopupAdapter.this.getContext()));
                labelView = (TextView) R();
                labelView.setTextColor(ListPopupAdapter.this.W(R.color.black50));
                // getDimension returns pixels already scaled for the device, hence
                // COMPLEX_UNIT_PX.
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ListPopupAdapter.this.w().getDimension(R.dimen.sp_16));
            }

            @Override
            public void T(int position) {
                labelView.setText(ListPopupAdapter.this.getItem(position).toString());
                // Only row 0 gets top padding of dp_12, and every row gets dp_10 at the bottom, so
                // later rows are spaced by the bottom padding alone.
                labelView.setPaddingRelative((int) ListPopupAdapter.this.w().getDimension(R.dimen.dp_12),
                        position == 0 ? (int) ListPopupAdapter.this.w().getDimension(R.dimen.dp_12) : 0,
                        (int) ListPopupAdapter.this.w().getDimension(R.dimen.dp_12),
                        (int) ListPopupAdapter.this.w().getDimension(R.dimen.dp_10));
            }
        }
    }

    /**
     * T is chosen by the caller, but the builder calls it through a raw type, so nothing checks
     * that items really are T.
     */
    public interface OnItemSelectedListener<T> {

        /**
         * 条目点击事件
         *
         * @param dialog        对话框
         * @param position      选项下标从 0 开始
         * @param item          被点击的条目
         */
        void onItemSelected(h_2 dialog, int position, T item);
    }
}
