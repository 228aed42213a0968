/*
 * Binds the views of UserInfoActivity's layout into its package-private fields and later clears
 * them. bind looks up each id in source with findRequiredView and casts the result to the field's
 * type, and unbind sets the same eleven fields back to null. The two methods must list the same
 * fields, and a new @Bind field in the activity needs a lookup-and-cast pair here and a null
 * assignment in unbind.
 */
package dev.jk.com.piano.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UserInfoActivity$$ViewBinder<T extends dev.jk.com.piano.user.activity.UserInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is handled as a pair of steps: the first finds the view and the second casts it to the
   * field's type. The quoted string names the field, so a missing view or wrong type is reported
   * against that field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // view is only scratch space; it carries each found view to the cast on the next line and is
    // overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.iv_header_user_info, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.iv_header_user_info, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.rl_header_user_info, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rl_header_user_info, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.tv_name_user_info, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name_user_info, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_name_forward_user_info, "field 'ivNameForward'");
    target.ivNameForward = finder.castView(view, R.id.iv_name_forward_user_info, "field 'ivNameForward'");
    view = finder.findRequiredView(source, R.id.rl_name_user_info, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name_user_info, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.tv_sex_user_info, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex_user_info, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.rl_sex_user_info, "field 'rlSex'");
    target.rlSex = finder.castView(view, R.id.rl_sex_user_info, "field 'rlSex'");
    view = finder.findRequiredView(source, R.id.tv_telephone_user_info, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone_user_info, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.rl_telephone_user_info, "field 'rlTelephone'");
    target.rlTelephone = finder.castView(view, R.id.rl_telephone_user_info, "field 'rlTelephone'");
    view = finder.findRequiredView(source, R.id.rl_update_pwd_user_info, "field 'rlUpdatePwd'");
    target.rlUpdatePwd = finder.castView(view, R.id.rl_update_pwd_user_info, "field 'rlUpdatePwd'");
    view = finder.findRequiredView(source, R.id.rl_address_user_info, "field 'rlAddress'");
    target.rlAddress = finder.castView(view, R.id.rl_address_user_info, "field 'rlAddress'");
  }

  /**
   * Clears every field that bind set, so the activity keeps no references to its views once
   * unbound; a field left out here would keep pointing at its view.
   */
  @Override public void unbind(T target) {
    target.ivHeader = null;
    target.rlHeader = null;
    target.tvName = null;
    target.ivNameForward = null;
    target.rlName = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvTelephone = null;
    target.rlTelephone = null;
    target.rlUpdatePwd = null;
    target.rlAddress = null;
  }
}
