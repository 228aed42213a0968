/*
 * Shows the app's name from resources and its installed version name from the package manager,
 * under a title bar.
 */
package dev.jk.com.piano.common;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Bind(R.id.tv_app_name_about)
    TextView tvAppName;
    @Bind(R.id.tv_version_about)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the views exist.
        ButterKnife.bind(this);
        initTitleBar(R.id.tb_about, "关于");
        tvAppName.setText(getString(R.string.app_name));
        try {
            tvVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("");
        }
    }
}
