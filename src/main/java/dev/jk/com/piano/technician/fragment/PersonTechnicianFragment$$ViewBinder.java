/*
 * Connects a PersonTechnicianFragment to its inflated layout through ButterKnife's ViewBinder
 * interface. bind looks up thirteen views by resource id in source, casts each one to the type of
 * the matching fragment field and stores it there. It then attaches a debouncing click listener to
 * nine row views, and all nine forward to the fragment's single onClick, which tells the rows
 * apart by view id. unbind later clears the thirteen fields but leaves the listeners in place, so
 * bind must run before the fragment touches any field.
 */
package dev.jk.com.piano.technician.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.TitleBar;

/**
 * The type parameter lets the same binder fill a subclass of PersonTechnicianFragment, because it
 * only touches fields and the onClick method declared there.
 */
public class PersonTechnicianFragment$$ViewBinder<T extends PersonTechnicianFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is absent
   * from source, so a layout missing any of these ids stops binding at that view; the order of
   * lookups decides which missing id is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_technician_fragment, "field 'tbTechnician'");
    // castView converts the found View to the field's declared type, here TitleBar; the quoted
    // string is only used in the error message if the cast fails.
    target.tbTechnician = finder.castView(view, R.id.tb_technician_fragment, "field 'tbTechnician'");
    view = finder.findRequiredView(source, R.id.pcfl_technician_person_fragment, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_technician_person_fragment, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.iv_head_technician_fragment, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head_technician_fragment, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_name_technician_fragment, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name_technician_fragment, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex_technician_fragment, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex_technician_fragment, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_telephone_technician_fragment, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone_technician_fragment, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.tv_address_technician_fragment, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address_technician_fragment, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_level_technician_fragment, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level_technician_fragment, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.rb_technician_fragment, "field 'rbTechnician'");
    target.rbTechnician = finder.castView(view, R.id.rb_technician_fragment, "field 'rbTechnician'");
    view = finder.findRequiredView(source, R.id.tv_alipay_technician_fragment, "field 'tvAlipay'");
    target.tvAlipay = finder.castView(view, R.id.tv_alipay_technician_fragment, "field 'tvAlipay'");
    view = finder.findRequiredView(source, R.id.tv_guarantee_amount_technician_fragment, "field 'tvGuaranteeAmount'");
    target.tvGuaranteeAmount = finder.castView(view, R.id.tv_guarantee_amount_technician_fragment, "field 'tvGuaranteeAmount'");
    view = finder.findRequiredView(source, R.id.tv_order_count_technician_fragment, "field 'tvOrderCount'");
    target.tvOrderCount = finder.castView(view, R.id.tv_order_count_technician_fragment, "field 'tvOrderCount'");
    view = finder.findRequiredView(source, R.id.tv_points_count_technician_fragment, "field 'tvPointsCount'");
    target.tvPointsCount = finder.castView(view, R.id.tv_points_count_technician_fragment, "field 'tvPointsCount'");
    // From here on no field is set; each row view is held only long enough to attach a listener,
    // so the fragment keeps no reference to these rows.
    view = finder.findRequiredView(source, R.id.rl_my_bill_technician_fragment, "method 'onClick'");
    // DebouncingOnClickListener drops any click, on this row or another debounced view, that
    // arrives before the main thread runs the re-enable step it posts, which keeps a quick double
    // tap from starting the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the tapped row, whose id onClick switches on.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_base_info_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_area_scope_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_instrument_scope_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bind_alipay_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_points_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_guarantee_amount_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_order_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_about_technician_fragment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind set, which the fragment relies on to notice after onDestroyView
   * that its views are gone; the row listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.tbTechnician = null;
    target.ptrClassicFrameLayout = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvTelephone = null;
    target.tvAddress = null;
    target.tvLevel = null;
    target.rbTechnician = null;
    target.tvAlipay = null;
    target.tvGuaranteeAmount = null;
    target.tvOrderCount = null;
    target.tvPointsCount = null;
  }
}
