/*
 * Finds the city list view in the source by its id, casts it and stores it on the activity's
 * field; unbind sets that field back to null.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain lv_select_city.
    view = finder.findRequiredView(source, R.id.lv_select_city, "field 'lvSelectCity'");
    target.lvSelectCity = finder.castView(view, R.id.lv_select_city, "field 'lvSelectCity'");
  }

  @Override public void unbind(T target) {
    target.lvSelectCity = null;
  }
}
