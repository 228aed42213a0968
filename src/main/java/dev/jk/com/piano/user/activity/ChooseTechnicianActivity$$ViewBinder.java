/*
 * Binds and releases the activity's drop-down menu field: bind finds the required view by its id
 * and casts it into the target's field, and unbind sets that field back to null.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yyydjk.library.DropDownMenu;

import dev.jk.com.piano.R;

public class ChooseTechnicianActivity$$ViewBinder<T extends ChooseTechnicianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ddm_choose_technician, "field 'ddmChooseTechnician'");
    target.ddmChooseTechnician = finder.castView(view, R.id.ddm_choose_technician, "field 'ddmChooseTechnician'");
  }

  @Override public void unbind(T target) {
    target.ddmChooseTechnician = null;
  }
}
