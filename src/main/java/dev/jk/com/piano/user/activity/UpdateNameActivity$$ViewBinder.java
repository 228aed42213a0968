/*
 * Wires UpdateNameActivity's name field and submit button to views found by id in source, and
 * clears both fields again on unbind.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateNameActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.UpdateNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, and castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_update_name, "field 'etUpdateName'");
    target.etUpdateName = finder.castView(view, R.id.et_update_name, "field 'etUpdateName'");
    view = finder.findRequiredView(source, R.id.btn_update_name_user, "field 'btnUpdateName'");
    target.btnUpdateName = finder.castView(view, R.id.btn_update_name_user, "field 'btnUpdateName'");
  }

  @Override public void unbind(T target) {
    target.etUpdateName = null;
    target.btnUpdateName = null;
  }
}
