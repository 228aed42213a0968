/*
 * Connects the six view fields of BindAlipayActivity to views in the given source, looked up by
 * layout id. bind fetches each required view, then casts it to the field's widget type. The quoted
 * field name is passed along so that a lookup or cast error names the field concerned. unbind sets
 * the same six fields back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class BindAlipayActivity$$ViewBinder<T extends BindAlipayActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view that is missing from the source makes findRequiredView throw, so binding stops at the
    // first id that is absent.
    view = (View) finder.findRequiredView(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
    target.tvAlipayAccount = (TextView) finder.castView(view, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
    view = (View) finder.findRequiredView(source, R.id.tv_status_bind_alipay, "field 'tvStatusBindAlipay'");
    target.tvStatusBindAlipay = (TextView) finder.castView(view, R.id.tv_status_bind_alipay, "field 'tvStatusBindAlipay'");
    view = (View) finder.findRequiredView(source, R.id.et_alipay_account, "field 'etAlipayAccount'");
    target.etAlipayAccount = (EditText) finder.castView(view, R.id.et_alipay_account, "field 'etAlipayAccount'");
    view = (View) finder.findRequiredView(source, R.id.btn_bind_alipay, "field 'btnBindAlipay'");
    target.btnBindAlipay = (Button) finder.castView(view, R.id.btn_bind_alipay, "field 'btnBindAlipay'");
    view = (View) finder.findRequiredView(source, R.id.et_amount_bind_alipay, "field 'etAmountBindAlipay'");
    target.etAmountBindAlipay = (EditText) finder.castView(view, R.id.et_amount_bind_alipay, "field 'etAmountBindAlipay'");
    view = (View) finder.findRequiredView(source, R.id.btn_amount_bind_alipay, "field 'btnAmountBindAlipay'");
    target.btnAmountBindAlipay = (Button) finder.castView(view, R.id.btn_amount_bind_alipay, "field 'btnAmountBindAlipay'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvAlipayAccount = null;
    target.tvStatusBindAlipay = null;
    target.etAlipayAccount = null;
    target.btnBindAlipay = null;
    target.etAmountBindAlipay = null;
    target.btnAmountBindAlipay = null;
  }
}
