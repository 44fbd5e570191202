/*
 * Builds and shows a list-choice f_2. Builder collects the title, options, mode, pre-checked
 * positions and listener, and show assembles a title, a ListView, and cancel and confirm buttons.
 * Confirm gathers the checked positions into a map from index to option and passes it to the
 * listener. Cancel goes through the f_2's cancel listener to onCancel.
 */
package shared.app.core.ui.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import d.h.b.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选择对话框：单选或多选，确定时把选中的下标与选项交给 onSelected
 */
public final class SelectDialog {

    public static final class Builder {

        private final Context context;
        private String title;
        /**
         * setList must run before show, since the ListView adapter and the confirm loop both read
         * this list.
         */
        private List<String> options;
        private boolean singleSelect;
        /**
         * Empty by default, so nothing is pre-checked unless setSelect is called.
         */
        private int[] selected = new int[0];
        /**
         * Must be set before show, because both the cancel listener and confirm call it without a
         * null check.
         */
        private Listener<String> listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setList(String... options) {
            this.options = Arrays.asList(options);
            return this;
        }

        public Builder setSingleSelect() {
            singleSelect = true;
            return this;
        }

        public Builder setSelect(int... positions) {
            selected = positions;
            return this;
        }

        public Builder setListener(Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        public f_2 show() {
            f_2 dialog = new f_2(context);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            ListView listView = new ListView(context);
            // Without setSingleSelect, the list allows several checks at once.
            listView.setChoiceMode(singleSelect ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(context, singleSelect
                    ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, options));
            for (int position : selected) {
                listView.setItemChecked(position, true);
            }
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> dialog.cancel());
            dialog.setOnCancelListener(d -> listener.onCancel(dialog));
            Button confirm = new Button(context);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(v -> {
                HashMap<Integer, String> data = new HashMap<>();
                // In single mode this array still reports the one checked row, so the map holds at
                // most one entry.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Options 甲, 乙, 丙 with 0 and 2 checked give {0=甲, 2=丙}. With nothing checked the
                // map is empty, and onSelected is still called.
                for (int i = 0; i < options.size(); i++) {
                    if (checked.get(i)) {
                        data.put(i, options.get(i));
                    }
                }
                dialog.dismiss();
                listener.onSelected(dialog, data);
            });
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(titleView);
            content.addView(listView);
            content.addView(cancel);
            content.addView(confirm);
            dialog.setContentView(content);
            dialog.show();
            return dialog;
        }
    }

    public interface Listener<T> {

        void onSelected(f_2 dialog, HashMap<Integer, T> data);

        void onCancel(f_2 dialog);
    }
}
