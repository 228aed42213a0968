/*
 * Binds and unbinds the five annotated view fields of PersonInstrumentScopeActivity. bind looks up
 * each view by its layout id in the source and casts it to the field's type, and unbind clears the
 * same fields to null. Each lookup is required, so bind must run after the layout has been set.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.ListViewInScrollView;

public class PersonInstrumentScopeActivity$$ViewBinder<T extends PersonInstrumentScopeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is not among the inflated
   * views, and castView converts to the declared field type, so a layout change that drops or
   * retypes one of these views shows up here on bind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_repair_scope_person, "field 'lvRepair'");
    target.lvRepair = finder.castView(view, R.id.lv_repair_scope_person, "field 'lvRepair'");
    view = finder.findRequiredView(source, R.id.ll_add_repair_scope_person, "field 'llAddRepair'");
    target.llAddRepair = finder.castView(view, R.id.ll_add_repair_scope_person, "field 'llAddRepair'");
    view = finder.findRequiredView(source, R.id.lv_carry_scope_person, "field 'lvCarry'");
    target.lvCarry = finder.castView(view, R.id.lv_carry_scope_person, "field 'lvCarry'");
    view = finder.findRequiredView(source, R.id.ll_add_carry_scope_person, "field 'llAddCarry'");
    target.llAddCarry = finder.castView(view, R.id.ll_add_carry_scope_person, "field 'llAddCarry'");
    view = finder.findRequiredView(source, R.id.btn_update_instrument_scope_person, "field 'btnUpdateInstrument'");
    target.btnUpdateInstrument = finder.castView(view, R.id.btn_update_instrument_scope_person, "field 'btnUpdateInstrument'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds its view references.
   */
  @Override public void unbind(T target) {
    target.lvRepair = null;
    target.llAddRepair = null;
    target.lvCarry = null;
    target.llAddCarry = null;
    target.btnUpdateInstrument = null;
  }
}
