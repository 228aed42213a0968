/*
 * Finds the logout button and the about, share and policy rows in the source by id, casts each to
 * its field type and stores it on the settings activity; unbind sets all four fields to null.
 */
package dev.jk.com.piano.common;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_out_login, "field 'btnOutLogin'");
    target.btnOutLogin = finder.castView(view, R.id.btn_out_login, "field 'btnOutLogin'");
    // The fields named about and policy are bound to rl_about and rl_policy, which are the ids the
    // activity's click switch matches on.
    view = finder.findRequiredView(source, R.id.rl_about, "field 'about'");
    target.about = finder.castView(view, R.id.rl_about, "field 'about'");
    view = finder.findRequiredView(source, R.id.rl_share, "field 'rlShare'");
    target.rlShare = finder.castView(view, R.id.rl_share, "field 'rlShare'");
    view = finder.findRequiredView(source, R.id.rl_policy, "field 'policy'");
    target.policy = finder.castView(view, R.id.rl_policy, "field 'policy'");
  }

  @Override public void unbind(T target) {
    target.btnOutLogin = null;
    target.about = null;
    target.rlShare = null;
    target.policy = null;
  }
}
