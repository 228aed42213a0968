/*
 * Binds the activity's single list field to the lv_carry_scope view, failing with the field name
 * if the layout lacks it, and clears that field again on unbind.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class ChooseCarryScopeActivity$$ViewBinder<T extends ChooseCarryScopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_carry_scope, "field 'lvCarryScope'");
    target.lvCarryScope = finder.castView(view, R.id.lv_carry_scope, "field 'lvCarryScope'");
  }

  @Override public void unbind(T target) {
    target.lvCarryScope = null;
  }
}
