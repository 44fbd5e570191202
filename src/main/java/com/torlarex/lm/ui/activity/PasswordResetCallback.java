/*
 * Handles the password-change response. A 200 code shows a success tips dialog for 2000 ms and
 * finishes the activity when the dialog is dismissed; any other code passes the server message to
 * k.u.
 */
package com.torlarex.lm.ui.activity;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.PasswordApi;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import d.h.g.k;
import app.ui.dialog.TipsDialog;

/**
 * The listener passed in goes straight to the superclass.
 */
public class PasswordResetCallback extends HttpCallback<PasswordApi.Bean> {

    public final PasswordResetActivity activity;

    public PasswordResetCallback(PasswordResetActivity activity, OnHttpListener listener) {
        super(listener);

        this.activity = activity;
    }

    @Override
    public void onSucceed(PasswordApi.Bean result) {
        if (result.getCode() == 200) {
            // The activity's getActivity supplies the dialog context, and the dialog text comes
            // from the result's data field.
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
