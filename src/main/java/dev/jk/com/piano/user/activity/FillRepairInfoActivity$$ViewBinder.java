/*
 * Connects the repair form's widgets to the fields of FillRepairInfoActivity. bind looks up each
 * required view by its resource id in the source and casts it into the matching field of the
 * target. unbind sets the same nine fields back to null. bind has to run before the activity reads
 * any widget, and FillRepairInfoActivity meets that by calling ButterKnife.bind(this) right after
 * setContentView.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class FillRepairInfoActivity$$ViewBinder<T extends FillRepairInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each found view in turn. Each castView call repeats the id and the field
        // description, so a failed lookup or cast names the field involved.
        View view;
        view = finder.findRequiredView(source, R.id.tv_select_instrument_fill_repair, "field 'tvSelectInstrument'");
        // The cast type comes from the target field's declared type. So etAddressDetail is cast to
        // TextView, even though its id is an edit box id.
        target.tvSelectInstrument = finder.castView(view, R.id.tv_select_instrument_fill_repair, "field 'tvSelectInstrument'");
        view = finder.findRequiredView(source, R.id.tv_province_fill_repair, "field 'tvProvince'");
        target.tvProvince = finder.castView(view, R.id.tv_province_fill_repair, "field 'tvProvince'");
        view = finder.findRequiredView(source, R.id.et_address_detail_fill_repair, "field 'etAddressDetail'");
        target.etAddressDetail = finder.castView(view, R.id.et_address_detail_fill_repair, "field 'etAddressDetail'");
        view = finder.findRequiredView(source, R.id.et_instrument_type_fill_repair, "field 'etInstrumentType'");
        target.etInstrumentType = finder.castView(view, R.id.et_instrument_type_fill_repair, "field 'etInstrumentType'");
        view = finder.findRequiredView(source, R.id.et_user_name_fill_repair, "field 'etUserName'");
        target.etUserName = finder.castView(view, R.id.et_user_name_fill_repair, "field 'etUserName'");
        view = finder.findRequiredView(source, R.id.et_user_telephone_fill_repair, "field 'etUserTelephone'");
        target.etUserTelephone = finder.castView(view, R.id.et_user_telephone_fill_repair, "field 'etUserTelephone'");
        view = finder.findRequiredView(source, R.id.et_description_fill_repair, "field 'etDescription'");
        target.etDescription = finder.castView(view, R.id.et_description_fill_repair, "field 'etDescription'");
        view = finder.findRequiredView(source, R.id.btn_location_repair, "field 'btnLocation'");
        target.btnLocation = finder.castView(view, R.id.btn_location_repair, "field 'btnLocation'");
        view = finder.findRequiredView(source, R.id.btn_apply_repair, "field 'btnRepair'");
        target.btnRepair = finder.castView(view, R.id.btn_apply_repair, "field 'btnRepair'");
    }

    /**
     * Drops every widget reference the activity holds. After this, any access to those fields in
     * the activity sees null.
     */
    @Override
    public void unbind(T target) {
        target.tvSelectInstrument = null;
        target.tvProvince = null;
        target.etAddressDetail = null;
        target.etInstrumentType = null;
        target.etUserName = null;
        target.etUserTelephone = null;
        target.etDescription = null;
        target.btnLocation = null;
        target.btnRepair = null;
    }
}
