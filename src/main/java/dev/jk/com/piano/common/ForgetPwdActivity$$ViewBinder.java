/*
 * ButterKnife binder for ForgetPwdActivity. bind finds each of the six views by id, casts it to
 * the declared widget type and assigns it to the activity field of the same name, and unbind
 * clears all six. The fields are written directly from this class, so they must stay non-private
 * in the activity. Ids, casts and field names here must match the layout and the @Bind annotations
 * in the activity. The quoted field string appears only in the error raised for a missing or
 * mistyped view.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**慎重修改!慎重修改!慎重修改!*/
public class ForgetPwdActivity$$ViewBinder<T extends dev.jk.com.piano.common.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails at bind time instead of leaving a null field, so a layout missing
    // any of these ids stops the screen in onCreate.
    view = finder.findRequiredView(source, R.id.et_phone_forget_pwd, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phone_forget_pwd, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_verify_code_forget_pwd, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) finder.castView(view, R.id.et_verify_code_forget_pwd, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_verify_code_forget_pwd, "field 'btnVerifyCode'");
    target.btnVerifyCode = (Button) finder.castView(view, R.id.btn_verify_code_forget_pwd, "field 'btnVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_pwd_forget_pwd, "field 'etPwd'");
    target.etPwd = (EditText) finder.castView(view, R.id.et_pwd_forget_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again_forget_pwd, "field 'etPwdAgain'");
    target.etPwdAgain = (EditText) finder.castView(view, R.id.et_pwd_again_forget_pwd, "field 'etPwdAgain'");
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "field 'btnForgetPwd'");
    target.btnForgetPwd = (Button) finder.castView(view, R.id.btn_forget_pwd, "field 'btnForgetPwd'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the activity no longer holds them after unbinding.
    target.etPhone = null;
    target.etVerifyCode = null;
    target.btnVerifyCode = null;
    target.etPwd = null;
    target.etPwdAgain = null;
    target.btnForgetPwd = null;
  }
}
