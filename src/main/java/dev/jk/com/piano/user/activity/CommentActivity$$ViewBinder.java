/*
 * Looks up the rating bar, comment box, character-count label and submit button in the comment
 * layout and assigns them to the activity's fields; unbind sets the same four fields back to null.
 * Each lookup is required, so a missing id makes bind fail with a message naming the field, and a
 * view of the wrong type fails at castView.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class CommentActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rb_comment, "field 'rbComment'");
    target.rbComment = (RatingBar) finder.castView(view, R.id.rb_comment, "field 'rbComment'");
    view = (View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = (EditText) finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = (View) finder.findRequiredView(source, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
    target.tvInputCountComment = (TextView) finder.castView(view, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
    view = (View) finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment'");
    target.btnComment = (Button) finder.castView(view, R.id.btn_comment, "field 'btnComment'");
  }

  @Override public void unbind(T target) {
    target.rbComment = null;
    target.etComment = null;
    target.tvInputCountComment = null;
    target.btnComment = null;
  }
}
