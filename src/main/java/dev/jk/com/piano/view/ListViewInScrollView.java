/*
 * A ListView that asks for room for all its rows, so a surrounding scroll view does the scrolling.
 */
package dev.jk.com.piano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView：高度按全部行计算，不再自身滚动
 */
public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The large AT_MOST height lets the list measure every row. Shifting right by 2 keeps the
        // size inside MeasureSpec's size bits, because the top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
