/*
 * Binds the about screen's app-name and version text views for ButterKnife and nulls them on
 * unbind. A missing id fails with the quoted field name.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_app_name_about, "field 'tvAppName'");
        target.tvAppName = finder.castView(view, R.id.tv_app_name_about, "field 'tvAppName'");
        view = finder.findRequiredView(source, R.id.tv_version_about, "field 'tvVersion'");
        target.tvVersion = finder.castView(view, R.id.tv_version_about, "field 'tvVersion'");
    }

    /**
     * After this the screen must not touch either field.
     */
    @Override public void unbind(T target) {
        target.tvAppName = null;
        target.tvVersion = null;
    }
}
