/*
 * Connects the bill screen's pull-to-refresh frame and list to the target's fields by id and cast.
 * unbind nulls both fields so the activity stops referencing the views.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class MyBillActivity$$ViewBinder<T extends dev.jk.com.piano.technician.Activity.MyBillActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.pcfl_bill, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_bill, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_bill, "field 'lvBill'");
    target.lvBill = finder.castView(view, R.id.lv_bill, "field 'lvBill'");
  }

  @Override
  public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvBill = null;
  }
}
