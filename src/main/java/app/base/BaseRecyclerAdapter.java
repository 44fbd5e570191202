/*
 * Adapter base that keeps its items in its own list. setData replaces them all, addItem inserts
 * one and sends the matching insert notice, and getItemCount and getItem read from that same list.
 */
package app.base;

import android.content.Context;

import d.h.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据保存在一个 List 中
 */
public abstract class BaseRecyclerAdapter<T> extends e_2<e_2<?>.e_3> {

    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<T> list) {
        // Clearing comes first, so setData(null) leaves the adapter with zero items.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void addItem(T item) {
        addItem(data.size(), item);
    }

    public void addItem(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }
}
