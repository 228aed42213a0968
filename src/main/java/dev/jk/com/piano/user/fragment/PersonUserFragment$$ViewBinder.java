/*
 * Connects PersonUserFragment's views and clicks to the inflated layout. bind looks up each
 * required view by id and casts it into the matching fragment field. It then attaches a click
 * listener to each of five rows, and each listener forwards to the fragment's onClick. unbind
 * later clears the same nine fields. The fragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, which reach these two methods, so the fields are usable
 * only between those calls.
 */
package dev.jk.com.piano.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dev.jk.com.piano.R;

public class PersonUserFragment$$ViewBinder<T extends PersonUserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled first and the click listeners are attached after. A missing id stops binding
   * partway, leaving only the fields set so far.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // has the wrong type. The quoted text only names the field in that error message.
    view = finder.findRequiredView(source, R.id.pcfl_user_person_fragment, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_user_person_fragment, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.tb_person_user_fragment, "field 'tbPersonUser'");
    target.tbPersonUser = finder.castView(view, R.id.tb_person_user_fragment, "field 'tbPersonUser'");
    view = finder.findRequiredView(source, R.id.iv_header_person_user_fragment, "field 'ivHeaderPerson'");
    target.ivHeaderPerson = finder.castView(view, R.id.iv_header_person_user_fragment, "field 'ivHeaderPerson'");
    view = finder.findRequiredView(source, R.id.iv_sex_user_person_fragment, "field 'ivSexUserPersonFragment'");
    target.ivSexUserPersonFragment = finder.castView(view, R.id.iv_sex_user_person_fragment, "field 'ivSexUserPersonFragment'");
    view = finder.findRequiredView(source, R.id.tv_name_person_user_fragment, "field 'tvNamePerson'");
    target.tvNamePerson = finder.castView(view, R.id.tv_name_person_user_fragment, "field 'tvNamePerson'");
    view = finder.findRequiredView(source, R.id.tv_telephone_person_user_fragment, "field 'tvTelephonePerson'");
    target.tvTelephonePerson = finder.castView(view, R.id.tv_telephone_person_user_fragment, "field 'tvTelephonePerson'");
    view = finder.findRequiredView(source, R.id.tv_order_count_person_user_fragment, "field 'tvOrderCountPerson'");
    target.tvOrderCountPerson = finder.castView(view, R.id.tv_order_count_person_user_fragment, "field 'tvOrderCountPerson'");
    view = finder.findRequiredView(source, R.id.tv_complian_count_person_user_fragment, "field 'tvComplainCount'");
    target.tvComplainCount = finder.castView(view, R.id.tv_complian_count_person_user_fragment, "field 'tvComplainCount'");
    view = finder.findRequiredView(source, R.id.tv_points_count_person_user_fragment, "field 'tvPointsCountPerson'");
    target.tvPointsCountPerson = finder.castView(view, R.id.tv_points_count_person_user_fragment, "field 'tvPointsCountPerson'");
    // These five clickable views are found but not stored in fields, so unbind has nothing to
    // clear for them, and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.tv_forward_person_info, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap opens one screen. doClick passes the clicked view so the fragment can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_person_user_fragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_complain_person_user_fragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_points_person_user_fragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_person_user_fragment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the bound fields so the fragment stops holding the destroyed view tree. Code that runs
   * afterwards, such as a late network callback, must check for null, as the fragment does with
   * ptrClassicFrameLayout.
   */
  @Override public void unbind(T target) {
    target.ptrClassicFrameLayout = null;
    target.tbPersonUser = null;
    target.ivHeaderPerson = null;
    target.ivSexUserPersonFragment = null;
    target.tvNamePerson = null;
    target.tvTelephonePerson = null;
    target.tvOrderCountPerson = null;
    target.tvComplainCount = null;
    target.tvPointsCountPerson = null;
  }
}
