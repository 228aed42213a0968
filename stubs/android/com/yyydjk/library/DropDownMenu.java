/*
 * Replacement for the DropDownMenu library (not served): a strip of tabs over the content. Tapping
 * a tab opens its panel below the strip, over the dimmed content; tapping that tab again or the dim
 * mask closes it.
 */
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabMenuView;
    private final FrameLayout mContainerView;
    private View mMaskView;
    private FrameLayout mPopupMenuViews;
    private int mCurrentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        // Styling attributes from the layout are not read in this stub, unlike the library, which
        // takes its text colours, mask colour and menu height from them; here those are fixed in
        // code.
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabMenuView = new LinearLayout(context);
        mTabMenuView.setBackgroundColor(Color.WHITE);
        addView(mTabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mContainerView = new FrameLayout(context);
        addView(mContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.DKGRAY);
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        contentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContainerView.addView(contentView, 0);
        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(0x88888888);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mMaskView.setVisibility(GONE);
        mContainerView.addView(mMaskView, 1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            popupView.setVisibility(GONE);
            mPopupMenuViews.addView(popupView);
        }
        mContainerView.addView(mPopupMenuViews, 2, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void closeMenu() {
        if (mCurrentTabPosition != -1) {
            mPopupMenuViews.getChildAt(mCurrentTabPosition).setVisibility(GONE);
            ((TextView) mTabMenuView.getChildAt(mCurrentTabPosition)).setTextColor(Color.DKGRAY);
            mPopupMenuViews.setVisibility(GONE);
            mMaskView.setVisibility(GONE);
            mCurrentTabPosition = -1;
        }
    }

    public boolean isShowing() {
        return mCurrentTabPosition != -1;
    }

    private void switchMenu(int position) {
        if (mCurrentTabPosition == position) {
            closeMenu();
            return;
        }
        closeMenu();
        mCurrentTabPosition = position;
        ((TextView) mTabMenuView.getChildAt(position)).setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        // The panel and the mask appear at once here, whereas the library slides the panel in and
        // fades the mask.
        mPopupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        mPopupMenuViews.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
    }
}
