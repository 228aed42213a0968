/*
 * Wires FrequencyView's five child views to its fields by resource id. bind looks up each view
 * with findRequiredView, which fails with the quoted field name when the view is absent, and casts
 * it to the field's type. unbind nulls the same five fields so the views are no longer referenced.
 */
package dev.jk.com.piano.application.tuner;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class FrequencyView$$ViewBinder<T extends FrequencyView> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root that is searched; FrequencyView binds itself, so the lookups run within its
   * own inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_1, "field 'indicator_left'");
    target.indicator_left = finder.castView(view, R.id.indicator_1, "field 'indicator_left'");
    view = finder.findRequiredView(source, R.id.indicator_2, "field 'indicator_right'");
    target.indicator_right = finder.castView(view, R.id.indicator_2, "field 'indicator_right'");
    view = finder.findRequiredView(source, R.id.slice_pointer, "field 'slicePointer'");
    target.slicePointer = finder.castView(view, R.id.slice_pointer, "field 'slicePointer'");
    view = finder.findRequiredView(source, R.id.led, "field 'led'");
    target.led = finder.castView(view, R.id.led, "field 'led'");
    view = finder.findRequiredView(source, R.id.hz_blue, "field 'hz'");
    target.hz = finder.castView(view, R.id.hz_blue, "field 'hz'");
  }

  @Override public void unbind(T target) {
    target.indicator_left = null;
    target.indicator_right = null;
    target.slicePointer = null;
    target.led = null;
    target.hz = null;
  }
}
