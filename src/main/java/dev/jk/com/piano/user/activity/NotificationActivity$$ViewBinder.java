/*
 * Connects NotificationActivity's list and pull-to-refresh container to their layout views. bind
 * finds each one by id and casts it to the field's type, and unbind nulls both fields. The
 * activity calls ButterKnife.bind(this) before initView touches them.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import dev.jk.com.piano.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_notification, "field 'lvNotification'");
        target.lvNotification = finder.castView(view, R.id.lv_notification, "field 'lvNotification'");
        view = finder.findRequiredView(source, R.id.ptr_fl_notifaction, "field 'ptrClassicFrameLayout'");
        target.ptrClassicFrameLayout = finder.castView(view, R.id.ptr_fl_notifaction, "field 'ptrClassicFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.lvNotification = null;
        target.ptrClassicFrameLayout = null;
    }
}
