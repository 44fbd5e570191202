/*
 * Callbacks from InputDialogBuilder: either the confirmed text or a cancel.
 */
package app.ui.dialog.input;

import d.h.b.f_2;

/**
 * 输入对话框的回调
 */
public interface InputDialogListener {

    void onConfirm(f_2 dialog, String content);

    void onCancel(f_2 dialog);
}
