/*
 * Replacement for the flowlayout library's TagFlowLayout (the library is not served): a FlowLayout
 * of the adapter's tags. A tap toggles the tag's checked state, then calls the listener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        changeAdapter();
    }

    /** The positions now checked. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            tagView.setLayoutParams(tag.getLayoutParams() != null
                    ? generateLayoutParams(tag.getLayoutParams()) : generateDefaultLayoutParams());
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tagView);
            if (preChecked.contains(i)) {
                tagView.setChecked(true);
                mSelectedView.add(i);
            }
            final int position = i;
            tag.setClickable(false);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles with no limit. This stub reads no max_select attribute,
                    // unlike the library, where that attribute caps how many tags can be checked.
                    tagView.toggle();
                    if (tagView.isChecked()) {
                        mSelectedView.add(position);
                    } else {
                        mSelectedView.remove(position);
                    }
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    /** A tag with a checked state that its view shows through its state drawables. */
    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECK_STATE = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(state, CHECK_STATE);
            }
            return state;
        }

        @Override
        public void setChecked(boolean checked) {
            if (mChecked != checked) {
                mChecked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
