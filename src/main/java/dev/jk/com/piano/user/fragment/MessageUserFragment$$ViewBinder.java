package dev.jk.com.piano.user.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class MessageUserFragment$$ViewBinder<T extends dev.jk.com.piano.user.fragment.MessageUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id, so every
    // bound field is non-null after bind().
    view = finder.findRequiredView(source, R.id.pcfl_message_user, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_message_user, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.tb_message_user_fragment, "field 'tbMessage'");
    target.tbMessage = (TitleBar) finder.castView(view, R.id.tb_message_user_fragment, "field 'tbMessage'");
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lvMessage'");
    target.lvMessage = (ListView) finder.castView(view, R.id.lv_message, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.rl_no_data_message_user, "field 'rlNoData'");
    target.rlNoData = (RelativeLayout) finder.castView(view, R.id.rl_no_data_message_user, "field 'rlNoData'");
  }

  /**
   * Clears the view references so the fragment keeps no views once unbound.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.tbMessage = null;
    target.lvMessage = null;
    target.rlNoData = null;
  }
}
