/*
 * Copies the three views of the area scope screen into the activity's fields: each view is looked
 * up by resource id through ButterKnife's Finder and cast to the field's type. unbind sets the
 * same three fields back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class PersonAreaScopeActivity$$ViewBinder<T extends PersonAreaScopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted field text describes
    // the view in that failure.
    view = finder.findRequiredView(source, R.id.lv_area_scope_person, "field 'lvAreaScope'");
    target.lvAreaScope = finder.castView(view, R.id.lv_area_scope_person, "field 'lvAreaScope'");
    view = finder.findRequiredView(source, R.id.ll_add_area_person_scope, "field 'llArea'");
    target.llArea = finder.castView(view, R.id.ll_add_area_person_scope, "field 'llArea'");
    view = finder.findRequiredView(source, R.id.btn_update_area_scope_person, "field 'btnUpdateAreaScope'");
    target.btnUpdateAreaScope = finder.castView(view, R.id.btn_update_area_scope_person, "field 'btnUpdateAreaScope'");
  }

  @Override
  public void unbind(T target) {
    target.lvAreaScope = null;
    target.llArea = null;
    target.btnUpdateAreaScope = null;
  }
}
