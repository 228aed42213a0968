/*
 * Shows the privacy policy: onCreate inflates the layout, binds the WebView and sets the title
 * bar, then the view loads a page bundled in the app's assets with JavaScript enabled.
 */
package dev.jk.com.piano.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * 隐私政策的activity
 */
public class PolicyActivity extends BaseActivity {
    //标识
    private static final String TAG = "SettingActivity";
    Intent intent;
    @Bind(R.id.policy)
    WebView policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Title bar setup comes from the base activity and uses the bar id tb_setting from this
        // layout.
        initTitleBar(R.id.tb_setting, "隐私政策");
        //设置启用JS
        policy.getSettings().setJavaScriptEnabled(true);
        //加载隐私政策网页
        policy.loadUrl("file:///android_asset/agreement.htm");
    }

    /**
     * Adds nothing to the base click handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

}
