/*
 * Connects CheckAlipayActivity's two TextView fields to views in the source, found by id. A view
 * that is missing or of another type raises an error that names the field. unbind sets both fields
 * back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class CheckAlipayActivity$$ViewBinder<T extends CheckAlipayActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_alipay_no_check_alipay, "field 'tvAlipayNo'");
    target.tvAlipayNo = (TextView) finder.castView(view, R.id.tv_alipay_no_check_alipay, "field 'tvAlipayNo'");
    view = (View) finder.findRequiredView(source, R.id.tv_check_result, "field 'tvCheckResult'");
    target.tvCheckResult = (TextView) finder.castView(view, R.id.tv_check_result, "field 'tvCheckResult'");
  }

  /**
   * Clears the same two fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.tvAlipayNo = null;
    target.tvCheckResult = null;
  }
}
