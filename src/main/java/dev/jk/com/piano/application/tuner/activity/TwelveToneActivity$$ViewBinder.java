/*
 * Connects the tuner screen's views to the activity's fields and disconnects them again. bind
 * looks up the label, the pointer image, the back button and twelve note checkboxes by resource
 * id, casts each one and stores it in the matching field. unbind clears the same fields. The
 * activity calls ButterKnife.bind(this) before it uses any of these fields.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.TwelveToneCheckBox;

public class TwelveToneActivity$$ViewBinder<T extends dev.jk.com.piano.application.tuner.activity.TwelveToneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fails through the finder if the id is missing or the view has the wrong
   * type. The quoted field name is only used to build that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label field hz is bound to the id hz_bg, not to an id named hz.
    view = finder.findRequiredView(source, R.id.hz_bg, "field 'hz'");
    target.hz = (TextView) finder.castView(view, R.id.hz_bg, "field 'hz'");
    view = finder.findRequiredView(source, R.id.pointer, "field 'pointer'");
    target.pointer = (ImageView) finder.castView(view, R.id.pointer, "field 'pointer'");
    view = finder.findRequiredView(source, R.id.back_tuner, "field 'back'");
    target.back = (ImageButton) finder.castView(view, R.id.back_tuner, "field 'back'");
    view = finder.findRequiredView(source, R.id.twelve_c, "field 'twelveC'");
    // Each note box must be a TwelveToneCheckBox. A plain CheckBox in the layout under one of
    // these ids would fail the cast.
    target.twelveC = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_c, "field 'twelveC'");
    view = finder.findRequiredView(source, R.id.twelve_c2, "field 'twelveC2'");
    target.twelveC2 = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_c2, "field 'twelveC2'");
    view = finder.findRequiredView(source, R.id.twelve_d, "field 'twelveD'");
    target.twelveD = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_d, "field 'twelveD'");
    view = finder.findRequiredView(source, R.id.twelve_d2, "field 'twelveD2'");
    target.twelveD2 = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_d2, "field 'twelveD2'");
    view = finder.findRequiredView(source, R.id.twelve_f, "field 'twelveF'");
    target.twelveF = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_f, "field 'twelveF'");
    view = finder.findRequiredView(source, R.id.twelve_f2, "field 'twelveF2'");
    target.twelveF2 = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_f2, "field 'twelveF2'");
    view = finder.findRequiredView(source, R.id.twelve_e, "field 'twelveE'");
    target.twelveE = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_e, "field 'twelveE'");
    view = finder.findRequiredView(source, R.id.twelve_g2, "field 'twelveG2'");
    target.twelveG2 = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_g2, "field 'twelveG2'");
    view = finder.findRequiredView(source, R.id.twelve_g, "field 'twelveG'");
    target.twelveG = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_g, "field 'twelveG'");
    view = finder.findRequiredView(source, R.id.twelve_a2, "field 'twelveA2'");
    target.twelveA2 = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_a2, "field 'twelveA2'");
    view = finder.findRequiredView(source, R.id.twelve_a, "field 'twelveA'");
    target.twelveA = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_a, "field 'twelveA'");
    view = finder.findRequiredView(source, R.id.twelve_b, "field 'twelveB'");
    target.twelveB = (TwelveToneCheckBox) finder.castView(view, R.id.twelve_b, "field 'twelveB'");
  }

  /**
   * Nulls every field that bind set, so the target stops holding views after unbinding. A field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.hz = null;
    target.pointer = null;
    target.back = null;
    target.twelveC = null;
    target.twelveC2 = null;
    target.twelveD = null;
    target.twelveD2 = null;
    target.twelveF = null;
    target.twelveF2 = null;
    target.twelveE = null;
    target.twelveG2 = null;
    target.twelveG = null;
    target.twelveA2 = null;
    target.twelveA = null;
    target.twelveB = null;
  }
}
