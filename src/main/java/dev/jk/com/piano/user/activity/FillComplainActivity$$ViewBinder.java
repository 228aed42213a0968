/*
 * Connects a FillComplainActivity to its layout. bind looks up five views by resource id in the
 * given source and stores each one in the matching target field, and unbind clears those same
 * fields. Every lookup is required, so bind must run after the layout is set.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import dev.jk.com.piano.R;

public class FillComplainActivity$$ViewBinder<T extends FillComplainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up first and then cast to the field's type; the quoted field name is
        // used for the error if the id is missing or the view's type does not match.
        view = finder.findRequiredView(source, R.id.pcfl_fill_complain, "field 'ptrClassicFrameLayout'");
        target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_fill_complain, "field 'ptrClassicFrameLayout'");
        view = finder.findRequiredView(source, R.id.tfl_fill_complain, "field 'tflComplain'");
        target.tflComplain = finder.castView(view, R.id.tfl_fill_complain, "field 'tflComplain'");
        view = finder.findRequiredView(source, R.id.et_complain, "field 'etComplain'");
        target.etComplain = finder.castView(view, R.id.et_complain, "field 'etComplain'");
        view = finder.findRequiredView(source, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
        target.tvInputCountComment = finder.castView(view, R.id.tv_input_count_comment, "field 'tvInputCountComment'");
        view = finder.findRequiredView(source, R.id.btn_fill_complain, "field 'btnComplain'");
        target.btnComplain = finder.castView(view, R.id.btn_fill_complain, "field 'btnComplain'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields leaves the activity holding no view references.
        target.ptrClassicFrameLayout = null;
        target.tflComplain = null;
        target.etComplain = null;
        target.tvInputCountComment = null;
        target.btnComplain = null;
    }
}
