/*
 * Wires the register screen's views into a RegisterActivity. bind looks up each of nineteen
 * resource ids through the ButterKnife Finder and stores the view in the matching activity field.
 * unbind sets those same nineteen fields back to null. The Finder decides where views are found,
 * so the same code serves whatever source object ButterKnife passes in. Assignment compiles
 * because the target fields have no access modifier and this class is in the same package, so any
 * change to the activity's @Bind list has to be made in both methods here.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * Generic over RegisterActivity and its subclasses, so one binder also fills the inherited fields
 * of any subclass.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and an exception ends the method at the first failure:
   * findRequiredView throws when the id is not in the source, and castView throws when the view
   * found is not of the field's type. The quoted field description goes into the error, so a
   * layout without et_phone_register stops binding with field 'etPhoneRegister' named. Fields
   * assigned before the failure keep their views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvUserRegisterLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_register_label, "field 'tvUserRegisterLabel'"), R.id.tv_user_register_label, "field 'tvUserRegisterLabel'");
    // viewUserRegister is declared as a plain View, so the found view is assigned directly without
    // castView; viewTechnicianRegister below is handled the same way.
    target.viewUserRegister = (View) finder.findRequiredView(source, R.id.view_user_register, "field 'viewUserRegister'");
    target.rlUserRegisterLabel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_user_register_label, "field 'rlUserRegisterLabel'"), R.id.rl_user_register_label, "field 'rlUserRegisterLabel'");
    target.tvTechnicianRegisterLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_technician_register_label, "field 'tvTechnicianRegisterLabel'"), R.id.tv_technician_register_label, "field 'tvTechnicianRegisterLabel'");
    target.viewTechnicianRegister = (View) finder.findRequiredView(source, R.id.view_technician_register, "field 'viewTechnicianRegister'");
    target.mRlTechnicianRegisterLabel = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_technician_register_label, "field 'mRlTechnicianRegisterLabel'"), R.id.rl_technician_register_label, "field 'mRlTechnicianRegisterLabel'");
    target.etNameRegister = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name_register, "field 'etNameRegister'"), R.id.et_name_register, "field 'etNameRegister'");
    target.tvMaleUserRegister = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_male_user_register, "field 'tvMaleUserRegister'"), R.id.tv_male_user_register, "field 'tvMaleUserRegister'");
    target.tvFemaleUserRegister = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_female_user_register, "field 'tvFemaleUserRegister'"), R.id.tv_female_user_register, "field 'tvFemaleUserRegister'");
    target.etPhoneRegister = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone_register, "field 'etPhoneRegister'"), R.id.et_phone_register, "field 'etPhoneRegister'");
    target.etVerifyCodeRegister = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_verify_code_register, "field 'etVerifyCodeRegister'"), R.id.et_verify_code_register, "field 'etVerifyCodeRegister'");
    target.btnVerifyCodeRegister = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_verify_code_register, "field 'btnVerifyCodeRegister'"), R.id.btn_verify_code_register, "field 'btnVerifyCodeRegister'");
    target.etPwdRegister = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd_register, "field 'etPwdRegister'"), R.id.et_pwd_register, "field 'etPwdRegister'");
    target.etPwdAgainRegister = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_pwd_again_register, "field 'etPwdAgainRegister'"), R.id.et_pwd_again_register, "field 'etPwdAgainRegister'");
    target.btnUserRegister = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_user_register, "field 'btnUserRegister'"), R.id.btn_user_register, "field 'btnUserRegister'");
    target.btnNextTechnicianRegister = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_next_technician_register, "field 'btnNextTechnicianRegister'"), R.id.btn_next_technician_register, "field 'btnNextTechnicianRegister'");
    // These two container layouts are the ones onClick shows and hides when the user switches
    // between the register tabs.
    target.llTechnicianRegisterLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_technician_register_layout, "field 'llTechnicianRegisterLayout'"), R.id.ll_technician_register_layout, "field 'llTechnicianRegisterLayout'");
    target.llUserRegisterLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_user_register_layout, "field 'llUserRegisterLayout'"), R.id.ll_user_register_layout, "field 'llUserRegisterLayout'");
    target.tvProtocolRemind = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_protocol_remind, "field 'tvProtocolRemind'"), R.id.tv_protocol_remind, "field 'tvProtocolRemind'");
  }

  /**
   * Clears every reference bind set, in the same order, so the activity no longer holds its views.
   * Until bind runs again, these fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.tvUserRegisterLabel = null;
    target.viewUserRegister = null;
    target.rlUserRegisterLabel = null;
    target.tvTechnicianRegisterLabel = null;
    target.viewTechnicianRegister = null;
    target.mRlTechnicianRegisterLabel = null;
    target.etNameRegister = null;
    target.tvMaleUserRegister = null;
    target.tvFemaleUserRegister = null;
    target.etPhoneRegister = null;
    target.etVerifyCodeRegister = null;
    target.btnVerifyCodeRegister = null;
    target.etPwdRegister = null;
    target.etPwdAgainRegister = null;
    target.btnUserRegister = null;
    target.btnNextTechnicianRegister = null;
    target.llTechnicianRegisterLayout = null;
    target.llUserRegisterLayout = null;
    target.tvProtocolRemind = null;
  }
}
