/*
 * A styled dialog with a title, a message and two buttons, both routed to this class's own
 * onClick. A title that is null or empty hides the title view, and an empty cancelText hides the
 * cancel button. Any button click dismisses the dialog first, then calls the listener if one is
 * set. The button's id decides whether that is sureClick or cancelClick.
 */
package dev.jk.com.piano.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dev.jk.com.piano.R;

/**
 * 确认/取消对话框；点任一按钮后回调并关闭
 */
public class ConfirmOrCancelDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setConfirmOrCancelDialogClickListener is called. Until then, a click only
     * dismisses the dialog.
     */
    private ConfirmOrCancelDialogClickListener mListener;

    public interface ConfirmOrCancelDialogClickListener {
        void sureClick();

        void cancelClick();
    }

    /**
     * 标题为空时不显示；cancelText为空时不显示取消按钮
     */
    public ConfirmOrCancelDialog(Context context, String title, String message, String cancelText, String confirmText) {
        super(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_or_cancel, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_confirm_dialog);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_message_confirm_dialog)).setText(message);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_confirm_dialog);
        btnCancel.setText(cancelText);
        // A cancel button hidden this way still has its listener but cannot be tapped while it is
        // gone.
        btnCancel.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        btnCancel.setOnClickListener(this);
        Button btnSure = (Button) view.findViewById(R.id.btn_sure_confirm_dialog);
        btnSure.setText(confirmText);
        // Both buttons share onClick, which tells them apart by view id.
        btnSure.setOnClickListener(this);
        setContentView(view);
    }

    /**
     * Returns this for chaining, so it can follow the value returned by
     * ConfirmDialogUtil.showConfirmDialog.
     */
    public ConfirmOrCancelDialog setConfirmOrCancelDialogClickListener(ConfirmOrCancelDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs. Any id other than the confirm button's
        // counts as a cancel.
        dismiss();
        if (mListener != null) {
            if (v.getId() == R.id.btn_sure_confirm_dialog) {
                mListener.sureClick();
            } else {
                mListener.cancelClick();
            }
        }
    }
}
