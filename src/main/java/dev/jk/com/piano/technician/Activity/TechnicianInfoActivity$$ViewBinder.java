/*
 * Connects each view of the technician info layout to the matching field of a
 * TechnicianInfoActivity. bind looks every view up by id in the given source, casts it and assigns
 * it to the target. unbind clears the same 17 fields. ButterKnife.bind(this) in the activity's
 * onCreate reaches bind, so the activity's view fields can only be used after that call.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

// Generated code from Butter Knife. Do not modify!
public class TechnicianInfoActivity$$ViewBinder<T extends TechnicianInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fetches one view with findRequiredView, which throws with the quoted field
   * name in its message if the id is not in the source layout. castView then converts the view to
   * the field's declared type. A layout missing any of these ids therefore stops binding with an
   * exception instead of leaving a null field. The assignments follow the order of the field
   * declarations in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header_technician_info, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header_technician_info, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.rl_header_technician_info, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rl_header_technician_info, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.tv_name_technician_info, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name_technician_info, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.rl_name_technician_info, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name_technician_info, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.tv_sex_technician_info, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex_technician_info, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.rl_sex_technician_info, "field 'rlSex'");
    target.rlSex = finder.castView(view, R.id.rl_sex_technician_info, "field 'rlSex'");
    view = finder.findRequiredView(source, R.id.tv_telephone_technician_info, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone_technician_info, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.rl_telephone_technician_info, "field 'rlTelephone'");
    target.rlTelephone = finder.castView(view, R.id.rl_telephone_technician_info, "field 'rlTelephone'");
    view = finder.findRequiredView(source, R.id.tv_extension_technician_info, "field 'tvExtension'");
    target.tvExtension = finder.castView(view, R.id.tv_extension_technician_info, "field 'tvExtension'");
    view = finder.findRequiredView(source, R.id.rl_address_technician_info, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address_technician_info, "field 'rlAddress'");
    view = finder.findRequiredView(source, R.id.rl_update_pwd_technician_info, "field 'rlUpdatePwd'");
    target.rlUpdatePwd = finder.castView(view, R.id.rl_update_pwd_technician_info, "field 'rlUpdatePwd'");
    view = finder.findRequiredView(source, R.id.rl_update_id_card_technician_info, "field 'rlUpdateIdCard'");
    target.rlUpdateIdCard = finder.castView(view, R.id.rl_update_id_card_technician_info, "field 'rlUpdateIdCard'");
    view = finder.findRequiredView(source, R.id.tv_company_technician_info, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company_technician_info, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.rl_company_technician_info, "field 'rlCompany'");
    target.rlCompany = finder.castView(view, R.id.rl_company_technician_info, "field 'rlCompany'");
    view = finder.findRequiredView(source, R.id.tv_introduce_technician_info, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce_technician_info, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.rl_update_certification_technician_info, "field 'rlUpdateCertification'");
    target.rlUpdateCertification = finder.castView(view, R.id.rl_update_certification_technician_info, "field 'rlUpdateCertification'");
    view = finder.findRequiredView(source, R.id.rl_introduce_technician_info, "field 'rlIntroduce'");
    target.rlIntroduce = finder.castView(view, R.id.rl_introduce_technician_info, "field 'rlIntroduce'");
  }

  /**
   * Sets back to null every field that bind assigned, so the activity no longer holds references
   * to its views. Any field added to bind has to be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.ivHeader = null;
    target.rlHeader = null;
    target.tvName = null;
    target.rlName = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvTelephone = null;
    target.rlTelephone = null;
    target.tvExtension = null;
    target.rlAddress = null;
    target.rlUpdatePwd = null;
    target.rlUpdateIdCard = null;
    target.tvCompany = null;
    target.rlCompany = null;
    target.tvIntroduce = null;
    target.rlUpdateCertification = null;
    target.rlIntroduce = null;
  }
}
