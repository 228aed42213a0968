/*
 * Looks up the fragment's three views by id in the given source, casts each to its field's type
 * and assigns it to the target; unbind clears the same three fields.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;

import dev.jk.com.piano.R;

public class UserOrderUnFinishFragment$$ViewBinder<T extends UserOrderUnFinishFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pcfl_unfinish_order, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_unfinish_order, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_user_order_fragment, "field 'lvOrderUnFinish'");
    target.lvOrderUnFinish = finder.castView(view, R.id.lv_user_order_fragment, "field 'lvOrderUnFinish'");
    view = finder.findRequiredView(source, R.id.ll_no_data_user_order_fragment, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data_user_order_fragment, "field 'llNoData'");
  }

  /**
   * Setting the fields to null drops the target's references to the views, so it holds no views
   * from a layout it no longer shows.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvOrderUnFinish = null;
    target.llNoData = null;
  }
}
