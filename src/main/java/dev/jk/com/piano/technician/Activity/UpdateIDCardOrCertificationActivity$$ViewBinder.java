/*
 * Binds the four views of the ID card or certificate update screen to the activity's fields when
 * ButterKnife.bind runs, and clears them on unbind. Each lookup uses findRequiredView, so a layout
 * that lacks any of these ids fails at bind time with the quoted field name in the message instead
 * of leaving a field null.
 */
package dev.jk.com.piano.technician.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import dev.jk.com.piano.R;

public class UpdateIDCardOrCertificationActivity$$ViewBinder<T extends UpdateIDCardOrCertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_camera_update_id_card_or_certification, "field 'llCamera'");
    target.llCamera = finder.castView(view, R.id.ll_camera_update_id_card_or_certification, "field 'llCamera'");
    view = finder.findRequiredView(source, R.id.ll_album_update_id_card_or_certification, "field 'llAlbum'");
    target.llAlbum = finder.castView(view, R.id.ll_album_update_id_card_or_certification, "field 'llAlbum'");
    view = finder.findRequiredView(source, R.id.iv_update_id_card_or_certification, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_update_id_card_or_certification, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.btn_update_id_card_or_certification, "field 'btnUpdate'");
    target.btnUpdate = finder.castView(view, R.id.btn_update_id_card_or_certification, "field 'btnUpdate'");
  }

  /**
   * Drops every reference set in bind so the views are not held after the target lets go of them.
   */
  @Override public void unbind(T target) {
    target.llCamera = null;
    target.llAlbum = null;
    target.imageView = null;
    target.btnUpdate = null;
  }
}
