/*
 * Loads network images into an ImageView with Picasso. When the URL is null or empty it shows a
 * placeholder, clears the view, or leaves it alone, depending on the method. Circle and rounded
 * shapes come from RoundTransformation, which crops the bitmap to a centred square and redraws it
 * through a shader with rounded corners. Picasso caches the results under the transformation's
 * key.
 */
package dev.jk.com.piano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 网络图片加载（Picasso）；地址为空时显示占位图
 */
public class ImageLoaderUtil {

    public static void displayImage(String url, ImageView imageView, int placeholderResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
        } else {
            // The placeholder shows while loading and again if loading fails.
            Picasso.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // Clears the view so it does not keep an earlier image.
            imageView.setImageDrawable(null);
        } else {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    /**
     * 圆形图片（头像）
     */
    public static void displayImageCircle(String url, ImageView imageView) {
        // An empty URL leaves the view unchanged.
        if (!TextUtils.isEmpty(url)) {
            // -1 selects a full circle.
            Picasso.with(imageView.getContext()).load(url).transform(new RoundTransformation(-1)).into(imageView);
        }
    }

    /**
     * 圆角图片，radius为圆角半径（dp）
     */
    public static void displayImageCornerRound(String url, ImageView imageView, int radius, int placeholderResId) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderResId);
        } else {
            RequestCreator request = Picasso.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId);
            // The radius is converted from dp to pixels before the transform runs.
            request.transform(new RoundTransformation(DensityUtil.dip2px(imageView.getContext(), radius))).into(imageView);
        }
    }

    /**
     * 圆角裁剪；半径为负时裁成圆形
     */
    private static class RoundTransformation implements Transformation {
        private final int mRadius;

        RoundTransformation(int radius) {
            mRadius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // Centre crop: a 300×200 source gives a 200×200 square starting at x 50, y 0.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // A negative radius becomes half the side, turning the rounded square into a circle: a
            // 200 px side gives radius 100.
            float radius = mRadius < 0 ? size / 2f : mRadius;
            new Canvas(output).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
            // createBitmap can return the source itself when the crop covers all of it, so the
            // square is recycled separately only when it is a distinct bitmap.
            if (square != source) {
                square.recycle();
            }
            // Picasso expects the input bitmap to be recycled when a new one is returned.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Each radius gets its own key, so a cached result for one radius is never reused for
            // another.
            return "round" + mRadius;
        }
    }
}
