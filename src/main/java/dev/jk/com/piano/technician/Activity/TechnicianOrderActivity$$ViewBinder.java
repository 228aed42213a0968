/*
 * Finds the order page's refresh frame, order list and empty-data panel in the given source by
 * resource id, casts each one to its field's type and stores it on the activity; unbind sets the
 * same three fields back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class TechnicianOrderActivity$$ViewBinder<T extends TechnicianOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field when the id is absent, so a layout
    // missing any of these ids breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.pcfl_order_technician, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_order_technician, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_order_technician, "field 'lvOrderTechnician'");
    target.lvOrderTechnician = finder.castView(view, R.id.lv_order_technician, "field 'lvOrderTechnician'");
    view = finder.findRequiredView(source, R.id.ll_no_data_technician_order, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data_technician_order, "field 'llNoData'");
  }

  @Override
  public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvOrderTechnician = null;
    target.llNoData = null;
  }
}
