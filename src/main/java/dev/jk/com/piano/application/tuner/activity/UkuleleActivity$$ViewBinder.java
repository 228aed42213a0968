/*
 * Copies the four checkbox views of the ukulele tuner layout into UkuleleActivity's fields on bind
 * and nulls them on unbind; each override calls the base binder first, so inherited fields are
 * handled in the same pass.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UkuleleActivity$$ViewBinder<T extends UkuleleActivity> extends TunerBasicActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If an id is absent from source, findRequiredView fails with the quoted field description, so
    // the layout must contain all four ids; castView then casts the found view to the field's
    // CheckBox type.
    view = finder.findRequiredView(source, R.id.ukulele_g, "field 'ukuleleG'");
    target.ukuleleG = finder.castView(view, R.id.ukulele_g, "field 'ukuleleG'");
    view = finder.findRequiredView(source, R.id.ukulele_c, "field 'ukuleleC'");
    target.ukuleleC = finder.castView(view, R.id.ukulele_c, "field 'ukuleleC'");
    view = finder.findRequiredView(source, R.id.ukulele_e, "field 'ukuleleE'");
    target.ukuleleE = finder.castView(view, R.id.ukulele_e, "field 'ukuleleE'");
    view = finder.findRequiredView(source, R.id.ukulele_a, "field 'ukuleleA'");
    target.ukuleleA = finder.castView(view, R.id.ukulele_a, "field 'ukuleleA'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ukuleleG = null;
    target.ukuleleC = null;
    target.ukuleleE = null;
    target.ukuleleA = null;
  }
}
