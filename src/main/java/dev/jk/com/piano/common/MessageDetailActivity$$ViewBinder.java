/*
 * Binds the message detail screen's title, date and content text views for ButterKnife and nulls
 * them again on unbind. Each lookup fails with the quoted field name if the layout lacks the id.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title_message_detail, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title_message_detail, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_date_message_detail, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date_message_detail, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_content_message_detail, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content_message_detail, "field 'tvContent'");
    }

    /**
     * After unbind the screen must not touch these fields.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvDate = null;
        target.tvContent = null;
    }
}
