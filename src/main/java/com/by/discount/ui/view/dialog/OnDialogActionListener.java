/*
 * Callbacks through which a dialog reports confirm or cancel, with an order number and itself.
 */
package com.by.discount.ui.view.dialog;

/**
 * 对话框事件监听
 */

public interface OnDialogActionListener {
    void onConfirm(String orderNo, BaseDialogFragment dialog);
    void onCancel(String orderNo, BaseDialogFragment dialog);

}
