/*
 * Binds the three password fields and the submit button of UpdatePasswordActivity to views looked
 * up by id in source, and nulls them on unbind.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdatePasswordActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.UpdatePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id fails with the quoted field name, and castView
    // converts the found view to the field's type, EditText or Button.
    view = finder.findRequiredView(source, R.id.et_update_pwd, "field 'etUpdatePwd'");
    target.etUpdatePwd = finder.castView(view, R.id.et_update_pwd, "field 'etUpdatePwd'");
    view = finder.findRequiredView(source, R.id.et_new_update_pwd, "field 'etNewUpdatePwd'");
    target.etNewUpdatePwd = finder.castView(view, R.id.et_new_update_pwd, "field 'etNewUpdatePwd'");
    view = finder.findRequiredView(source, R.id.et_new_again_update_pwd, "field 'etNewAgainUpdatePwd'");
    target.etNewAgainUpdatePwd = finder.castView(view, R.id.et_new_again_update_pwd, "field 'etNewAgainUpdatePwd'");
    view = finder.findRequiredView(source, R.id.btn_update_password, "field 'btnUpdatePassword'");
    target.btnUpdatePassword = finder.castView(view, R.id.btn_update_password, "field 'btnUpdatePassword'");
  }

  /**
   * Clearing the fields drops the activity's references to the views once unbind runs.
   */
  @Override public void unbind(T target) {
    target.etUpdatePwd = null;
    target.etNewUpdatePwd = null;
    target.etNewAgainUpdatePwd = null;
    target.btnUpdatePassword = null;
  }
}
