/*
 * Fills a GuitarSecondActivity's title bar and grid fields by looking each view up by id and
 * casting it to the field's type. The finder reports an error naming the field if a view is
 * missing or of another type. unbind nulls both fields.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class GuitarSecondActivity$$ViewBinder<T extends GuitarSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field, so a failure points at the field in the activity.
    view = (View) finder.findRequiredView(source, R.id.tb_tuner_fragment, "field 'tbTuner'");
    target.tbTuner = (TitleBar) finder.castView(view, R.id.tb_tuner_fragment, "field 'tbTuner'");
    view = (View) finder.findRequiredView(source, R.id.tuner_grid_guita, "field 'TunerGrid'");
    target.TunerGrid = (GridView) finder.castView(view, R.id.tuner_grid_guita, "field 'TunerGrid'");
  }

  @Override public void unbind(T target) {
    target.tbTuner = null;
    target.TunerGrid = null;
  }
}
