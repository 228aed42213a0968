/*
 * Binds the repair fragment's title bar, pull-to-refresh frame and grid by layout id, and nulls
 * them on unbind.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class InstrumentRepairUserFragment$$ViewBinder<T extends dev.jk.com.piano.user.fragment.InstrumentRepairUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws, naming the field, if the layout lacks the id. castView then
    // casts the view to the field's declared type, so all three ids must exist in
    // fragment_instrument_repair_user.
    view = finder.findRequiredView(source, R.id.tb_instrument_repair_fragment, "field 'tbRepair'");
    target.tbRepair = finder.castView(view, R.id.tb_instrument_repair_fragment, "field 'tbRepair'");
    view = finder.findRequiredView(source, R.id.pcfl_instrument_repair_fragment, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_instrument_repair_fragment, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.gv_instrument_repair_fragment, "field 'gvRepair'");
    target.gvRepair = finder.castView(view, R.id.gv_instrument_repair_fragment, "field 'gvRepair'");
  }

  /**
   * Once these are null, late callbacks such as a network reply must check a field before using
   * it.
   */
  @Override public void unbind(T target) {
    target.tbRepair = null;
    target.ptrClassicFrameLayout = null;
    target.gvRepair = null;
  }
}
