/*
 * Inflates a layout into a focusable, full-width, wrap-height popup. The caller's click listener
 * goes on every listed button except the last, and the last one dismisses the popup. Building the
 * popup dims the activity window to half opacity. The class never resets that alpha itself, so a
 * caller can restore it with backgroundAlpha, for example from a dismiss listener set through
 * setOnDismissListener.
 */
package dev.jk.com.piano.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 底部弹窗：前面的按钮交给调用者处理，最后一个按钮（取消）关闭弹窗；弹窗出现时背景变暗
 */
public class BottomPopwindow {
    private final PopupWindow mPopupWindow;

    /**
     * buttonIds must not be empty: with no ids, length - 1 is -1 and the lookup of the last id
     * throws. Every id must exist in the layout, or findViewById returns null and setting the
     * listener fails.
     */
    public BottomPopwindow(Activity activity, int layoutResId, View.OnClickListener onClickListener, int... buttonIds) {
        View contentView = LayoutInflater.from(activity).inflate(layoutResId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < buttonIds.length - 1; i++) {
            contentView.findViewById(buttonIds[i]).setOnClickListener(onClickListener);
        }
        contentView.findViewById(buttonIds[buttonIds.length - 1]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Gives the popup a transparent background (color 0). Together with setOutsideTouchable,
        // this lets a touch outside the popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Dimming happens here in the constructor, before showAtLocation is called.
        backgroundAlpha(activity, 0.5f);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 设置界面背景透明度
     */
    public void backgroundAlpha(Activity activity, float alpha) {
        // Changes the whole activity window's alpha: 1 is fully opaque and 0.5 is half dimmed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
