/*
 * Binds WellComeActivity's views. bind looks up the banner and the start button by id, stores them
 * in the target's fields, and sends button clicks to startClick; unbind clears both fields.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;

import dev.jk.com.piano.R;

public class WellComeActivity$$ViewBinder<T extends WellComeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so
    // activity_wellcom must contain both ids.
    view = finder.findRequiredView(source, R.id.convenient_banner_wellcome, "field 'mConvenientBanner'");
    target.mConvenientBanner = finder.castView(view, R.id.convenient_banner_wellcome, "field 'mConvenientBanner'");
    view = finder.findRequiredView(source, R.id.btn_start_wellcome, "field 'btnStart' and method 'startClick'");
    target.btnStart = finder.castView(view, R.id.btn_start_wellcome, "field 'btnStart'");
    // Butter Knife's debouncing listener ignores repeat clicks in the same frame, so a fast double
    // tap calls startClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mConvenientBanner = null;
    target.btnStart = null;
  }
}
