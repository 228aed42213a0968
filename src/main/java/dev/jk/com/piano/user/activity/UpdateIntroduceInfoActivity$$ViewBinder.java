/*
 * Binds the introduction screen's text box, character counter and submit button to their activity
 * fields by resource id. Each is looked up as a required view and cast to its field type.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateIntroduceInfoActivity$$ViewBinder<T extends UpdateIntroduceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error that is raised when a view is absent or has the
    // wrong type.
    view = (View) finder.findRequiredView(source, R.id.et_update_introduce, "field 'etUpdateIntroduce'");
    target.etUpdateIntroduce = (EditText) finder.castView(view, R.id.et_update_introduce, "field 'etUpdateIntroduce'");
    view = (View) finder.findRequiredView(source, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
    target.tvInputCountComment = (TextView) finder.castView(view, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
    view = (View) finder.findRequiredView(source, R.id.btn_update_introduce, "field 'btnUpdateIntroduce'");
    target.btnUpdateIntroduce = (Button) finder.castView(view, R.id.btn_update_introduce, "field 'btnUpdateIntroduce'");
  }

  /**
   * Mirrors bind field for field, so any field added to bind needs its null here too.
   */
  @Override public void unbind(T target) {
    target.etUpdateIntroduce = null;
    target.tvInputCountComment = null;
    target.btnUpdateIntroduce = null;
  }
}
