/*
 * Fills the four view fields of an OnlineOrderTechnicianFragment from its inflated layout and
 * clears them again. bind looks up each view by resource id and casts it to the field's type, and
 * unbind nulls the same four fields so the fragment stops holding the views.
 */
package dev.jk.com.piano.technician.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class OnlineOrderTechnicianFragment$$ViewBinder<T extends OnlineOrderTechnicianFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout, so a missing view shows up at bind time rather than as a later null dereference.
    view = finder.findRequiredView(source, R.id.tb_online_order, "field 'tbOnlineOrder'");
    target.tbOnlineOrder = (TitleBar) finder.castView(view, R.id.tb_online_order, "field 'tbOnlineOrder'");
    view = finder.findRequiredView(source, R.id.pcfl_online_order, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_online_order, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_online_order, "field 'lvOnlineOrder'");
    target.lvOnlineOrder = (ListView) finder.castView(view, R.id.lv_online_order, "field 'lvOnlineOrder'");
    view = finder.findRequiredView(source, R.id.rl_no_data_order_online_technician_fragment, "field 'rlNoData'");
    target.rlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data_order_online_technician_fragment, "field 'rlNoData'");
  }

  @Override public void unbind(T target) {
    target.tbOnlineOrder = null;
    target.ptrClassicFrameLayout = null;
    target.lvOnlineOrder = null;
    target.rlNoData = null;
  }
}
