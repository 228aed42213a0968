/*
 * ButterKnife binder for ChooseOrderStatusActivity. bind looks up the list view by id, casts it
 * and stores it in the activity's field, and unbind clears that field. The quoted description
 * names the field in the error raised when the view is missing or has the wrong type.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**慎重修改!慎重修改!慎重修改!*/
public class ChooseOrderStatusActivity$$ViewBinder<T extends dev.jk.com.piano.common.ChooseOrderStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_choose_order_status, "field 'lvChooseOrderStatus'");
    target.lvChooseOrderStatus = (ListView) finder.castView(view, R.id.lv_choose_order_status, "field 'lvChooseOrderStatus'");
  }

  @Override
  public void unbind(T target) {
    target.lvChooseOrderStatus = null;
  }
}
