/*
 * Attaches the single image view of a QualificationActivity, looked up by its resource id in the
 * source, to its qualification field, and sets that field back to null on unbind. A missing view
 * makes bind fail.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class QualificationActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.QualificationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.qualification_imageView, "field 'qualification'");
        target.qualification = finder.castView(view, R.id.qualification_imageView, "field 'qualification'");
    }

    @Override
    public void unbind(T target) {
        target.qualification = null;
    }

}
