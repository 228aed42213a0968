/*
 * Shows a remote image in a full-screen, focusable popup that the user can pinch to zoom and tap
 * to close. A null or empty URL shows a short toast and opens nothing. A scale detector and the
 * image's touch listener share the image view: the detector changes its scale, and the listener
 * closes the popup on a one-finger release that is not part of a pinch.
 */
package dev.jk.com.piano.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import dev.jk.com.piano.utils.ImageLoaderUtil;

/**
 * 浮动的大图：全屏弹出，双指缩放，点击关闭
 */
public class FlotageScaleImageView {

    public void ShowPopupWindow(View anchor, String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            Toast.makeText(anchor.getContext(), "暂无资质证书", Toast.LENGTH_SHORT).show();
            return;
        }
        final ImageView imageView = new ImageView(anchor.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        ImageLoaderUtil.displayImage(imageUrl, imageView);
        final PopupWindow popupWindow = new PopupWindow(imageView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        final ScaleGestureDetector detector = new ScaleGestureDetector(anchor.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // The new scale is clamped to 1–4. Example: scale 2 with factor 3 gives 6,
                        // clamped to 4; scale 2 with factor 0.4 gives 0.8, clamped to 1.
                        float scale = Math.max(1f, Math.min(4f, imageView.getScaleX() * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // The check for no pinch in progress stops the finger lifted at the end of a zoom
                // from closing the popup.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !detector.isInProgress() && event.getPointerCount() == 1) {
                    popupWindow.dismiss();
                }
                // Every event is consumed, so the detector keeps receiving the whole gesture.
                return true;
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
