/*
 * Builds a ConfirmOrCancelDialog, shows it at once and returns it, so the caller can attach the
 * click listener after it is already on screen.
 */
package dev.jk.com.piano.utils.dialog;

import android.content.Context;

import dev.jk.com.piano.view.ConfirmOrCancelDialog;

/**
 * 确认对话框：创建后立即显示
 */
public class ConfirmDialogUtil {

    /**
     * 按钮为"取消"和"确定"；标题为空时不显示标题
     */
    public static ConfirmOrCancelDialog showDefaultConfirmDialog(Context context, String title, String message) {
        // The fixed labels mean cancel and confirm. Neither is empty, so both buttons always show
        // here.
        return showConfirmDialog(context, title, message, "取消", "确定");
    }

    /**
     * cancelText为空时只显示确认按钮
     */
    public static ConfirmOrCancelDialog showConfirmDialog(Context context, String title, String message, String cancelText, String confirmText) {
        ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context, title, message, cancelText, confirmText);
        dialog.show();
        return dialog;
    }
}
