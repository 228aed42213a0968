/*
 * Fills a TunerBasicActivity's back button and frequency view fields by id, casting each to the
 * field's type and reporting the field name if the lookup fails. unbind nulls both fields.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.FrequencyView;

public class TunerBasicActivity$$ViewBinder<T extends TunerBasicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_tuner, "field 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.back_tuner, "field 'back'");
    // Expects the view with id tuner to be a FrequencyView.
    view = (View) finder.findRequiredView(source, R.id.tuner, "field 'frequencyView'");
    target.frequencyView = (FrequencyView) finder.castView(view, R.id.tuner, "field 'frequencyView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.frequencyView = null;
  }
}
