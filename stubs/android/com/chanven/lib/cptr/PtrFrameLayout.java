/*
 * Replacement for CommonPullToRefresh's PtrFrameLayout (the library is not served). A frame around
 * one content view. Pulling the content down past the header's height, where the handler allows
 * it, starts a refresh that lasts until refreshComplete(). While load-more is enabled, reaching the
 * end of a list or grid content, or tapping the footer, calls the load-more listener once until
 * loadMoreComplete().
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    private static final int HEADER_HEIGHT_DP = 48;

    private TextView mHeader;
    private TextView mFooter;
    private View mContent;
    private PtrHandler mPtrHandler;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private float mDownY;
    private float mOffset;
    private boolean mPulling;
    private final int mTouchSlop;
    private final int mHeaderHeight;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = label("下拉刷新");
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        mFooter = label("加载更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    // Only a list longer than the screen loads by scrolling; a shorter one shows
                    // the footer to tap.
                    if (total > visible && first + visible >= total) {
                        loadMore();
                    }
                }
            });
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        view.setVisibility(GONE);
        return view;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** Only keys the "last updated" label in the library; this header shows none. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }

    public void refreshComplete() {
        mRefreshing = false;
        // The content jumps straight back here, with none of the library's scroll animation.
        moveContent(0);
        mHeader.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            mLoadingMore = false;
        }
        mFooter.setText("加载更多");
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        if (hasMore) {
            mFooter.setText("加载更多");
        } else {
            mLoadMoreEnable = false;
            mFooter.setText("没有更多了");
        }
    }

    private void loadMore() {
        if (mLoadMoreEnable && !mLoadingMore && !mRefreshing && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            mFooter.setText("加载中...");
            mOnLoadMoreListener.loadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && mPtrHandler != null
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeader)) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            onInterceptTouchEvent(ev);
        }
        if (!mPulling) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The library divides the drag by a configurable resistance and refreshes past a
                // configurable ratio of the header height; here both are fixed: half the finger's
                // distance, and the header height itself.
                moveContent(Math.max(0, (ev.getY() - mDownY) / 2));
                mHeader.setVisibility(VISIBLE);
                mHeader.setText(mOffset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (mOffset >= mHeaderHeight) {
                    mRefreshing = true;
                    moveContent(mHeaderHeight);
                    mHeader.setText("正在刷新...");
                    mPtrHandler.onRefreshBegin(this);
                } else {
                    refreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                refreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }
}
