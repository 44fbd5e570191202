/*
 * Builds and shows an f_2 with a title, a numeric password field and cancel and confirm buttons
 * stacked vertically. Confirm dismisses the dialog and passes the typed text to onConfirm. Cancel
 * goes through dialog.cancel, so the cancel listener reports it as onCancel.
 */
package app.ui.dialog.input;

import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import d.h.b.f_2;

/**
 * 带标题的密码输入对话框：确定时把输入交给 onConfirm，取消时回调 onCancel
 */
public final class InputDialogBuilder {

    private final Context context;
    private String title;
    /**
     * This must be set before the user presses either button, since both callbacks call it without
     * a null check.
     */
    private InputDialogListener listener;

    public InputDialogBuilder(Context context) {
        this.context = context;
    }

    public InputDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialogBuilder setListener(InputDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public f_2 showDialog() {
        f_2 dialog = new f_2(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        EditText input = new EditText(context);
        // The number class combined with the password variation gives a digits-only field whose
        // input is masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dialog.cancel());
        // The cancel button only calls dialog.cancel; the report to the listener happens here.
        dialog.setOnCancelListener(d -> listener.onCancel(dialog));
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // The text is read at click time, and an empty field gives an empty string.
            listener.onConfirm(dialog, input.getText().toString());
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleView);
        content.addView(input);
        content.addView(cancel);
        content.addView(confirm);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
