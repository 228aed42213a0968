/*
 * A compound title bar that inflates include_title into itself. It exposes the title text and the
 * left and right text and image buttons as public fields, for screens to fill in and wire up.
 */
package dev.jk.com.piano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.jk.com.piano.R;

/**
 * 通用标题栏：左右各有文字按钮和图片按钮，中间为标题
 */
public class TitleBar extends RelativeLayout {
    public TextView tvTitle;
    public Button btnLeft;
    public ImageButton imgBtnLeft;
    public Button btnRight;
    public ImageButton imgBtnRight;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to the bar, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.include_title, this);
        tvTitle = (TextView) findViewById(R.id.tv_title_include_title);
        btnLeft = (Button) findViewById(R.id.btn_left_include_title);
        imgBtnLeft = (ImageButton) findViewById(R.id.img_btn_left_include_title);
        btnRight = (Button) findViewById(R.id.btn_right_include_title);
        imgBtnRight = (ImageButton) findViewById(R.id.img_btn_right_include_title);
    }
}
