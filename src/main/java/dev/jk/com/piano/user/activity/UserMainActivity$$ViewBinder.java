/*
 * Copies the views of a UserMainActivity layout into its seven view fields and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description if
 * that view is absent, then casts it to the field's type. unbind sets the same seven fields to
 * null so the activity stops holding the views. bind can only find views after the activity's
 * content view is set.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UserMainActivity$$ViewBinder<T extends UserMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For UserMainActivity the source is the activity itself, since it calls ButterKnife.bind(this)
   * right after setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_main, "field 'framelayout'");
    // castView takes its result type from the assigned field, so no explicit cast is written here.
    target.framelayout = finder.castView(view, R.id.fl_main, "field 'framelayout'");
    view = finder.findRequiredView(source, R.id.tv_instrument_repair_main, "field 'tvInstrumentRepair'");
    target.tvInstrumentRepair = finder.castView(view, R.id.tv_instrument_repair_main, "field 'tvInstrumentRepair'");
    view = finder.findRequiredView(source, R.id.tv_instrument_carry_main, "field 'tvInstrumentCarry'");
    target.tvInstrumentCarry = finder.castView(view, R.id.tv_instrument_carry_main, "field 'tvInstrumentCarry'");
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
   * Nulls exactly the fields that bind filled; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.framelayout = null;
    target.tvInstrumentRepair = null;
    target.tvInstrumentCarry = null;
    target.tvTuner = null;
    target.tvMessage = null;
    target.tvMessageNum = null;
    target.tvPerson = null;
  }
}
