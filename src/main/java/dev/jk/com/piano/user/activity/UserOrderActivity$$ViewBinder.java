/*
 * Fills the title bar, tab layout and view pager fields of a UserOrderActivity by id with explicit
 * casts, and findRequiredView fails if any of the three views is missing. unbind nulls the same
 * three fields.
 */
package dev.jk.com.piano.user.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

public class UserOrderActivity$$ViewBinder<T extends UserOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_user_order, "field 'tbUserOrder'");
    // A view whose type is not the one cast to fails at this cast during binding.
    target.tbUserOrder = (TitleBar) finder.castView(view, R.id.tb_user_order, "field 'tbUserOrder'");
    view = finder.findRequiredView(source, R.id.tl_user_order, "field 'tlUserOrder'");
    target.tlUserOrder = (TabLayout) finder.castView(view, R.id.tl_user_order, "field 'tlUserOrder'");
    view = finder.findRequiredView(source, R.id.vp_user_order, "field 'vpUserOrder'");
    target.vpUserOrder = (ViewPager) finder.castView(view, R.id.vp_user_order, "field 'vpUserOrder'");
  }

  @Override public void unbind(T target) {
    target.tbUserOrder = null;
    target.tlUserOrder = null;
    target.vpUserOrder = null;
  }
}
