/*
 * Finds the pull-to-refresh frame and the province list view in the source by id, casts each one
 * and stores it on the activity; unbind sets both fields back to null.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class SelectProvinceActivity$$ViewBinder<T extends SelectProvinceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pcfl_select_province, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_select_province, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_select_province, "field 'lvSelectProvince'");
    target.lvSelectProvince = finder.castView(view, R.id.lv_select_province, "field 'lvSelectProvince'");
  }

  /**
   * Clearing the fields drops the view references once the activity no longer uses them.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvSelectProvince = null;
  }
}
