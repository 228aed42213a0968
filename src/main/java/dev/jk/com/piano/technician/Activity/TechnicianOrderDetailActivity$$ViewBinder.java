/*
 * Connects each view field of TechnicianOrderDetailActivity to its widget in the inflated layout,
 * and later releases those references. bind walks a fixed list of fields. For each field it finds
 * the resource id in the source, casts the view to the field's declared type and assigns it
 * directly onto the target. unbind sets the same fields back to null. The activity's onCreate
 * reaches bind through ButterKnife.bind(this) after setContentView, so the layout is already
 * inflated. The id list here must stay in step with the @Bind annotations on the activity.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it. Fields are assigned
 * directly rather than through setters, so every bound field must be visible from this package and
 * cannot be private.
 */
public class TechnicianOrderDetailActivity$$ViewBinder<T extends TechnicianOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views; for ButterKnife.bind(this) it is the activity itself.
   * findRequiredView throws if an id is absent, and castView throws if the widget has another
   * class. A layout edit that drops or retypes any of these ids therefore fails during binding
   * instead of leaving a null field. The quoted field names only feed those exception messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; it holds the raw View only between the find
    // and the cast of each pair.
    View view;
    // Each lookup and assignment pair passes the same id twice, so renaming an id means changing
    // both calls and the matching @Bind annotation.
    view = finder.findRequiredView(source, R.id.ll_order_status_order_detail, "field 'llOrderStatus'");
    target.llOrderStatus = finder.castView(view, R.id.ll_order_status_order_detail, "field 'llOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_number_detail, "field 'tvOrderNumberDetail'");
    target.tvOrderNumberDetail = finder.castView(view, R.id.tv_order_number_detail, "field 'tvOrderNumberDetail'");
    view = finder.findRequiredView(source, R.id.tv_order_status_detail, "field 'tvOrderStatusDetail'");
    target.tvOrderStatusDetail = finder.castView(view, R.id.tv_order_status_detail, "field 'tvOrderStatusDetail'");
    view = finder.findRequiredView(source, R.id.tv_name_order_detail, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name_order_detail, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_telephone_order_detail, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone_order_detail, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.iv_contact_order_detail, "field 'ivContact'");
    target.ivContact = finder.castView(view, R.id.iv_contact_order_detail, "field 'ivContact'");
    view = finder.findRequiredView(source, R.id.iv_order_type_order_detail, "field 'ivOrderType'");
    target.ivOrderType = finder.castView(view, R.id.iv_order_type_order_detail, "field 'ivOrderType'");
    view = finder.findRequiredView(source, R.id.tv_order_name_order_detail, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.tv_order_name_order_detail, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_order_start_address_order_detail, "field 'tvOrderStartAddress'");
    target.tvOrderStartAddress = finder.castView(view, R.id.tv_order_start_address_order_detail, "field 'tvOrderStartAddress'");
    view = finder.findRequiredView(source, R.id.rl_start_location_order_detail, "field 'rlStartLocation'");
    target.rlStartLocation = finder.castView(view, R.id.rl_start_location_order_detail, "field 'rlStartLocation'");
    view = finder.findRequiredView(source, R.id.tv_end_order_address_order_detail, "field 'tvEndOrderAddress'");
    target.tvEndOrderAddress = finder.castView(view, R.id.tv_end_order_address_order_detail, "field 'tvEndOrderAddress'");
    view = finder.findRequiredView(source, R.id.tv_instruments_order_detail, "field 'tvInstruments'");
    target.tvInstruments = finder.castView(view, R.id.tv_instruments_order_detail, "field 'tvInstruments'");
    view = finder.findRequiredView(source, R.id.tv_date_order_order_detail, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date_order_order_detail, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_price_order_detail, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price_order_detail, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_description_order_detail_technician, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description_order_detail_technician, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.btn_cancel_order_detail_technician, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel_order_detail_technician, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_mark_price_detail_technician, "field 'btnMarkPrice'");
    target.btnMarkPrice = finder.castView(view, R.id.btn_mark_price_detail_technician, "field 'btnMarkPrice'");
    view = finder.findRequiredView(source, R.id.btn_mark_price_again_detail_technician, "field 'btnMarkPriceAgain'");
    target.btnMarkPriceAgain = finder.castView(view, R.id.btn_mark_price_again_detail_technician, "field 'btnMarkPriceAgain'");
    // rlMakePrice is declared as a RelativeLayout and bound to rl_make_price. The layout element
    // must stay a RelativeLayout for the cast to succeed.
    view = finder.findRequiredView(source, R.id.rl_make_price, "field 'rlMakePrice'");
    target.rlMakePrice = finder.castView(view, R.id.rl_make_price, "field 'rlMakePrice'");
    // etPrice has to be an EditText, because the activity reads its text as the price it submits.
    view = finder.findRequiredView(source, R.id.et_price_order_detail, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price_order_detail, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.ll_comment_order_detail_technician, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment_order_detail_technician, "field 'llComment'");
    // The RatingBar cast is what lets the activity call setRating when a completed order has a
    // star value.
    view = finder.findRequiredView(source, R.id.rb_order_detail_technician, "field 'rbOrderDetail'");
    target.rbOrderDetail = finder.castView(view, R.id.rb_order_detail_technician, "field 'rbOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_comment_order_detail_technician, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment_order_detail_technician, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.ll_operate_order_detail_technician, "field 'llOperateTechnician'");
    target.llOperateTechnician = finder.castView(view, R.id.ll_operate_order_detail_technician, "field 'llOperateTechnician'");
    view = finder.findRequiredView(source, R.id.ll_wait_confirm_service, "field 'llWaitConfirmService'");
    target.llWaitConfirmService = finder.castView(view, R.id.ll_wait_confirm_service, "field 'llWaitConfirmService'");
  }

  /**
   * Clears every field that bind assigned, so the target stops holding widgets once unbound; any
   * field added to bind needs a matching line here. Only the references are cleared, and the views
   * themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.llOrderStatus = null;
    target.tvOrderNumberDetail = null;
    target.tvOrderStatusDetail = null;
    target.tvName = null;
    target.tvTelephone = null;
    target.ivContact = null;
    target.ivOrderType = null;
    target.tvOrderName = null;
    target.tvOrderStartAddress = null;
    target.rlStartLocation = null;
    target.tvEndOrderAddress = null;
    target.tvInstruments = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvDescription = null;
    target.btnCancel = null;
    target.btnMarkPrice = null;
    target.btnMarkPriceAgain = null;
    target.rlMakePrice = null;
    target.etPrice = null;
    target.llComment = null;
    target.rbOrderDetail = null;
    target.tvComment = null;
    target.llOperateTechnician = null;
    target.llWaitConfirmService = null;
  }
}
