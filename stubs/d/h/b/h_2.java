// Stand-in for the outside UI library's popup window (a plain Android PopupWindow) and its builder.
package d.h.b;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow that wraps its content, and a chained builder that holds a content view,
 * gravity and animation style, builds one popup on the first k() and reuses it.
 */
public class h_2 extends PopupWindow {

    public h_2(View content) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    @SuppressWarnings("unchecked")
    public static class b_2<B extends b_2<?>> {

        private final Context context;
        private View content;
        private int gravity = Gravity.NO_GRAVITY;
        private int animStyle = -1;
        private h_2 popup;

        public b_2(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Resources w() {
            return context.getResources();
        }

        public String M(int id) {
            return context.getString(id);
        }

        public B u(int layoutId) {
            return x(LayoutInflater.from(context).inflate(layoutId, null));
        }

        public B x(View view) {
            content = view;
            return (B) this;
        }

        public B z(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B q(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        /** The popup, made on first use. */
        public h_2 k() {
            if (popup == null) {
                popup = new h_2(content);
                popup.setAnimationStyle(animStyle);
            }
            return popup;
        }

        public h_2 showAsDropDown(View anchor) {
            k().showAsDropDown(anchor, 0, 0, gravity);
            return popup;
        }

        public void i() {
            if (popup != null) {
                popup.dismiss();
            }
        }
    }
}
