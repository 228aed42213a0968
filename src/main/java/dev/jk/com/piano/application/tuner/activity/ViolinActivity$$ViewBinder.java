/*
 * Fills ViolinActivity's four violin checkbox fields from the inflated layout when ButterKnife
 * binds the activity, and nulls them on unbind; each override calls the base binder first, so
 * inherited fields are handled in the same pass.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class ViolinActivity$$ViewBinder<T extends ViolinActivity> extends TunerBasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id makes findRequiredView fail with the quoted field description; castView then
    // casts the found view to the field's CheckBox type.
    view = finder.findRequiredView(source, R.id.violin_1, "field 'violin_1'");
    target.violin_1 = finder.castView(view, R.id.violin_1, "field 'violin_1'");
    view = finder.findRequiredView(source, R.id.violin_2, "field 'violin_2'");
    target.violin_2 = finder.castView(view, R.id.violin_2, "field 'violin_2'");
    view = finder.findRequiredView(source, R.id.violin_3, "field 'violin_3'");
    target.violin_3 = finder.castView(view, R.id.violin_3, "field 'violin_3'");
    view = finder.findRequiredView(source, R.id.violin_4, "field 'violin_4'");
    target.violin_4 = finder.castView(view, R.id.violin_4, "field 'violin_4'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.violin_1 = null;
    target.violin_2 = null;
    target.violin_3 = null;
    target.violin_4 = null;
  }
}
