/*
 * Looks up UpdateTelephoneActivity's password, new-number and code fields and its two buttons by
 * id in source. It assigns them to the activity's fields and clears those five references on
 * unbind.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateTelephoneActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.UpdateTelephoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required: an absent id fails with the quoted field description instead of
    // leaving the field null, and castView gives the field its own type.
    view = finder.findRequiredView(source, R.id.et_pwd_update_phone, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd_update_phone, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_new_telephone_update_phone, "field 'etNewTelephone'");
    target.etNewTelephone = finder.castView(view, R.id.et_new_telephone_update_phone, "field 'etNewTelephone'");
    view = finder.findRequiredView(source, R.id.et_verify_code_update_telephone, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code_update_telephone, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_verify_code_update_telephone, "field 'btnVerifyCode'");
    target.btnVerifyCode = finder.castView(view, R.id.btn_verify_code_update_telephone, "field 'btnVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_update_telephone, "field 'btnUpdateTelephone'");
    target.btnUpdateTelephone = finder.castView(view, R.id.btn_update_telephone, "field 'btnUpdateTelephone'");
  }

  /**
   * After unbind the activity holds no view references until bind runs again.
   */
  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etNewTelephone = null;
    target.etVerifyCode = null;
    target.btnVerifyCode = null;
    target.btnUpdateTelephone = null;
  }
}
