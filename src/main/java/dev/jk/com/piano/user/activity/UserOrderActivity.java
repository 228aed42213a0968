/*
 * Order list screen with two pages, unfinished and finished orders, shown in a ViewPager linked to
 * a TabLayout. onCreate sets the layout, binds the views, plays a slide-in animation and builds
 * both pages once. The title bar's left button is the only view given this listener, and it closes
 * the screen with the reverse slide. The inner adapter serves each page and its tab title by index
 * from two parallel collections.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.user.fragment.UserOrderFinishFragment;
import dev.jk.com.piano.user.fragment.UserOrderUnFinishFragment;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends FragmentActivity implements View.OnClickListener{

    @Bind(R.id.tb_user_order) TitleBar tbUserOrder;
    @Bind(R.id.tl_user_order) TabLayout tlUserOrder;
    @Bind(R.id.vp_user_order) ViewPager vpUserOrder;

    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Tab titles by page index. They must keep the same length and order as mFragmentList,
     * since getPageTitle indexes this array by position.
     */
    private String[] mTabLabels = {"未完成","已完成"};
    /**
     * Filled once in initView; position 0 is unfinished and position 1 is finished, matching
     * mTabLabels.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);
        ButterKnife.bind(this);

        // Called right after the layout is set, so this screen slides in with the given animation
        // pair.
        overridePendingTransition(R.anim.anim_slide_100to0, R.anim.anim_slide_0tonegative100);

        initView();
    }

    private void initView() {
        tbUserOrder.tvTitle.setText("我的订单");
        tbUserOrder.imgBtnLeft.setOnClickListener(this);
        tbUserOrder.btnRight.setVisibility(View.GONE);

        mFragmentList.add(new UserOrderUnFinishFragment());
        mFragmentList.add(new UserOrderFinishFragment());
        // Uses the support fragment manager because the pages are support-library fragments.
        mFragmentPagerAdapter = new myPagerAdapter(getSupportFragmentManager());

        vpUserOrder.setAdapter(mFragmentPagerAdapter);
        // Runs after setAdapter, so the tab layout builds one tab per page and takes each tab's
        // text from getPageTitle.
        tlUserOrder.setupWithViewPager(vpUserOrder);

    }

    @Override
    public void onClick(View v) {
        // Any click closes the screen, since only the title bar's left button uses this listener.
        finish();
        overridePendingTransition(R.anim.anim_slide_negative100to0, R.anim.anim_slide_0to100);
    }


    public class myPagerAdapter extends FragmentPagerAdapter {

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; the adapter asks for it only when it has no fragment
            // for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the label array by the page position, so a page added to mFragmentList
            // without a label would go past the end of the array.
            return mTabLabels[position];
        }
    }
}
