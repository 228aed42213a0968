/*
 * Shows the signed-in user's profile (avatar, nickname, sex, telephone) from the cached user info
 * and lets each part be changed. Name and telephone are edited in other activities started for a
 * result, and the returned values are written to the label, to mUserInfoResEntity and to the saved
 * JSON. Sex is picked in a popup and sent at once with an update request. For the avatar, a header
 * click first asks QiNiuUtil for an upload token and then opens a camera/gallery chooser. The
 * picked file is uploaded under the token's imgName, the server is told that name, and
 * getUserInfoRequest then reloads the cached user info.
 */
package dev.jk.com.piano.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.QiniuTokenResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.entity.requsest.UpdateUserInfo;
import dev.jk.com.piano.user.entity.requsest.UploadHeadImgReqEntity;
import dev.jk.com.piano.user.entity.requsest.UserInfoReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.QiNiuUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ChoosePhotoPopwindow;
import dev.jk.com.piano.view.ChooseSexPopwindow;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class UserInfoActivity extends BaseActivity {
    private final static String TAG = "UserInfoActivity";
    @Bind(R.id.iv_header_user_info)
    ImageView ivHeader;
    @Bind(R.id.rl_header_user_info)
    RelativeLayout rlHeader;
    @Bind(R.id.tv_name_user_info)
    TextView tvName;
    @Bind(R.id.iv_name_forward_user_info)
    ImageView ivNameForward;
    @Bind(R.id.rl_name_user_info)
    RelativeLayout rlName;
    @Bind(R.id.tv_sex_user_info)
    TextView tvSex;
    @Bind(R.id.rl_sex_user_info)
    RelativeLayout rlSex;
    @Bind(R.id.tv_telephone_user_info)
    TextView tvTelephone;
    @Bind(R.id.rl_telephone_user_info)
    RelativeLayout rlTelephone;
    @Bind(R.id.rl_update_pwd_user_info)
    RelativeLayout rlUpdatePwd;
    @Bind(R.id.rl_address_user_info)
    RelativeLayout rlAddress;
    /**
     * Both popups are built anew on each click. These fields hold the latest one so its own
     * listeners and onActivityResult can dismiss it, and they stay null until the first click.
     */
    ChoosePhotoPopwindow choosePhotoPopwindow;
    ChooseSexPopwindow chooseSexPopwindow;
    /**
     * Copied from QiNiuUtil when an image is picked. Its imgName is both the upload key and the
     * name later sent to the server in updateHeadImgRequest.
     */
    private QiniuTokenResEntity mQiniuTokenResEntity;
    /**
     * Path of the last picked image, decoded again for the local preview once the server accepts
     * the new avatar.
     */
    private String mImgPath;
    /**
     * Working copy of the user info that every edit writes into before it is serialized to
     * preferences; getUserInfoRequest replaces it with the server's copy.
     */
    private UserInfoResEntity mUserInfoResEntity;

    /**
     * Tells results from UpdateNameActivity and UpdateTelephoneActivity apart in onActivityResult.
     * EasyImage results arrive through the same method and are checked separately.
     */
    private final int UPDATE_NAME_REQUEST = 1;
    private final int UPDATE_TELEPHONE_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must run after setContentView and before initView, because initView dereferences the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        // The activity itself is the listener, so every row's click goes to onClick below.
        rlHeader.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlTelephone.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        initTitleBar(R.id.tb_user_info, "个人信息");
    }

    private void initData() {
        mUserInfoResEntity = ApplicationApp.getCurrentUserInfo();
        // With no cached user info the labels keep their layout defaults.
        if (mUserInfoResEntity != null) {
            // The image is loaded only for a non-empty URL; otherwise ivHeader keeps whatever the
            // layout gives it.
            if (!TextUtils.isEmpty(mUserInfoResEntity.userInfo.img)) {
                ImageLoaderUtil.displayImageCircle(mUserInfoResEntity.userInfo.img, ivHeader);
            }
            tvName.setText(mUserInfoResEntity.userInfo.nickname);
            // Only 0 shows "男"; any other stored value, for example 1 or 2, shows "女".
            if (mUserInfoResEntity.userInfo.sex == 0) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            tvTelephone.setText(mUserInfoResEntity.userInfo.telephone);
        }

    }

    private void showChoosePhotoPopWindown() {
        // The chooser only launches the picker. The 0 passed to EasyImage comes back as the type
        // argument of the callbacks in onActivityResult, which ignore it.
        choosePhotoPopwindow = new ChoosePhotoPopwindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_popwindow:
                        EasyImage.openCamera(UserInfoActivity.this, 0);
                        break;
                    case R.id.btn_album_popwindow:
                        EasyImage.openGallery(UserInfoActivity.this, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        //设置layout在PopupWindow中显示的位置
        choosePhotoPopwindow.showAtLocation(findViewById(R.id.ll_user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // When the popup closes for any reason, its window background alpha is put back to 1f.
        choosePhotoPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choosePhotoPopwindow.backgroundAlpha(UserInfoActivity.this, 1f);
            }
        });
    }

    private void updateSexRequest() {

        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        final UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        // The value comes from the label, which the sex popup sets just before calling this
        // method. Tapping btn_female sets "女", so sex becomes 1; "男" is the only text that gives
        // 0.
        if (tvSex.getText().toString().equals("男")) {
            updateUserInfo.sex = 0;
        } else {
            updateUserInfo.sex = 1;
        }
        updateUserInfo.token = SharePreferencesManager.getToken();
        updateUserInfo.updateUserInfoParam();
        // The anonymous TypeToken subclass keeps the generic type
        // MobileListWithObjectResponse<Object>, which a plain class literal would lose, so the
        // response can be parsed into that shape.
        updateUserInfo.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        Log.d(TAG, "updateSexRequest: " + updateUserInfo.toString());
        httpRequestManager.request(updateUserInfo, new OnResponseListener<Object>(mContext) {

            @Override
            public void onRequestObjectSuccess(Object obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(UserInfoActivity.this, "性别更改成功！", Toast.LENGTH_SHORT).show();
                // The cached copy changes only after the server accepts the new value. The failure
                // branch reads this field to restore the label.
                mUserInfoResEntity.userInfo.sex = updateUserInfo.sex;
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mUserInfoResEntity));
            }

            @Override
            public void onRequestUnsuccessful() {
                // Not changed on the server, so the label shows the stored sex again.
                tvSex.setText(mUserInfoResEntity.userInfo.sex == 0 ? "男" : "女");
            }
        }, mTokenDeadlineHandler);

    }

    private void showChooseSexPopWindown() {
        chooseSexPopwindow = new ChooseSexPopwindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_male:
                        // The label is set before updateSexRequest because that method reads the
                        // sex from this text.
                        tvSex.setText("男");
                        chooseSexPopwindow.dismiss();
                        updateSexRequest();
                        break;
                    case R.id.btn_female:
                        tvSex.setText("女");
                        chooseSexPopwindow.dismiss();
                        updateSexRequest();
                        break;
                    default:
                        break;
                }
            }
        });
        //设置layout在PopupWindow中显示的位置
        chooseSexPopwindow.showAtLocation(findViewById(R.id.ll_user_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        chooseSexPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseSexPopwindow.backgroundAlpha(UserInfoActivity.this, 1f);
            }
        });
    }

    private void updateHeadImgRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // Relies on mQiniuTokenResEntity having been stored in onImagePicked before the upload
        // started; this is only reached from that upload's onSuccess.
        UploadHeadImgReqEntity headImgReqEntity = new UploadHeadImgReqEntity(mQiniuTokenResEntity.imgName, SharePreferencesManager.getToken());
        headImgReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(headImgReqEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                // This listener calls the base success handler before its own steps, which the
                // other listeners in this class do not do.
                super.onRequestObjectSuccess(obj);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(UserInfoActivity.this, "头像更改成功！", Toast.LENGTH_SHORT).show();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000
                // photo becomes 500x375, which is 1/64 of the pixels, and is enough for the small
                // avatar.
                options.inSampleSize = 8;
                options.inMutable = true;
                Bitmap headerBitmap = BitmapFactory.decodeFile(mImgPath, options);
                ivHeader.setImageBitmap(headerBitmap);
                // The preview comes from the local file; the refresh then brings the cached user
                // info, including the stored image URL, into line with the server.
                getUserInfoRequest();
            }
        }, mTokenDeadlineHandler);
    }

    /**
     * init() is called before getToken(). This request uses its own TokenDeadlineHandler rather
     * than mTokenDeadlineHandler. A successful result replaces both the saved JSON and
     * ApplicationApp.mUserInfoResEntity and this activity's mUserInfoResEntity field.
     */
    public void getUserInfoRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        UserInfoReqEntity userInfoReqEntity = new UserInfoReqEntity(SharePreferencesManager.getToken());
        userInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<UserInfoResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(mContext);
        httpRequestManager.request(userInfoReqEntity, new OnResponseListener<UserInfoResEntity>(mContext) {

            @Override
            public void onRequestObjectSuccess(UserInfoResEntity obj) {
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mUserInfoResEntity = obj;
                mUserInfoResEntity = obj;
            }
        }, tokenDeadlineHandler);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Name and telephone results are used only with RESULT_OK and an intent. The EasyImage
        // handler below runs for every result, including these, and decides itself whether the
        // request code is its own.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == UPDATE_NAME_REQUEST) {
                tvName.setText(data.getStringExtra("name"));
                // The same extra is read twice, once for the label and once for the cached entity,
                // so the two always match.
                mUserInfoResEntity.userInfo.nickname = data.getStringExtra("name");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mUserInfoResEntity));
            } else if (requestCode == UPDATE_TELEPHONE_REQUEST) {
                tvTelephone.setText(data.getStringExtra("telephone"));
                mUserInfoResEntity.userInfo.telephone = data.getStringExtra("telephone");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mUserInfoResEntity));
            }
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                if (choosePhotoPopwindow != null) {
                    choosePhotoPopwindow.dismiss();
                }
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                mImgPath = imageFile.getPath();
                Log.i(TAG, "--->upload imgPath:" + mImgPath);
                // The token is requested on the header click and may not have arrived yet. If it
                // is still null, nothing is uploaded and only the popup is closed.
                if (QiNiuUtil.mQiniuTokenResEntity != null) {
                    mQiniuTokenResEntity = QiNiuUtil.mQiniuTokenResEntity;
                    CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在上传头像……");
                    String key = mQiniuTokenResEntity.imgName;
                    // Upload success leads to updateHeadImgRequest and then to getUserInfoRequest.
                    // The progress dialog is closed either in onFail or in the avatar update's
                    // success handler.
                    QiNiuUtil.uploadNoConfig(imageFile, key, mQiniuTokenResEntity.token, new QiNiuUtil.QinniuUploadListener() {
                        @Override
                        public void onSuccess() {
                            updateHeadImgRequest();
                        }

                        @Override
                        public void onFail() {
                            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            Toast.makeText(UserInfoActivity.this, "上传头像失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The popup closes whether or not an upload started.
                if (choosePhotoPopwindow != null) {
                    choosePhotoPopwindow.dismiss();
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Only a cancelled camera capture can leave a file behind, so only that case
                // deletes the leftover photo; a cancelled gallery pick has no file to remove.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(UserInfoActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
                if (choosePhotoPopwindow != null) {
                    choosePhotoPopwindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the switch then handles only this screen's rows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_header_user_info:
                // The token request starts before the chooser opens, so the token can arrive while
                // the user takes or picks a photo; onImagePicked reads it from QiNiuUtil.
                QiNiuUtil.qiniuTokenrequest(mContext);
                showChoosePhotoPopWindown();
                break;
            case R.id.rl_name_user_info:
                Intent updateNameIntent = new Intent(mContext, UpdateNameActivity.class);
                // The current name is passed along with isFromTech set to false. A changed name
                // comes back as the "name" extra read in onActivityResult.
                updateNameIntent.putExtra("isFromTech", false);
                updateNameIntent.putExtra("name", tvName.getText().toString());
                startActivityForResult(updateNameIntent, UPDATE_NAME_REQUEST);
                break;
            case R.id.rl_sex_user_info:
                showChooseSexPopWindown();
                break;
            case R.id.rl_telephone_user_info:
                Intent updateTelephoneIntent = new Intent(mContext, UpdateTelephoneActivity.class);
                startActivityForResult(updateTelephoneIntent, UPDATE_TELEPHONE_REQUEST);
                break;
            // Password and address are opened with startActivity, so any result they produce is
            // not read here and no label on this screen changes.
            case R.id.rl_update_pwd_user_info:
                Intent updatePwdIntent = new Intent(mContext, UpdatePasswordActivity.class);
                startActivity(updatePwdIntent);
                break;
            case R.id.rl_address_user_info:
                Intent updateAddressIntent = new Intent(mContext, UpdateAddressActivity.class);
                startActivity(updateAddressIntent);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
