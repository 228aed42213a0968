/*
 * Binds and unbinds the activity's drop-down menu field. bind looks up the required view by id,
 * casts it to DropDownMenu and stores it on the target, failing with the field description if the
 * id is absent. unbind sets the field back to null.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yyydjk.library.DropDownMenu;

import dev.jk.com.piano.R;

public class CarryTechnicianChooseActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.CarryTechnicianChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ddm_choose_carry_technician, "field 'ddmChooseCarryTechnician'");
    target.ddmChooseCarryTechnician = (DropDownMenu) finder.castView(view, R.id.ddm_choose_carry_technician, "field 'ddmChooseCarryTechnician'");
  }

  @Override
  public void unbind(T target) {
    target.ddmChooseCarryTechnician = null;
  }
}
