/*
 * Builds and shows an f_2 that holds a ListView of the strings, with a cancel row below it.
 * Clicking an item dismisses the dialog and reports the position and string to onSelected. The
 * cancel row calls dialog.cancel, and the cancel listener turns that into onCancel. Both callbacks
 * are skipped when no listener is set.
 */
package app.ui.dialog.list;

import android.content.Context;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import d.h.b.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表对话框：点击一项回调 onSelected 并关闭，取消时回调 onCancel
 */
public final class ListDialogBuilder {

    private final Context context;
    private List<String> list = new ArrayList<>();
    private ListDialogListener<String> listener;

    public ListDialogBuilder(Context context) {
        this.context = context;
    }

    public ListDialogBuilder setList(List<String> list) {
        // Stores the caller's reference; the click handler looks up the chosen string in it by
        // position.
        this.list = list;
        return this;
    }

    public ListDialogBuilder setListener(ListDialogListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public f_2 show() {
        f_2 dialog = new f_2(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                // Example: a click on the third row gives position 2 and list.get(2).
                listener.onSelected(dialog, position, list.get(position));
            }
        });
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        // This padding is 30 raw pixels above and below.
        cancel.setPadding(0, 30, 0, 30);
        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(listView);
        content.addView(cancel);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
