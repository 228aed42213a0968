/*
 * A bottom popup whose male and female buttons go to the caller's listener, and whose last, cancel
 * button only closes it.
 */
package dev.jk.com.piano.view;

import android.app.Activity;
import android.view.View;

import dev.jk.com.piano.R;

/**
 * 选择性别的底部弹窗：男、女、取消
 */
public class ChooseSexPopwindow extends BottomPopwindow {

    public ChooseSexPopwindow(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.layout.popwindow_choose_sex, onClickListener,
                R.id.btn_male, R.id.btn_female, R.id.btn_cancel_sex_popwindow);
    }
}
