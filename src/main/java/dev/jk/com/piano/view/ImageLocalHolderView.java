/*
 * A banner page holder that shows a drawable resource id as a centre-cropped image.
 */
package dev.jk.com.piano.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 轮播页：显示本地图片
 */
public class ImageLocalHolderView implements Holder<Integer> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // createView must run before UpdateUI, which uses the view stored here. Each holder owns
        // just one view.
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        mImageView.setImageResource(data);
    }
}
