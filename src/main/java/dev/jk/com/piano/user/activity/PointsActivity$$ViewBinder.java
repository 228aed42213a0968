/*
 * Connects the two view fields of a PointsActivity to views found in a given source by resource
 * id, and clears them again. Both lookups are required, so bind fails through the finder if either
 * view is missing. Unbind nulls the same two fields so the views can be released.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class PointsActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.PointsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pcfl_points, "field 'ptrClassicFrameLayout'");
        target.ptrClassicFrameLayout = finder.castView(view, R.id.pcfl_points, "field 'ptrClassicFrameLayout'");

        view = finder.findRequiredView(source, R.id.lv_points, "field 'lvPoints'");
        target.lvPoints = finder.castView(view, R.id.lv_points, "field 'lvPoints'");
    }

    @Override
    public void unbind(T target) {
        target.ptrClassicFrameLayout = null;
        target.lvPoints = null;
    }

}
