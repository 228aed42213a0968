/*
 * Binds GuitarActivity's views after the TunerBasicActivity binder has bound the parent's fields.
 * The six string checkboxes are required and fail with their field name when absent. The guitar
 * group is looked up with findOptionalView, so a layout without it leaves guitarGroup null,
 * matching its @Nullable field. unbind clears the parent's fields, then all seven of these.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class GuitarActivity$$ViewBinder<T extends GuitarActivity> extends TunerBasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Passing null as the description marks this lookup optional; a null view then goes through
    // the cast without error.
    view = finder.findOptionalView(source, R.id.guitar_group, null);
    target.guitarGroup = finder.castView(view, R.id.guitar_group, "field 'guitarGroup'");
    view = finder.findRequiredView(source, R.id.guitar_e1, "field 'guitarE1'");
    target.guitarE1 = finder.castView(view, R.id.guitar_e1, "field 'guitarE1'");
    view = finder.findRequiredView(source, R.id.guitar_a, "field 'guitarA'");
    target.guitarA = finder.castView(view, R.id.guitar_a, "field 'guitarA'");
    view = finder.findRequiredView(source, R.id.guitar_d, "field 'guitarD'");
    target.guitarD = finder.castView(view, R.id.guitar_d, "field 'guitarD'");
    view = finder.findRequiredView(source, R.id.guitar_g, "field 'guitarG'");
    target.guitarG = finder.castView(view, R.id.guitar_g, "field 'guitarG'");
    view = finder.findRequiredView(source, R.id.guitar_b, "field 'guitarB'");
    target.guitarB = finder.castView(view, R.id.guitar_b, "field 'guitarB'");
    view = finder.findRequiredView(source, R.id.guitar_e2, "field 'guitarE2'");
    target.guitarE2 = finder.castView(view, R.id.guitar_e2, "field 'guitarE2'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.guitarGroup = null;
    target.guitarE1 = null;
    target.guitarA = null;
    target.guitarD = null;
    target.guitarG = null;
    target.guitarB = null;
    target.guitarE2 = null;
  }
}
