/*
 * Binds TechnicianMainActivity's five TextView fields from a view source and clears them again.
 * bind looks each id up and casts it into the matching field. unbind sets the same five fields
 * back to null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class TechnicianMainActivity$$ViewBinder<T extends TechnicianMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id stops binding with an error that carries
   * the quoted field text. The view is then cast to the field's type before it is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_online_order_technician_main, "field 'tvOnlineOrder'");
    target.tvOnlineOrder = finder.castView(view, R.id.tv_online_order_technician_main, "field 'tvOnlineOrder'");
    view = finder.findRequiredView(source, R.id.tv_tuner_technician_main, "field 'tvTuner'");
    target.tvTuner = finder.castView(view, R.id.tv_tuner_technician_main, "field 'tvTuner'");
    view = finder.findRequiredView(source, R.id.tv_message_technician_main, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message_technician_main, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_message_num_main, "field 'tvMessageNum'");
    target.tvMessageNum = finder.castView(view, R.id.tv_message_num_main, "field 'tvMessageNum'");
    view = finder.findRequiredView(source, R.id.tv_person_technician_main, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person_technician_main, "field 'tvPerson'");
  }

  /**
   * Sets the same five fields back to null. After this call, any use of them fails until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.tvOnlineOrder = null;
    target.tvTuner = null;
    target.tvMessage = null;
    target.tvMessageNum = null;
    target.tvPerson = null;
  }
}
