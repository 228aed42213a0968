/*
 * Binds the completed-orders fragment's pull-to-refresh layout, order list and empty-state view
 * from its inflated layout into the fragment's fields, and clears those fields again on unbind.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class UserOrderFinishFragment$$ViewBinder<T extends UserOrderFinishFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type; the quoted field name is
   * the label used if the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pcfl_unfinish_order, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_unfinish_order, "field 'ptrClassicFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_user_order_fragment, "field 'lvOrderFinish'");
    target.lvOrderFinish = (ListView) finder.castView(view, R.id.lv_user_order_fragment, "field 'lvOrderFinish'");
    view = (View) finder.findRequiredView(source, R.id.ll_no_data_user_order_fragment, "field 'llNoData'");
    target.llNoData = (LinearLayout) finder.castView(view, R.id.ll_no_data_user_order_fragment, "field 'llNoData'");
  }

  /**
   * Nulls the three fields so the fragment holds no references to views of a layout that has been
   * torn down.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvOrderFinish = null;
    target.llNoData = null;
  }
}
