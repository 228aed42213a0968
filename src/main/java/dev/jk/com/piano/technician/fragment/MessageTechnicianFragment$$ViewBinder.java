/*
 * Binds the message fragment's four views. bind finds each view by id in the source, casts it to
 * the field's type and assigns it to the target. unbind sets the same four fields back to null.
 */
package dev.jk.com.piano.technician.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class MessageTechnicianFragment$$ViewBinder<T extends MessageTechnicianFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.pcfl_message_technican, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_message_technican, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.tb_message_technician_fragment, "field 'tbMessage'");
    target.tbMessage = finder.castView(view, R.id.tb_message_technician_fragment, "field 'tbMessage'");
    view = finder.findRequiredView(source, R.id.lv_message_technician_fragment, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_message_technician_fragment, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.rl_message_technician_fragment, "field 'rlNoData'");
    target.rlNoData = finder.castView(view, R.id.rl_message_technician_fragment, "field 'rlNoData'");
  }

  @Override
  public void unbind(T target) {
    // Drops each reference so the target no longer holds views from a destroyed layout.
    target.ptrClassicFrameLayout = null;
    target.tbMessage = null;
    target.lvMessage = null;
    target.rlNoData = null;
  }
}
