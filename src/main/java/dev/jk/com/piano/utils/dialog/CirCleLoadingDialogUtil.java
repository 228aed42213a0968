/*
 * Keeps at most one loading dialog, in a static field. Showing a new one first dismisses and
 * clears the old one. Dismissing tolerates a dialog whose activity window is already gone.
 */
package dev.jk.com.piano.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dev.jk.com.piano.R;

/**
 * 加载中对话框：同一时间只显示一个
 */
public class CirCleLoadingDialogUtil {

    private static Dialog mDialog;

    public static void showCircleProgressDialog(Context context, String message) {
        dismissCircleProgressDialog();
        // A finishing activity is not given a new dialog, so nothing is shown and mDialog stays
        // null after the dismiss above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_circle_loading, null);
        ((TextView) view.findViewById(R.id.tv_message_loading_dialog)).setText(message);
        mDialog = new Dialog(context, R.style.Dialog);
        mDialog.setContentView(view);
        // Touches outside the dialog do not close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 没有对话框或所属界面已关闭时什么也不做
     */
    public static void dismissCircleProgressDialog() {
        if (mDialog != null) {
            try {
                // Dismissing can throw IllegalArgumentException when the owning activity's window
                // is already gone. The catch below swallows that case.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所属界面已关闭
            }
            // Cleared even when dismiss threw, so the next call does not try the same dialog again
            // and the field stops holding its context.
            mDialog = null;
        }
    }
}
