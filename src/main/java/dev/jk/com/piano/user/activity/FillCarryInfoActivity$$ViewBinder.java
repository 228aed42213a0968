/*
 * Binds the twelve view fields of FillCarryInfoActivity to the views in its layout, and clears
 * them again. bind looks up each view by resource id through the ButterKnife finder and casts it
 * to the field's type. The quoted string names the field in the error that is raised when a view
 * is absent or has the wrong type. unbind sets the same fields back to null so the activity stops
 * holding its views. bind must run after the layout is set, as the activity does by calling
 * ButterKnife.bind after setContentView, and unbind must come after bind.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class FillCarryInfoActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.FillCarryInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup. Each pair of statements first finds a view
    // and then casts it into its field, so each id must point at a view of the field's declared
    // type. The pairs do not depend on one another, so their order carries no meaning.
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_instrument_fill_carry, "field 'tvSelectInstrument'");
    target.tvSelectInstrument = finder.castView(view, R.id.tv_select_instrument_fill_carry, "field 'tvSelectInstrument'");
    view = finder.findRequiredView(source, R.id.tv_start_province_fill_carry, "field 'tvStartProvince'");
    target.tvStartProvince = finder.castView(view, R.id.tv_start_province_fill_carry, "field 'tvStartProvince'");
    view = finder.findRequiredView(source, R.id.btn_start_location_fill_carry, "field 'btnStartLocation'");
    target.btnStartLocation = finder.castView(view, R.id.btn_start_location_fill_carry, "field 'btnStartLocation'");
    view = finder.findRequiredView(source, R.id.et_start_address_detail_fill_carry, "field 'etStartAddressDetail'");
    target.etStartAddressDetail = finder.castView(view, R.id.et_start_address_detail_fill_carry, "field 'etStartAddressDetail'");
    view = finder.findRequiredView(source, R.id.tv_end_province_fill_carry, "field 'tvEndProvince'");
    target.tvEndProvince = finder.castView(view, R.id.tv_end_province_fill_carry, "field 'tvEndProvince'");
    view = finder.findRequiredView(source, R.id.btn_end_location_fill_carry, "field 'btnEndLocation'");
    target.btnEndLocation = finder.castView(view, R.id.btn_end_location_fill_carry, "field 'btnEndLocation'");
    view = finder.findRequiredView(source, R.id.et_end_address_detail_fill_carry, "field 'etEndAddressDetail'");
    target.etEndAddressDetail = finder.castView(view, R.id.et_end_address_detail_fill_carry, "field 'etEndAddressDetail'");
    view = finder.findRequiredView(source, R.id.et_instrument_type_fill_carry, "field 'etInstrumentType'");
    target.etInstrumentType = finder.castView(view, R.id.et_instrument_type_fill_carry, "field 'etInstrumentType'");
    view = finder.findRequiredView(source, R.id.et_count_fill_carry, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.et_count_fill_carry, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.et_user_name_fill_carry, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_user_name_fill_carry, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.et_user_telephone_fill_carry, "field 'etUserTelephone'");
    target.etUserTelephone = finder.castView(view, R.id.et_user_telephone_fill_carry, "field 'etUserTelephone'");
    view = finder.findRequiredView(source, R.id.btn_carry_fill_carry, "field 'btnCarry'");
    target.btnCarry = finder.castView(view, R.id.btn_carry_fill_carry, "field 'btnCarry'");
  }

  @Override
  public void unbind(T target) {
    // Clears, one for one, every field that bind assigned. A field added to bind must also be
    // nulled here, or the activity keeps a reference to that view after unbinding.
    target.tvSelectInstrument = null;
    target.tvStartProvince = null;
    target.btnStartLocation = null;
    target.etStartAddressDetail = null;
    target.tvEndProvince = null;
    target.btnEndLocation = null;
    target.etEndAddressDetail = null;
    target.etInstrumentType = null;
    target.etCount = null;
    target.etUserName = null;
    target.etUserTelephone = null;
    target.btnCarry = null;
  }
}
