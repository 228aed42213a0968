/*
 * Shows the logged-in technician's profile and lets each part of it be edited. initData fills the
 * labels from the application-wide technician entity. A click on a row either opens a popup (photo
 * or sex) or starts an edit screen. Values returned from edit screens arrive in onActivityResult,
 * which updates the label and the in-memory entity, then saves the whole entity as JSON in
 * preferences. A new avatar follows a chain of calls: the header click requests an upload token,
 * the picked image is uploaded with it, updateHeadImgRequest reports the image name to the server,
 * and getTechnicianInfo reloads the entity. A sex change is posted to the server at once.
 */
package dev.jk.com.piano.technician.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.activity.UpdateAddressActivity;
import dev.jk.com.piano.user.activity.UpdateIntroduceInfoActivity;
import dev.jk.com.piano.user.activity.UpdateNameActivity;
import dev.jk.com.piano.user.activity.UpdatePasswordActivity;
import dev.jk.com.piano.user.activity.UpdateTelephoneActivity;
import dev.jk.com.piano.user.entity.requsest.UpdateTechInfo;
import dev.jk.com.piano.user.entity.requsest.UploadHeadImgReqEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.QiNiuUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ChoosePhotoPopwindow;
import dev.jk.com.piano.view.ChooseSexPopwindow;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class TechnicianInfoActivity extends BaseActivity {
    /**
     * 技师信息activity
     */
    private static final String TAG = "TechnicianInfoActivity";
    /**
     * The binder assigns these fields directly from the same package, so they must not be private.
     * They stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.iv_header_technician_info)
    ImageView ivHeader;
    @Bind(R.id.rl_header_technician_info)
    RelativeLayout rlHeader;
    @Bind(R.id.tv_name_technician_info)
    TextView tvName;
    @Bind(R.id.rl_name_technician_info)
    RelativeLayout rlName;
    @Bind(R.id.tv_sex_technician_info)
    TextView tvSex;
    @Bind(R.id.rl_sex_technician_info)
    RelativeLayout rlSex;
    @Bind(R.id.tv_telephone_technician_info)
    TextView tvTelephone;
    @Bind(R.id.rl_telephone_technician_info)
    RelativeLayout rlTelephone;
    @Bind(R.id.tv_extension_technician_info)
    TextView tvExtension;
    @Bind(R.id.rl_address_technician_info)
    RelativeLayout rlAddress;
    @Bind(R.id.rl_update_pwd_technician_info)
    RelativeLayout rlUpdatePwd;
    @Bind(R.id.rl_update_id_card_technician_info)
    RelativeLayout rlUpdateIdCard;
    @Bind(R.id.tv_company_technician_info)
    TextView tvCompany;
    @Bind(R.id.rl_company_technician_info)
    RelativeLayout rlCompany;
    @Bind(R.id.tv_introduce_technician_info)
    TextView tvIntroduce;
    @Bind(R.id.rl_update_certification_technician_info)
    RelativeLayout rlUpdateCertification;
    @Bind(R.id.rl_introduce_technician_info)
    RelativeLayout rlIntroduce;

    /**
     * Rebuilt on each header click and kept in a field so the image-picker callbacks in
     * onActivityResult can close it. It is null until the first header click, which is why those
     * callbacks check for null.
     */
    ChoosePhotoPopwindow choosePhotoPopwindow;
    /**
     * Rebuilt on each sex-row click; its own button listener reads this field to dismiss it.
     */
    ChooseSexPopwindow chooseSexPopwindow;
    /**
     * Copied from QiNiuUtil when an image is picked. Its imgName is used both as the upload key
     * and as the name sent to the server afterwards.
     */
    private QiniuTokenResEntity mQiniuTokenResEntity; //上传参数实体类
    /**
     * Local path of the picked file. It is decoded again after the server confirms the change, to
     * show the new avatar.
     */
    private String mImgPath;                        //上传图片地址

    /**
     * Taken from ApplicationApp in initData and replaced by getTechnicianInfo. Every local edit
     * writes into this object and then saves the whole object as JSON, so it must reflect the
     * latest values before each save.
     */
    TechnicianInfoResEntity mTechnicianInfoResEntity;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct so each returning screen updates the right field.
     */
    private final int UPDATE_NAME_REQUEST = 1;
    private final int UPDATE_TELEPHONE_REQUEST = 2;
    private final int UPDATE_COMPANY_REQUEST = 3;
    private final int UPDATE_INTRODUCE_REQUEST = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the content view. initView relies on the bound fields.
        setContentView(R.layout.activity_technician_info);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Registers this activity as the click listener of all ten rows, so every click is dispatched
     * by view id in onClick. It then fills the labels.
     */
    private void initView() {
        initTitleBar(R.id.tb_technician_info, "个人信息");
        rlHeader.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlTelephone.setOnClickListener(this);
        rlUpdatePwd.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlCompany.setOnClickListener(this);
        rlUpdateIdCard.setOnClickListener(this);
        rlUpdateCertification.setOnClickListener(this);
        rlIntroduce.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // A null entity leaves every label at its layout default. An empty img leaves the header
        // image unchanged.
        mTechnicianInfoResEntity = ApplicationApp.getCurrentTechnician();
        if (mTechnicianInfoResEntity != null) {
            if (!TextUtils.isEmpty(mTechnicianInfoResEntity.userInfo.img)) {
                ImageLoaderUtil.displayImageCircle(mTechnicianInfoResEntity.userInfo.img, ivHeader);
            }
            tvName.setText(mTechnicianInfoResEntity.exInfo.realName);
            // sex 0 shows "男" and any other value shows "女", so a stored 1 shows "女".
            // updateSexRequest uses the same mapping in reverse.
            if (mTechnicianInfoResEntity.userInfo.sex == 0) {
                tvSex.setText("男");
            } else {
                tvSex.setText("女");
            }
            tvTelephone.setText(mTechnicianInfoResEntity.userInfo.telephone);
            tvExtension.setText(mTechnicianInfoResEntity.exInfo.freeTel);
            tvCompany.setText(mTechnicianInfoResEntity.exInfo.workPlace);
            tvIntroduce.setText(mTechnicianInfoResEntity.exInfo.introduce);
        }
    }


    private void showChoosePhotoPopWindown() {
        //显示拍照布局

        // 实例化popupWindow视图
        choosePhotoPopwindow = new ChoosePhotoPopwindow(this, new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_popwindow:
                        EasyImage.openCamera(TechnicianInfoActivity.this, 0);
                        break;
                    case R.id.btn_album_popwindow:
                        EasyImage.openGallery(TechnicianInfoActivity.this, 0);
                        break;
                    default:

                        break;
                }
            }
        });
        // 设置弹出窗体显示位置
        choosePhotoPopwindow.showAtLocation(findViewById(R.id.ll_technician_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Sets the background alpha back to 1f however the popup is closed, whether by a button, a
        // picker callback or an outside tap.
        choosePhotoPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                choosePhotoPopwindow.backgroundAlpha(TechnicianInfoActivity.this, 1f); //0.0-1.0
            }
        });
    }

    /**
     * Runs only after the Qiniu upload has succeeded. It sends the uploaded image name with the
     * session token. On success it closes the progress dialog opened in onImagePicked and shows
     * the local file as the avatar. It then reloads the profile so the stored entity carries the
     * new image.
     */
    private void updateHeadImgRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        UploadHeadImgReqEntity headImgReqEntity = new UploadHeadImgReqEntity(mQiniuTokenResEntity.imgName, SharePreferencesManager.getToken());
        // The anonymous TypeToken subclass keeps the generic response type at runtime, which Java
        // erasure would otherwise lose, so the response can be parsed as a String payload.
        headImgReqEntity.mType = new TypeToken<MobileListWithObjectResponse<String>>() {
        }.getType();
        httpRequestManager.request(headImgReqEntity, new OnResponseListener<String>(mContext) {
            @Override
            public void onRequestObjectSuccess(String imgUrl) {
                super.onRequestObjectSuccess(imgUrl);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(TechnicianInfoActivity.this, "头像更改成功！", Toast.LENGTH_SHORT).show();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 divides each dimension by 8. For example, a 4000×3000 photo
                // decodes to 500×375, which is 1/64 of the pixels and is enough for the small
                // header image.
                options.inSampleSize = 8;
                options.inMutable = true;
                Bitmap headerBitmap = BitmapFactory.decodeFile(mImgPath, options);
                ivHeader.setImageBitmap(headerBitmap);
                getTechnicianInfo();
            }
        }, mTokenDeadlineHandler);


    }

    private void showChooseSexPopWindown() {
        // 实例化popupWindow视图
        chooseSexPopwindow = new ChooseSexPopwindow(this, new View.OnClickListener() {

            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_male:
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
        // 设置弹出窗体显示位置
        chooseSexPopwindow.showAtLocation(findViewById(R.id.ll_technician_info), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        chooseSexPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chooseSexPopwindow.backgroundAlpha(TechnicianInfoActivity.this, 1f); //0.0-1.0
            }
        });
    }


    /**
     * Turns the label text into a code: "男" gives 0 and anything else gives 1. updateTechInfoParam
     * is called after sex and token are set, so it sees both. The response payload is not used,
     * hence the Object type.
     */
    private void updateSexRequest() {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        final UpdateTechInfo updateTechInfo = new UpdateTechInfo();
        if (tvSex.getText().toString().equals("男")) {
            updateTechInfo.sex = 0;
        } else {
            updateTechInfo.sex = 1;
        }
        updateTechInfo.token = SharePreferencesManager.getToken();
        updateTechInfo.updateTechInfoParam();
        updateTechInfo.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(updateTechInfo, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(TechnicianInfoActivity.this, "性别更改成功！", Toast.LENGTH_SHORT).show();
                // The entity changes only after the server accepts the value. That is what lets
                // the failure path restore the label from the entity's old sex.
                mTechnicianInfoResEntity.userInfo.sex = updateTechInfo.sex;
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mTechnicianInfoResEntity));
            }

            @Override
            public void onRequestUnsuccessful() {
                // Not changed on the server, so the label shows the stored sex again.
                tvSex.setText(mTechnicianInfoResEntity.userInfo.sex == 0 ? "男" : "女");
            }
        }, mTokenDeadlineHandler);

    }

    //获取技师信息
    private void getTechnicianInfo() {
        // Fetches the current profile with the stored token and handles expiry with a new
        // TokenDeadlineHandler rather than mTokenDeadlineHandler. Only the stored data is
        // replaced; none of the labels are refreshed here.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();
        httpRequestManager.request(technicianInfoReqEntity, new OnResponseListener<TechnicianInfoResEntity>(mContext) {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                // Replaces the stored JSON, the application-wide instance and this activity's
                // mTechnicianInfoResEntity, so later edits here keep the new data.
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mTechnicianInfoResEntity = obj;
                mTechnicianInfoResEntity = obj;


            }
        }, new TokenDeadlineHandler(mContext));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or a missing Intent changes nothing. Each accepted value is written
        // to its label and its entity field, then the full entity is saved again as JSON, so
        // preferences match the screen.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == UPDATE_NAME_REQUEST) {
                tvName.setText(data.getStringExtra("name"));
                mTechnicianInfoResEntity.exInfo.realName = data.getStringExtra("name");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mTechnicianInfoResEntity));
            } else if (requestCode == UPDATE_TELEPHONE_REQUEST) {
                tvTelephone.setText(data.getStringExtra("telephone"));
                mTechnicianInfoResEntity.userInfo.telephone = data.getStringExtra("telephone");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mTechnicianInfoResEntity));
            } else if (requestCode == UPDATE_COMPANY_REQUEST) {
                tvCompany.setText(data.getStringExtra("company"));
                mTechnicianInfoResEntity.exInfo.workPlace = data.getStringExtra("company");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mTechnicianInfoResEntity));
            } else if (requestCode == UPDATE_INTRODUCE_REQUEST) {
                tvIntroduce.setText(data.getStringExtra("introduce"));
                mTechnicianInfoResEntity.exInfo.introduce = data.getStringExtra("introduce");
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(mTechnicianInfoResEntity));
            }

        }


        // Every result, including those handled above, is passed to EasyImage, which turns results
        // from its own camera or gallery requests into the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                // A picker error only closes the popup; no message is shown.
                if (choosePhotoPopwindow != null)
                    choosePhotoPopwindow.dismiss();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                //Handle the image

                mImgPath = imageFile.getPath();
                Log.i(TAG, "--->upload imgPath:" + mImgPath);
                // If QiNiuUtil holds no token entity yet, nothing is uploaded and only the popup
                // is closed. The token request starts on the header click, so it has to have
                // answered by the time an image is picked.
                if (QiNiuUtil.mQiniuTokenResEntity != null) {
                    mQiniuTokenResEntity = QiNiuUtil.mQiniuTokenResEntity;
                    CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在上传头像……");
                    String key = mQiniuTokenResEntity.imgName;
                    // The progress dialog stays open across the upload and the server request that
                    // follows. It is closed either in onFail or in the success handler of
                    // updateHeadImgRequest.
                    QiNiuUtil.uploadNoConfig(imageFile, key, mQiniuTokenResEntity.token, new QiNiuUtil.QinniuUploadListener() {
                        @Override
                        public void onSuccess() {
                            updateHeadImgRequest();

                        }

                        @Override
                        public void onFail() {
                            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            Toast.makeText(TechnicianInfoActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (choosePhotoPopwindow != null)
                    choosePhotoPopwindow.dismiss();

            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                //Cancel handling, you might wanna remove taken photo if it was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(TechnicianInfoActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
                if (choosePhotoPopwindow != null)
                    choosePhotoPopwindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the click is dispatched by the id of the clicked row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_header_technician_info:
                // The upload token is requested before the popup opens, so it can arrive while the
                // user is choosing an image.
                QiNiuUtil.qiniuTokenrequest(mContext);
                showChoosePhotoPopWindown();
                break;
            case R.id.rl_name_technician_info:
                Intent updateNameIntent = new Intent(mContext, UpdateNameActivity.class);
                // The current name is passed in, and the edited value comes back under the "name"
                // extra for UPDATE_NAME_REQUEST.
                updateNameIntent.putExtra("isFromTech", true);
                updateNameIntent.putExtra("name", tvName.getText().toString());
                startActivityForResult(updateNameIntent, UPDATE_NAME_REQUEST);
                break;
            case R.id.rl_sex_technician_info:
                showChooseSexPopWindown();
                break;
            case R.id.rl_telephone_technician_info:
                // No current value is passed here. The new number returns under the "telephone"
                // extra.
                Intent updateTelephoneIntent = new Intent(mContext, UpdateTelephoneActivity.class);
                startActivityForResult(updateTelephoneIntent, UPDATE_TELEPHONE_REQUEST);
                break;
            case R.id.rl_address_technician_info:
                // Started without a result, so nothing on this screen or in the entity is updated
                // from the address screen.
                Intent updateAddressIntent = new Intent(mContext, UpdateAddressActivity.class);
                updateAddressIntent.putExtra("isFromTech", true);
                startActivity(updateAddressIntent);
                break;
            case R.id.rl_update_pwd_technician_info:
                Intent updatePwdIntent = new Intent(mContext, UpdatePasswordActivity.class);
                startActivity(updatePwdIntent);
                break;
            case R.id.rl_update_id_card_technician_info:
                // The ID-card and certification rows open the same screen. The isFromCertification
                // flag (false here, true below) tells them apart, and neither returns a result.
                Intent updateIdCardIntent = new Intent(mContext, UpdateIDCardOrCertificationActivity.class);
                updateIdCardIntent.putExtra("isFromCertification", false);

                startActivity(updateIdCardIntent);
                break;
            case R.id.rl_company_technician_info:
                Intent companyIntent = new Intent(mContext, UpdateCompanyActivity.class);
                // The current label text is passed in, and the edited value returns under the same
                // "company" key.
                companyIntent.putExtra("company", tvCompany.getText().toString());
                startActivityForResult(companyIntent, UPDATE_COMPANY_REQUEST);
                break;
            case R.id.rl_update_certification_technician_info:
                Intent updateCertificationIntent = new Intent(mContext, UpdateIDCardOrCertificationActivity.class);
                updateCertificationIntent.putExtra("isFromCertification", true);
                startActivity(updateCertificationIntent);
                break;
            case R.id.rl_introduce_technician_info:
                Intent updateIntroduceIntent = new Intent(mContext, UpdateIntroduceInfoActivity.class);
                // The current text is passed in, and the edited value returns under the same
                // "introduce" key.
                updateIntroduceIntent.putExtra("introduce", tvIntroduce.getText().toString());
                startActivityForResult(updateIntroduceIntent, UPDATE_INTRODUCE_REQUEST);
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
