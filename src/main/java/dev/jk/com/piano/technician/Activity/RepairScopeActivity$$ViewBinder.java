/*
 * Binds the three views RepairScopeActivity uses, by layout id, into its ptrClassicFrameLayout,
 * lvRepair and btnRepairScope fields when ButterKnife.bind runs, and clears them on unbind. Each
 * lookup is required, so a layout lacking any of these ids fails at bind time, and the quoted
 * field name is the text reported in that failure.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class RepairScopeActivity$$ViewBinder<T extends RepairScopeActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.pcfl_repair_scope, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_repair_scope, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_repair_scope, "field 'lvRepair'");
    target.lvRepair = finder.castView(view, R.id.lv_repair_scope, "field 'lvRepair'");
    view = finder.findRequiredView(source, R.id.btn_repair_scope, "field 'btnRepairScope'");
    target.btnRepairScope = finder.castView(view, R.id.btn_repair_scope, "field 'btnRepairScope'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target)
  {
    target.ptrClassicFrameLayout = null;
    target.lvRepair = null;
    target.btnRepairScope = null;
  }
}
