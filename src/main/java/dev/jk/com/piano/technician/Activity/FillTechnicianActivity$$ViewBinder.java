/*
 * Connects the view fields of FillTechnicianActivity to the views in its layout for ButterKnife.
 * bind looks up each layout id in the source, casts the view to the field's type and assigns it to
 * the activity. unbind later clears the same ten fields. The quoted field name passed with each
 * lookup identifies the field in the error if a view is missing or has the wrong type.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * The type parameter is bound to FillTechnicianActivity, so the package-visible view fields can be
 * assigned directly without reflection.
 */
public class FillTechnicianActivity$$ViewBinder<T extends FillTechnicianActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView locates the view by id in source, and castView
     * converts it to the declared widget type. The activity can only use its fields once every one
     * of these pairs has succeeded.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name_fill_technician, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name_fill_technician, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_company_name_fill_technician, "field 'etCompanyName'");
        target.etCompanyName = finder.castView(view, R.id.et_company_name_fill_technician, "field 'etCompanyName'");
        view = finder.findRequiredView(source, R.id.tv_province_city_fill_technician, "field 'tvProvinceCity'");
        target.tvProvinceCity = finder.castView(view, R.id.tv_province_city_fill_technician, "field 'tvProvinceCity'");
        view = finder.findRequiredView(source, R.id.et_address_detail_fill_technician, "field 'etAddressDetail'");
        target.etAddressDetail = finder.castView(view, R.id.et_address_detail_fill_technician, "field 'etAddressDetail'");
        view = finder.findRequiredView(source, R.id.btn_location_fill_technician, "field 'btnLocation'");
        target.btnLocation = finder.castView(view, R.id.btn_location_fill_technician, "field 'btnLocation'");
        view = finder.findRequiredView(source, R.id.iv_upload_id_card, "field 'ivUploadIDCard'");
        target.ivUploadIDCard = finder.castView(view, R.id.iv_upload_id_card, "field 'ivUploadIDCard'");
        view = finder.findRequiredView(source, R.id.iv_upload_certification, "field 'ivUploadCertification'");
        target.ivUploadCertification = finder.castView(view, R.id.iv_upload_certification, "field 'ivUploadCertification'");
        view = finder.findRequiredView(source, R.id.et_info_fill_technician, "field 'etInfo'");
        target.etInfo = finder.castView(view, R.id.et_info_fill_technician, "field 'etInfo'");
        view = finder.findRequiredView(source, R.id.tv_input_count_fill_technician, "field 'tvInputCount'");
        target.tvInputCount = finder.castView(view, R.id.tv_input_count_fill_technician, "field 'tvInputCount'");
        view = finder.findRequiredView(source, R.id.btn_next_technician_fill, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btn_next_technician_fill, "field 'btnNext'");
    }

    /**
     * Sets every bound field back to null so the activity no longer holds references to its views
     * once it is unbound.
     */
    @Override public void unbind(T target) {
        target.etName = null;
        target.etCompanyName = null;
        target.tvProvinceCity = null;
        target.etAddressDetail = null;
        target.btnLocation = null;
        target.ivUploadIDCard = null;
        target.ivUploadCertification = null;
        target.etInfo = null;
        target.tvInputCount = null;
        target.btnNext = null;
    }
}
