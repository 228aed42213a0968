/*
 * Binds the payment screen's eight views into its fields for ButterKnife and clears them again on
 * unbind. Each view is looked up with findRequiredView, which fails with the quoted field name
 * when the id is missing from the layout, and is then cast to the field's type.
 */
package dev.jk.com.piano.application.pay;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class PaySelectActivity$$ViewBinder<T extends PaySelectActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs from ButterKnife.bind(this) in the screen's onCreate after setContentView, so source
     * already holds the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error raised when the view is missing or has the
        // wrong type.
        view = finder.findRequiredView(source, R.id.tv_type_pay_select, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type_pay_select, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_order_no_pay_select, "field 'tvOrderNo'");
        target.tvOrderNo = finder.castView(view, R.id.tv_order_no_pay_select, "field 'tvOrderNo'");
        view = finder.findRequiredView(source, R.id.tv_instruments_pay_select, "field 'tvInstruments'");
        target.tvInstruments = finder.castView(view, R.id.tv_instruments_pay_select, "field 'tvInstruments'");
        view = finder.findRequiredView(source, R.id.tv_address_pay_select, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address_pay_select, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.tv_date_pay_select, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date_pay_select, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_money_pay_select, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money_pay_select, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.rb_alipay_pay_select, "field 'rbAlipay'");
        target.rbAlipay = finder.castView(view, R.id.rb_alipay_pay_select, "field 'rbAlipay'");
        view = finder.findRequiredView(source, R.id.btn_pay_select, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.btn_pay_select, "field 'btnPay'");
    }

    /**
     * Nulling the fields lets the views be collected; after unbind the screen must not touch them.
     */
    @Override public void unbind(T target) {
        target.tvType = null;
        target.tvOrderNo = null;
        target.tvInstruments = null;
        target.tvAddress = null;
        target.tvDate = null;
        target.tvMoney = null;
        target.rbAlipay = null;
        target.btnPay = null;
    }
}
