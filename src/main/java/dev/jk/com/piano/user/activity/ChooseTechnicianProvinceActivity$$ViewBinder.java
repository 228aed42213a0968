/*
 * Binds the province screen's pull-to-refresh frame and province list from the inflated layout
 * into the activity's fields, and clears both again on unbind. Each lookup is required, so a
 * layout missing either id makes bind fail with a message naming the field.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class ChooseTechnicianProvinceActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.ChooseTechnicianProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pcfl_select_province, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_select_province, "field 'ptrClassicFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_select_province, "field 'lvSelectProvince'");
    target.lvSelectProvince = (ListView) finder.castView(view, R.id.lv_select_province, "field 'lvSelectProvince'");
  }

  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvSelectProvince = null;
  }
}
