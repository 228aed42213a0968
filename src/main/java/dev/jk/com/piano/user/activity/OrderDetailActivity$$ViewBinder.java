/*
 * Connects each view of the order detail screen to the matching field of an OrderDetailActivity,
 * and later detaches them. bind looks up every view by its resource id in the given source, casts
 * it to the field's declared type and stores it on the target. unbind sets the same fields back to
 * null. ButterKnife.bind(activity) reaches this class through the ButterKnife.ViewBinder
 * interface, so bind runs only after the content view holding these ids is set, and unbind runs
 * when ButterKnife.unbind is called for that target.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * The type parameter lets one binder serve OrderDetailActivity and any subclass of it. The fields
 * it writes must not be private, because they are assigned directly on the target.
 */
public class OrderDetailActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView throws IllegalStateException when an id is
   * absent from source, and castView throws when the view is not of the field's type; the quoted
   * field text names the field in that message. One local view is reused for each lookup, and each
   * field is written only after its own lookup succeeds, so a failure part way leaves the later
   * fields unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must carry this id. The same id is passed to both the find and the cast, so an
    // error names the right view.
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
    view = finder.findRequiredView(source, R.id.iv_end_location_order_detail, "field 'endLocation'");
    target.endLocation = finder.castView(view, R.id.iv_end_location_order_detail, "field 'endLocation'");
    view = finder.findRequiredView(source, R.id.tv_end_order_address_order_detail, "field 'tvEndOrderAddress'");
    target.tvEndOrderAddress = finder.castView(view, R.id.tv_end_order_address_order_detail, "field 'tvEndOrderAddress'");
    view = finder.findRequiredView(source, R.id.tv_instruments_order_detail, "field 'tvInstruments'");
    target.tvInstruments = finder.castView(view, R.id.tv_instruments_order_detail, "field 'tvInstruments'");
    view = finder.findRequiredView(source, R.id.tv_date_order_order_detail, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date_order_order_detail, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_price_order_detail, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price_order_detail, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_user_name_order_detail, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name_order_detail, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_telephone_order_detail, "field 'tvUserTelephone'");
    target.tvUserTelephone = finder.castView(view, R.id.tv_user_telephone_order_detail, "field 'tvUserTelephone'");
    view = finder.findRequiredView(source, R.id.ll_question_description, "field 'llQuestionDescription'");
    target.llQuestionDescription = finder.castView(view, R.id.ll_question_description, "field 'llQuestionDescription'");
    view = finder.findRequiredView(source, R.id.tv_description_order_detail, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description_order_detail, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ll_comment_order_detail, "field 'llComment'");
    target.llComment = finder.castView(view, R.id.ll_comment_order_detail, "field 'llComment'");
    // The rating bar and comment text are bound even when the activity hides them, because lookup
    // by id also finds views that are GONE.
    view = finder.findRequiredView(source, R.id.rb_order_detail, "field 'rbOrderDetail'");
    target.rbOrderDetail = finder.castView(view, R.id.rb_order_detail, "field 'rbOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_comment_order_detail, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment_order_detail, "field 'tvComment'");
    // The activity attaches its complaint adapter to this ListView only after bind returns, so the
    // field is non-null by then.
    view = finder.findRequiredView(source, R.id.lv_complain_order_detail, "field 'lvComplaint'");
    target.lvComplaint = finder.castView(view, R.id.lv_complain_order_detail, "field 'lvComplaint'");
    // All five action buttons are bound whatever the order state; the activity decides which of
    // them to show.
    view = finder.findRequiredView(source, R.id.btn_cancel_order_detail, "field 'btnCancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order_detail, "field 'btnCancelOrder'");
    view = finder.findRequiredView(source, R.id.btn_pay_order_detail, "field 'btnPayOrder'");
    target.btnPayOrder = finder.castView(view, R.id.btn_pay_order_detail, "field 'btnPayOrder'");
    view = finder.findRequiredView(source, R.id.btn_finish_order_detail, "field 'btnFinishOrder'");
    target.btnFinishOrder = finder.castView(view, R.id.btn_finish_order_detail, "field 'btnFinishOrder'");
    view = finder.findRequiredView(source, R.id.btn_comment_order_detail, "field 'btnCommentOrder'");
    target.btnCommentOrder = finder.castView(view, R.id.btn_comment_order_detail, "field 'btnCommentOrder'");
    view = finder.findRequiredView(source, R.id.btn_complain_order_detail, "field 'btnComplainOrder'");
    target.btnComplainOrder = finder.castView(view, R.id.btn_complain_order_detail, "field 'btnComplainOrder'");
  }

  /**
   * Clears every field set in bind, in the same order, so the target no longer holds these views
   * after unbinding. Any later use of these fields sees null. A field added to bind needs a
   * matching line here.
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
    target.endLocation = null;
    target.tvEndOrderAddress = null;
    target.tvInstruments = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvUserName = null;
    target.tvUserTelephone = null;
    target.llQuestionDescription = null;
    target.tvDescription = null;
    target.llComment = null;
    target.rbOrderDetail = null;
    target.tvComment = null;
    target.lvComplaint = null;
    target.btnCancelOrder = null;
    target.btnPayOrder = null;
    target.btnFinishOrder = null;
    target.btnCommentOrder = null;
    target.btnComplainOrder = null;
  }
}
