/*
 * Binds the five views TechnicianCompletHintActivity shows (the button, message, title, image and
 * team text) from its layout by id into the matching fields when ButterKnife.bind runs. Each
 * lookup is required, so a missing id fails at bind time with the quoted field name in the
 * message, and unbind sets every field back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class TechnicianCompletHintActivity$$ViewBinder<T extends TechnicianCompletHintActivity> implements ButterKnife.ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.hint_button, "field 'hint_button'");
    target.hint_button = finder.castView(view, R.id.hint_button, "field 'hint_button'");
    view = finder.findRequiredView(source, R.id.hint_text, "field 'hint_text'");
    target.hint_text = finder.castView(view, R.id.hint_text, "field 'hint_text'");
    view = finder.findRequiredView(source, R.id.hint_title, "field 'hint_title'");
    target.hint_title = finder.castView(view, R.id.hint_title, "field 'hint_title'");
    view = finder.findRequiredView(source, R.id.hint_image, "field 'hint_image'");
    target.hint_image = finder.castView(view, R.id.hint_image, "field 'hint_image'");
    view = finder.findRequiredView(source, R.id.hint_teamtext, "field 'hint_teamtext'");
    target.hint_teamtext = finder.castView(view, R.id.hint_teamtext, "field 'hint_teamtext'");
  }

  @Override public void unbind(T target)
  {
    target.hint_button = null;
    target.hint_text = null;
    target.hint_title = null;
    target.hint_image = null;
    target.hint_teamtext = null;
  }
}
