/*
 * Builder for a short-lived f_2 that shows an icon above a message. show builds a centred vertical
 * layout and installs one dismiss listener that forwards to every added listener. It then shows
 * the dialog and posts a dismiss after duration milliseconds.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import d.h.b.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示对话框：显示图标与文字，duration 毫秒后自动关闭，关闭时通知监听器
 */
public final class TipsDialog {

    public static final class Builder {

        private final Context context;
        /**
         * Listeners run in the order they were added, each given the same dialog.
         */
        private final List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
        private int icon;
        private CharSequence message;
        private int duration = 2000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder addOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListeners.add(listener);
            return this;
        }

        public f_2 show() {
            f_2 dialog = new f_2(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, not density-independent units.
            content.setPadding(40, 40, 40, 40);
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(iconView);
            content.addView(messageView);
            dialog.setContentView(content);
            // This one lambda loops over dismissListeners when the dismiss happens, so callers can
            // register any number of listeners through the builder.
            dialog.setOnDismissListener(d -> {
                for (DialogInterface.OnDismissListener listener : dismissListeners) {
                    listener.onDismiss(d);
                }
            });
            dialog.show();
            // The dismiss is posted on the content view after show runs; with the default duration
            // it fires 2000 ms later, on the UI thread.
            content.postDelayed(dialog::dismiss, duration);
            return dialog;
        }
    }
}
