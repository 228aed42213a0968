/*
 * A bottom popup whose camera and album buttons go to the caller's listener, and whose third
 * button, last in the list, only closes it.
 */
package dev.jk.com.piano.view;

import android.app.Activity;
import android.view.View;

import dev.jk.com.piano.R;

/**
 * 选择照片来源的底部弹窗：拍照、从相册选择、取消
 */
public class ChoosePhotoPopwindow extends BottomPopwindow {

    public ChoosePhotoPopwindow(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.layout.popwindow_choose_photo, onClickListener,
                R.id.btn_camera_popwindow, R.id.btn_album_popwindow, R.id.btn_cancel_photo_popwindow);
    }
}
