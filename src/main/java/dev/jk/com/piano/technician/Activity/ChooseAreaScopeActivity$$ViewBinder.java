/*
 * Connects each view field of ChooseAreaScopeActivity to its view in the inflated layout and lets
 * go of them again. bind looks up every id through the finder, then casts the view to the field's
 * type. unbind sets the same seven fields back to null so the activity no longer holds its views.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.view.ListViewInScrollView;

public class ChooseAreaScopeActivity$$ViewBinder<T extends ChooseAreaScopeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is found first and cast second. The quoted text only names the field in the error
    // raised when the id is absent from the layout or the view has another type.
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'tvAddressTitle'");
    target.tvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'tvAddressTitle'");
    view = finder.findRequiredView(source, R.id.img_btn_left_include_title, "field 'ibtnLeft'");
    target.ibtnLeft = finder.castView(view, R.id.img_btn_left_include_title, "field 'ibtnLeft'");
    view = finder.findRequiredView(source, R.id.ibtn_change_address_title, "field 'ibtnChangeAddress'");
    target.ibtnChangeAddress = finder.castView(view, R.id.ibtn_change_address_title, "field 'ibtnChangeAddress'");
    view = finder.findRequiredView(source, R.id.lv_choose_city, "field 'lvChooseCity'");
    target.lvChooseCity = finder.castView(view, R.id.lv_choose_city, "field 'lvChooseCity'");
    view = finder.findRequiredView(source, R.id.tfl_choose_city, "field 'tflChooseCity'");
    target.tflChooseCity = finder.castView(view, R.id.tfl_choose_city, "field 'tflChooseCity'");
    view = finder.findRequiredView(source, R.id.btn_choose_all_city, "field 'btnChooseAll'");
    target.btnChooseAll = finder.castView(view, R.id.btn_choose_all_city, "field 'btnChooseAll'");
    view = finder.findRequiredView(source, R.id.btn_choose_area_scope, "field 'btnChooseAreaScope'");
    target.btnChooseAreaScope = finder.castView(view, R.id.btn_choose_area_scope, "field 'btnChooseAreaScope'");
  }

  @Override public void unbind(T target) {
    // This clears exactly the fields bind assigned, so any new binding above needs a matching null
    // here.
    target.tvAddressTitle = null;
    target.ibtnLeft = null;
    target.ibtnChangeAddress = null;
    target.lvChooseCity = null;
    target.tflChooseCity = null;
    target.btnChooseAll = null;
    target.btnChooseAreaScope = null;
  }
}
