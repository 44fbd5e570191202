/*
 * Callbacks from a list dialog: either the chosen item with its position, or a cancel.
 */
package app.ui.dialog.list;

import d.h.b.f_2;

/**
 * 列表对话框的回调
 */
public interface ListDialogListener<T> {

    void onSelected(f_2 dialog, int position, T item);

    void onCancel(f_2 dialog);
}
