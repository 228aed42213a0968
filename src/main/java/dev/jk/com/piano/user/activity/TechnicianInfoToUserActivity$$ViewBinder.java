/*
 * Copies each view of TechnicianInfoToUserActivity's inflated layout into the activity field of
 * the same name when bind runs, and sets those fields back to null when unbind runs.
 * ButterKnife.bind(this) in the activity's onCreate dispatches to this class, so the fields hold
 * views only after that call. Each field is looked up by its layout ID, cast to the field's
 * declared type and assigned directly, which is why the activity's fields cannot be private.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

/**
 * T is bounded by the activity rather than fixed to it, so a subclass of the activity can be bound
 * by this same binder.
 */
public class TechnicianInfoToUserActivity$$ViewBinder<T extends TechnicianInfoToUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before it is read.
    View view;
    view = finder.findRequiredView(source, R.id.btn_technician_info_to_user, "field 'btnApply'");
    target.btnApply = (Button) finder.castView(view, R.id.btn_technician_info_to_user, "field 'btnApply'");
    view = finder.findRequiredView(source, R.id.iv_head_technician_info_to_user, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_head_technician_info_to_user, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name_technician_info_to_user, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name_technician_info_to_user, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex_technician_info_to_user, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_sex_technician_info_to_user, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_level_technician_info_to_user, "field 'tvLevel'");
    target.tvLevel = (TextView) finder.castView(view, R.id.tv_level_technician_info_to_user, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_money_technician_info_to_user, "field 'tvMoney'");
    target.tvMoney = (TextView) finder.castView(view, R.id.tv_money_technician_info_to_user, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_address_technician_info_to_user, "field 'tvAddress'");
    target.tvAddress = (TextView) finder.castView(view, R.id.tv_address_technician_info_to_user, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.iv_recommend_technician_to_user, "field 'ivRecommend'");
    target.ivRecommend = (ImageView) finder.castView(view, R.id.iv_recommend_technician_to_user, "field 'ivRecommend'");
    view = finder.findRequiredView(source, R.id.tv_technical_introduce_label, "field 'tvTechnicalIntroduceLabel'");
    target.tvTechnicalIntroduceLabel = (TextView) finder.castView(view, R.id.tv_technical_introduce_label, "field 'tvTechnicalIntroduceLabel'");
    view = finder.findRequiredView(source, R.id.view_technician_introduce, "field 'viewTechnicianIntroduce'");
    // The field is declared as plain View, so it is assigned without a castView step.
    target.viewTechnicianIntroduce = view;
    view = finder.findRequiredView(source, R.id.rl_technician_introduce_label, "field 'rlTechnicianIntroduceLabel'");
    target.rlTechnicianIntroduceLabel = (RelativeLayout) finder.castView(view, R.id.rl_technician_introduce_label, "field 'rlTechnicianIntroduceLabel'");
    view = finder.findRequiredView(source, R.id.rl_technician_comment_label, "field 'rlTechnicianCommentLabel'");
    target.rlTechnicianCommentLabel = (RelativeLayout) finder.castView(view, R.id.rl_technician_comment_label, "field 'rlTechnicianCommentLabel'");
    view = finder.findRequiredView(source, R.id.tv_comment_label, "field 'tvCommentLabel'");
    target.tvCommentLabel = (TextView) finder.castView(view, R.id.tv_comment_label, "field 'tvCommentLabel'");
    view = finder.findRequiredView(source, R.id.view_technician_comment, "field 'viewTechnicianComment'");
    // Same as the introduce underline: a plain View field, so no cast.
    target.viewTechnicianComment = view;
    view = finder.findRequiredView(source, R.id.rl_technician_introduce_layout, "field 'rlTechnicianIntroduceLayout'");
    target.rlTechnicianIntroduceLayout = (RelativeLayout) finder.castView(view, R.id.rl_technician_introduce_layout, "field 'rlTechnicianIntroduceLayout'");
    view = finder.findRequiredView(source, R.id.tv_introduce_content_content_technician_to_user, "field 'tvIntroduceContent'");
    target.tvIntroduceContent = (TextView) finder.castView(view, R.id.tv_introduce_content_content_technician_to_user, "field 'tvIntroduceContent'");
    view = finder.findRequiredView(source, R.id.rl_technician_comment_layout, "field 'rlTechnicianCommentLayout'");
    target.rlTechnicianCommentLayout = (RelativeLayout) finder.castView(view, R.id.rl_technician_comment_layout, "field 'rlTechnicianCommentLayout'");
    view = finder.findRequiredView(source, R.id.rb_all_comment_technician_info_to_user, "field 'rbAllComment'");
    target.rbAllComment = (RatingBar) finder.castView(view, R.id.rb_all_comment_technician_info_to_user, "field 'rbAllComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_mark_technician_to_user, "field 'tvCommentMark'");
    target.tvCommentMark = (TextView) finder.castView(view, R.id.tv_comment_mark_technician_to_user, "field 'tvCommentMark'");
    view = finder.findRequiredView(source, R.id.pcfl_technician_comment_to_user, "field 'ptrClassicFrameLayout'");
    // Pull-to-refresh container; the activity installs its refresh and load-more handlers on it in
    // initView.
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_technician_comment_to_user, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_comment_technician_info_to_user, "field 'lvComment'");
    target.lvComment = (ListView) finder.castView(view, R.id.lv_comment_technician_info_to_user, "field 'lvComment'");
    // The layout ID qualityCertificate is bound to the field named quality.
    view = finder.findRequiredView(source, R.id.qualityCertificate, "field 'quality'");
    target.quality = (ImageView) finder.castView(view, R.id.qualityCertificate, "field 'quality'");
  }

  @Override
  public void unbind(T target) {
    target.btnApply = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvLevel = null;
    target.tvMoney = null;
    target.tvAddress = null;
    target.ivRecommend = null;
    target.tvTechnicalIntroduceLabel = null;
    target.viewTechnicianIntroduce = null;
    target.rlTechnicianIntroduceLabel = null;
    target.rlTechnicianCommentLabel = null;
    target.tvCommentLabel = null;
    target.viewTechnicianComment = null;
    target.rlTechnicianIntroduceLayout = null;
    target.tvIntroduceContent = null;
    target.rlTechnicianCommentLayout = null;
    target.rbAllComment = null;
    target.tvCommentMark = null;
    target.ptrClassicFrameLayout = null;
    target.lvComment = null;
    target.quality = null;
  }
}
