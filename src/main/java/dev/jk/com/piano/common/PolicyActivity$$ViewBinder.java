/*
 * Binds the WebView with id policy into PolicyActivity.policy, failing via findRequiredView if the
 * layout lacks it; unbind clears the field again.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class PolicyActivity$$ViewBinder<T extends dev.jk.com.piano.common.PolicyActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.policy, "field 'policy'");
        target.policy = finder.castView(view, R.id.policy, "field 'policy'");
    }

    @Override public void unbind(T target) {
        target.policy = null;
    }
}
