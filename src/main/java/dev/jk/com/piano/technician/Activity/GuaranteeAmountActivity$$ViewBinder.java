/*
 * Connects the guarantee screen's list, pull-to-refresh frame and empty-state layout to the
 * target's fields. bind finds each view by id in the source and casts it to the field's type.
 * unbind sets the same three fields back to null so the activity no longer holds views after
 * unbinding.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class GuaranteeAmountActivity$$ViewBinder<T extends dev.jk.com.piano.technician.Activity.GuaranteeAmountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so a renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.lv_guarantee_amount, "field 'lvGuaranteeAmount'");
    target.lvGuaranteeAmount = finder.castView(view, R.id.lv_guarantee_amount, "field 'lvGuaranteeAmount'");
    view = finder.findRequiredView(source, R.id.pcfl_guarantee_amount, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_guarantee_amount, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.ll_no_data_guarantee, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data_guarantee, "field 'llNoData'");
  }

  @Override
  public void unbind(T target) {
    target.lvGuaranteeAmount = null;
    target.ptrClassicFrameLayout = null;
    target.llNoData = null;
  }
}
