/*
 * Finds the pull-to-refresh frame, the complaint list and the no-data panel in the complaint
 * layout and stores them in the activity's fields, clearing all three on unbind. Every id is
 * required, so a layout without one of them makes bind fail with the field's name.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class ComplaintActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.ComplaintActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pcfl_complain, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.pcfl_complain, "field 'ptrClassicFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.lv_complain, "field 'lvComplain'");
    target.lvComplain = (ListView) finder.castView(view, R.id.lv_complain, "field 'lvComplain'");
    view = (View) finder.findRequiredView(source, R.id.ll_no_data_complaint, "field 'llNoData'");
    target.llNoData = (LinearLayout) finder.castView(view, R.id.ll_no_data_complaint, "field 'llNoData'");
  }

  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.lvComplain = null;
    target.llNoData = null;
  }
}
