/*
 * Binds the carry fragment's title bar, piano tile and image fields by layout id, and clears them
 * again on unbind.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class InstrumentCarryUserFragment$$ViewBinder<T extends dev.jk.com.piano.user.fragment.InstrumentCarryUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the inflated layout lacks this id.
    // castView then casts to the field's type, so each of the three ids must exist.
    view = finder.findRequiredView(source, R.id.tb_instrument_carry_fragment, "field 'tbCarry'");
    target.tbCarry = finder.castView(view, R.id.tb_instrument_carry_fragment, "field 'tbCarry'");
    view = finder.findRequiredView(source, R.id.rl_piano_carry_fragment, "field 'rlPiano'");
    target.rlPiano = finder.castView(view, R.id.rl_piano_carry_fragment, "field 'rlPiano'");
    view = finder.findRequiredView(source, R.id.iv_instrument_carry_user_fragment, "field 'ivInstrument'");
    target.ivInstrument = finder.castView(view, R.id.iv_instrument_carry_user_fragment, "field 'ivInstrument'");
  }

  /**
   * Runs from ButterKnife.unbind. After it the fragment's view fields are null, so any later code
   * touching them must check first.
   */
  @Override public void unbind(T target) {
    target.tbCarry = null;
    target.rlPiano = null;
    target.ivInstrument = null;
  }
}
