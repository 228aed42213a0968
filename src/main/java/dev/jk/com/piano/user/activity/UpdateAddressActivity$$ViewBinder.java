/*
 * Wires the address screen's four widgets to its fields. bind looks up each view by resource id as
 * a required view and casts it to the field's declared type. unbind clears the same four fields.
 * bind has to run before the activity touches any of these fields.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateAddressActivity$$ViewBinder<T extends UpdateAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_province_update_address, "field 'tvProvince'");
    target.tvProvince = (TextView) finder.castView(view, R.id.tv_province_update_address, "field 'tvProvince'");
    view = (View) finder.findRequiredView(source, R.id.btn_location_update_address, "field 'btnLocation'");
    target.btnLocation = (Button) finder.castView(view, R.id.btn_location_update_address, "field 'btnLocation'");
    view = (View) finder.findRequiredView(source, R.id.et_address_detail_update_address, "field 'etAddressDetail'");
    // The detail field is declared as a TextView, so the cast is to TextView even though the id
    // names an edit box.
    target.etAddressDetail = (TextView) finder.castView(view, R.id.et_address_detail_update_address, "field 'etAddressDetail'");
    view = (View) finder.findRequiredView(source, R.id.btn_update_address, "field 'btnUpdateAddress'");
    target.btnUpdateAddress = (Button) finder.castView(view, R.id.btn_update_address, "field 'btnUpdateAddress'");
  }

  /**
   * Nulls every reference that bind set, so the activity keeps no views once unbound; this list
   * must stay in step with bind.
   */
  @Override public void unbind(T target) {
    target.tvProvince = null;
    target.btnLocation = null;
    target.etAddressDetail = null;
    target.btnUpdateAddress = null;
  }
}
