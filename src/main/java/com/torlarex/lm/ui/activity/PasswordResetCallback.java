package com.torlarex.lm.ui.activity;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.PasswordApi;

import d.h.d.l.a;
import d.h.d.l.c_2;
import d.h.g.k;
import app.ui.dialog.TipsDialog;

/**
 * The lifecycle passed in goes straight to the superclass.
 */
public class PasswordResetCallback extends a<PasswordApi.Bean> {

    public final PasswordResetActivity activity;

    public PasswordResetCallback(PasswordResetActivity activity, c_2 lifecycle) {
        super(lifecycle);

        this.activity = activity;
    }

    @Override
    public void g0(PasswordApi.Bean result) {
        // Only code 200 counts as success. The success dialog shows for 2000 ms and finishes the
        // activity when dismissed.
        if (result.getCode() == 200) {
            new TipsDialog.Builder(activity.getActivity())
                    .setIcon(R.drawable.tips_finish_ic)
                    .setMessage(result.getData())
                    .setDuration(2000)
                    .addOnDismissListener(dialog -> activity.finish())
                    .show();
        } else {
            k.u(result.getMsg());
        }
    }
}
