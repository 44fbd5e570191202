/*
 * A builder based on h_2.b_2 whose constructor passes the copy_popup layout to u.
 */
package app.ui.popup;

import android.content.Context;

import com.torlarex.lm.R;

import d.h.b.h_2;

public final class CopyPopup {

    public static final class CopyPopupBuilder extends h_2.b_2<CopyPopupBuilder> {

        public CopyPopupBuilder(Context context) {
            super(context);
            u(R.layout.copy_popup);
        }
    }
}
