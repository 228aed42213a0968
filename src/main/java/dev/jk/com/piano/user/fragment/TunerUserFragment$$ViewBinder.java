/*
 * Fills TunerUserFragment's title bar and grid fields from the layout in bind, failing if either
 * id is absent or of the wrong type, and clears both fields in unbind.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class TunerUserFragment$$ViewBinder<T extends TunerUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_tuner_fragment, "field 'tbTuner'");
    target.tbTuner = finder.castView(view, R.id.tb_tuner_fragment, "field 'tbTuner'");
    view = finder.findRequiredView(source, R.id.tuner_grid, "field 'TunerGrid'");
    target.TunerGrid = finder.castView(view, R.id.tuner_grid, "field 'TunerGrid'");
  }

  @Override public void unbind(T target) {
    target.tbTuner = null;
    target.TunerGrid = null;
  }
}
