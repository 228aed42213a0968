/*
 * Finds the company text field and its submit button in the given source by resource id and stores
 * them on the activity; unbind sets both back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateCompanyActivity$$ViewBinder<T extends UpdateCompanyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes binding fail with an error naming the field.
    view = finder.findRequiredView(source, R.id.et_update_company, "field 'etUpdateCompany'");
    target.etUpdateCompany = finder.castView(view, R.id.et_update_company, "field 'etUpdateCompany'");
    view = finder.findRequiredView(source, R.id.btn_update_company, "field 'btnUpdateCompany'");
    target.btnUpdateCompany = finder.castView(view, R.id.btn_update_company, "field 'btnUpdateCompany'");
  }

  @Override
  public void unbind(T target) {
    target.etUpdateCompany = null;
    target.btnUpdateCompany = null;
  }
}
