/*
 * Binds the two view fields of ChooseProvinceScopeActivity from its layout and clears them again.
 * For each id, bind first calls findRequiredView, which fails with the quoted field description
 * when the view is missing, then castView stores the view in the matching field.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class ChooseProvinceScopeActivity$$ViewBinder<T extends dev.jk.com.piano.technician.Activity.ChooseProvinceScopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // pcfl_choose_scope_province
    {
      View view;
      view = (View) finder.findRequiredView(source, R.id.pcfl_choose_scope_province, "field 'ptrClassicFrameLayout'");
      target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_choose_scope_province, "field 'ptrClassicFrameLayout'");
    }
    // lv_choose_scope_province
    {
      View view;
      view = (View) finder.findRequiredView(source, R.id.lv_choose_scope_province, "field 'lvChooseScopeProvince'");
      target.lvChooseScopeProvince = finder.castView(view, R.id.lv_choose_scope_province, "field 'lvChooseScopeProvince'");
    }
  }

  @Override public void unbind(T target) {
    // Nulling both fields drops the activity's hold on its views once unbind runs.
    target.ptrClassicFrameLayout = null;
    target.lvChooseScopeProvince = null;
  }
}
