/*
 * Attaches the grid and the no-data text of a SubInstrumentActivity to views found in the source
 * by resource id, and nulls both fields on unbind. Both lookups are required, so bind fails if
 * either view is missing.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class SubInstrumentActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.SubInstrumentActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_other_instrument_repair, "field 'gvOtherInstrumentRepair'");
        target.gvOtherInstrumentRepair = finder.castView(view, R.id.gv_other_instrument_repair, "field 'gvOtherInstrumentRepair'");

        // The text view is bound even when there are items, because the activity chooses at
        // runtime which of the two views to show.
        view = finder.findRequiredView(source, R.id.tv_no_data_sub_instrument, "field 'tvNoData'");
        target.tvNoData = finder.castView(view, R.id.tv_no_data_sub_instrument, "field 'tvNoData'");
    }

    @Override
    public void unbind(T target) {
        target.gvOtherInstrumentRepair = null;
        target.tvNoData = null;
    }

}
