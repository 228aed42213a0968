/*
 * Wires the views of a BusinessScopeActivity to its fields and releases them again, following
 * ButterKnife's ViewBinder contract. bind looks up each of the eight views by layout id in the
 * given source, casts it to the field's declared type and assigns it. unbind sets the same eight
 * fields back to null. bind must run after the layout that holds these ids has been set, and
 * unbind only after bind.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.ListViewInScrollView;

public class BusinessScopeActivity$$ViewBinder<T extends BusinessScopeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id, where ButterKnife's findRequiredView fails with
   * the quoted field description if the id is absent, and then casts it to the field's type.
   * Adding a bound field means adding one such pair here and a matching null line in unbind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_area_business_scope, "field 'lvArea'");
    target.lvArea = finder.castView(view, R.id.lv_area_business_scope, "field 'lvArea'");
    view = finder.findRequiredView(source, R.id.lv_repair_business_scope, "field 'lvRepair'");
    target.lvRepair = finder.castView(view, R.id.lv_repair_business_scope, "field 'lvRepair'");
    view = finder.findRequiredView(source, R.id.lv_carry_business_scope, "field 'lvCarry'");
    target.lvCarry = finder.castView(view, R.id.lv_carry_business_scope, "field 'lvCarry'");
    view = finder.findRequiredView(source, R.id.ll_add_repair_scope, "field 'llAddRepairScope'");
    target.llAddRepairScope = finder.castView(view, R.id.ll_add_repair_scope, "field 'llAddRepairScope'");
    view = finder.findRequiredView(source, R.id.ll_add_address_business_scope, "field 'llAddAddress'");
    target.llAddAddress = finder.castView(view, R.id.ll_add_address_business_scope, "field 'llAddAddress'");
    view = finder.findRequiredView(source, R.id.ll_add_carry_scope, "field 'llAddCarryScope'");
    target.llAddCarryScope = finder.castView(view, R.id.ll_add_carry_scope, "field 'llAddCarryScope'");
    view = finder.findRequiredView(source, R.id.btn_complete_register, "field 'btnCompleteRegister'");
    target.btnCompleteRegister = finder.castView(view, R.id.btn_complete_register, "field 'btnCompleteRegister'");
    view = finder.findRequiredView(source, R.id.tv_protocol_remind, "field 'tvProtocolRemind'");
    target.tvProtocolRemind = finder.castView(view, R.id.tv_protocol_remind, "field 'tvProtocolRemind'");
  }

  /**
   * Clears every field that bind assigned, so the target no longer holds references to its views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.lvArea = null;
    target.lvRepair = null;
    target.lvCarry = null;
    target.llAddRepairScope = null;
    target.llAddAddress = null;
    target.llAddCarryScope = null;
    target.btnCompleteRegister = null;
    target.tvProtocolRemind = null;
  }
}
