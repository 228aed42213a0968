/*
 * Base screen for the app. onCreate records the context, creates the token-expiry handler,
 * registers the activity with the shared ActivityManager and plays a slide-in animation, and
 * onDestroy removes the activity again. It caches the default display for width and height
 * queries. Subclasses call an initTitle method after setContentView to fill the TitleBar; its
 * image buttons report to this class's onClick, where the left image button finishes the screen
 * with a slide-out animation.
 */
package dev.jk.com.piano.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.view.TitleBar;

/**
 * 基类activity，管理手机屏幕
 */
public class BaseActivity extends Activity implements View.OnClickListener {
    protected Context mContext;
    protected TitleBar titleBar;

    private final String TAG = "BaseActivity";
    protected TokenDeadlineHandler mTokenDeadlineHandler;
    private ActivityManager mActivityManager;
    Display display;

    /**
     * Read in onCreate, so a subclass that wants no entry animation must set it to false before
     * super.onCreate runs, for example in its field initializer.
     */
    protected boolean hasActivityAnim = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTokenDeadlineHandler = new TokenDeadlineHandler(mContext);

        mActivityManager = ActivityManager.getActivityManager();
        mActivityManager.pushActivity(this);

        if (hasActivityAnim) {
            overridePendingTransition(R.anim.anim_slide_100to0,
                    R.anim.anim_slide_0tonegative100);
        }
        // Cached here, so getWidth and getHeight return 0 until onCreate has run.
        display = getWindowManager().getDefaultDisplay();
    }

    /**
     * 获取屏幕宽度
     * @return
     */
    public int getWidth(){
        return display != null ?  display.getWidth() : 0;
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public int getHeight(){
        return display != null ?  display.getHeight() : 0;
    }

    /**
     * 初始化通用标题
     */
    protected void initTitleContent(int resId,String title) {
        // setContentView must come first so that findViewById can find the TitleBar. This variant
        // wires no click listeners, so the bar only displays the title.
        titleBar = (TitleBar) findViewById(resId);
        titleBar.tvTitle.setText(title);
        titleBar.btnLeft.setVisibility(View.GONE);
        titleBar.imgBtnLeft.setVisibility(View.GONE);
        titleBar.btnRight.setVisibility(View.GONE);
        titleBar.imgBtnRight.setVisibility(View.GONE);
    }

    protected void initTitleBar(int resId,String title) {
        initTitleBar(resId,title,null,null);
    }

    /**
     * Each side shows its text button when text is given and its image button otherwise. Both get
     * this activity as their click listener, which is how the left image button reaches the finish
     * case in onClick.
     */
    protected void initTitleBar(int resId,String title,String leftText,String rightText) {
        titleBar = (TitleBar) findViewById(resId);

        /**标题栏文字，不为空显示，为空隐藏*/
        if (!TextUtils.isEmpty(title)) {
            titleBar.tvTitle.setVisibility(View.VISIBLE);
            titleBar.tvTitle.setText(title);
        } else {
            titleBar.tvTitle.setVisibility(View.GONE);
        }

        /**标题栏左边的按钮，如果有文字，就显示文字button，否则显示图片button**/
        if (!TextUtils.isEmpty(leftText)) {
            titleBar.btnLeft.setOnClickListener(this);
            titleBar.btnLeft.setText(leftText);
            titleBar.btnLeft.setVisibility(View.VISIBLE);
            titleBar.imgBtnLeft.setVisibility(View.GONE);
        } else {
            titleBar.btnLeft.setVisibility(View.GONE);
            titleBar.imgBtnLeft.setVisibility(View.VISIBLE);
            titleBar.imgBtnLeft.setOnClickListener(this);
        }

        /**标题栏右边的按钮，如果有文字，就显示文字button，否则显示图片button**/
        if (!TextUtils.isEmpty(rightText)) {
            titleBar.btnRight.setText(rightText);
            titleBar.btnRight.setOnClickListener(this);
            titleBar.btnRight.setVisibility(View.VISIBLE);
            titleBar.imgBtnRight.setVisibility(View.GONE);
        } else {
            titleBar.btnRight.setVisibility(View.GONE);
            titleBar.imgBtnRight.setVisibility(View.VISIBLE);
            titleBar.imgBtnRight.setOnClickListener(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation once the screen is finishing, mirroring the slide-in
        // from onCreate.
        finish(true);
    }

    public void finish(boolean hasActivityAnim) {
        overridePendingTransition(R.anim.anim_slide_negative100to0,
                R.anim.anim_slide_0to100);
    }

    @Override
    public void onClick(View v) {
        // Only the left image button is handled here. Subclasses that override onClick call super
        // first to keep this behaviour.
        switch (v.getId()) {
            case R.id.img_btn_left_include_title:
                finish();
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launching a screen for a result also uses the slide transition.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.anim_slide_negative100to0,
                R.anim.anim_slide_0to100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate and removes this instance from the manager when it
        // is destroyed.
        mActivityManager.popActivity(this);
        Log.i(TAG, getClass().getSimpleName() + "退出");
    }
}
