/*
 * Shows the first-launch welcome pages as a non-looping banner of three local images, with the
 * start button shown only on the last page. onCreate binds the views with Butter Knife, fills the
 * image list and then hands it to the banner. Tapping start clears the first-start flag, opens the
 * user main screen and closes this one.
 */
package dev.jk.com.piano.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.view.ImageLocalHolderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class WellComeActivity extends Activity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.convenient_banner_wellcome)
    ConvenientBanner mConvenientBanner;


    @Bind(R.id.btn_start_wellcome)
    Button btnStart;

    /**
     * Drawable resource ids, one per banner page, in page order; onPageSelected also uses its size
     * to find the last page.
     */
    private List<Integer> mWellComeImageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcom);
        ButterKnife.bind(this);

        // The list must be filled before bindView, because setPages receives the list as it is at
        // that call.
        initData();
        bindView();
    }

    private void initData() {
        loadLocalBannerImage();
    }

    /**
     * 绑定视图
     */
    private void bindView() {
        //设置不轮播
        mConvenientBanner.setCanLoop(false);
        //本地图片例子
        mConvenientBanner.setPages(new CBViewHolderCreator<ImageLocalHolderView>() {
            @Override
            public ImageLocalHolderView createHolder() {
                return new ImageLocalHolderView();
            }
        }, mWellComeImageList)
                //设置指示器的图片
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnPageChangeListener(this);//监听翻页事件
    }


    /**
     * 加载本地轮播图
     */
    private void loadLocalBannerImage() {
        mWellComeImageList.add(R.mipmap.wellcome1_bg);
        mWellComeImageList.add(R.mipmap.wellcome2_bg);
        mWellComeImageList.add(R.mipmap.wellcome3_bg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three images the last index is 2, so only page 2 shows the button. Swiping back to
        // page 0 or 1 hides it again.
        if (position == mWellComeImageList.size() - 1) {
            btnStart.setVisibility(View.VISIBLE);
            mConvenientBanner.setCanLoop(false);
        } else {
            btnStart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.btn_start_wellcome)
    protected void startClick() {
        Intent intent = new Intent(this, UserMainActivity.class);
        // Clearing the flag before leaving makes SplashActivity.skip route past this screen on
        // every later launch.
        SharePreferencesManager.setIsFirstStart(false);
        startActivity(intent);

        finish();
    }
}
