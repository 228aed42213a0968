/*
 * Full-screen viewer for one certificate image. The image address arrives in the
 * "qualityCertificate" extra, and a tap on the image closes the screen.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.utils.ImageLoaderUtil;

public class QualificationActivity extends BaseActivity {

    @Bind(R.id.qualification_imageView)
    ImageView qualification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qualification);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Without the extra, no image is loaded, but tap-to-close is still set.
        if (getIntent().getStringExtra("qualityCertificate") != null) {
            ImageLoaderUtil.displayImage(getIntent().getStringExtra("qualityCertificate"), qualification);
        }
        qualification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
