/*
 * Binds ErhuActivity's views on top of the TunerBasicActivity binder. bind lets the parent bind
 * its fields first, then looks up the erhu group and the two string checkboxes, each of them
 * required. unbind clears the parent's fields and then these three.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class ErhuActivity$$ViewBinder<T extends ErhuActivity> extends TunerBasicActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.erhu_group, "field 'erhuGroup'");
    target.erhuGroup = finder.castView(view, R.id.erhu_group, "field 'erhuGroup'");
    view = finder.findRequiredView(source, R.id.erhu_1, "field 'erhuD'");
    target.erhuD = finder.castView(view, R.id.erhu_1, "field 'erhuD'");
    view = finder.findRequiredView(source, R.id.erhu_2, "field 'erhuA'");
    target.erhuA = finder.castView(view, R.id.erhu_2, "field 'erhuA'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.erhuGroup = null;
    target.erhuD = null;
    target.erhuA = null;
  }
}
