/*
 * Wires the login screen's views: bind looks up each view by id in source, with findRequiredView
 * failing if one is missing, casts it to the field's type and assigns it to the matching
 * LoginActivity field; unbind sets the same five fields back to null.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class LoginActivity$$ViewBinder<T extends dev.jk.com.piano.common.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a missing or wrongly typed view can be
        // reported by name.
        view = finder.findRequiredView(source, R.id.et_phone_login, "field 'etPhoneLogin'");
        target.etPhoneLogin = finder.castView(view, R.id.et_phone_login, "field 'etPhoneLogin'");
        view = finder.findRequiredView(source, R.id.et_pwd_login, "field 'etPwdLogin'");
        target.etPwdLogin = finder.castView(view, R.id.et_pwd_login, "field 'etPwdLogin'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.tv_forget_pwd_login, "field 'tvForgetPwd'");
        target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd_login, "field 'tvForgetPwd'");
        view = finder.findRequiredView(source, R.id.tv_register_login, "field 'tvRegister'");
        target.tvRegister = finder.castView(view, R.id.tv_register_login, "field 'tvRegister'");
    }

    /**
     * Clears every field that bind set, so the activity no longer holds the views.
     */
    @Override public void unbind(T target) {
        target.etPhoneLogin = null;
        target.etPwdLogin = null;
        target.btnLogin = null;
        target.tvForgetPwd = null;
        target.tvRegister = null;
    }
}
