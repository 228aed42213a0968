/*
 * Lets a technician replace the stored ID card photo or qualification certificate photo; the
 * boolean intent extra isFromCertification picks which one. Tapping camera or album first asks
 * QiNiuUtil for an upload token and then opens the picker, and the picked file path is kept in
 * mImgPath and shown as a small preview. Tapping the update button uploads that file to Qiniu
 * under the token's image name, then sends that name to the matching server endpoint. On success
 * it reloads the technician profile, caches it and closes the screen. The loading dialog shown
 * before the upload is dismissed on upload failure or when either update request succeeds.
 */
package dev.jk.com.piano.technician.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import dev.jk.com.piano.technician.entity.request.UpdateCertificationReqEntity;
import dev.jk.com.piano.technician.entity.request.UpdateIDCardReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.utils.ImageLoaderUtil;
import dev.jk.com.piano.utils.QiNiuUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class UpdateIDCardOrCertificationActivity extends BaseActivity {

    @Bind(R.id.ll_camera_update_id_card_or_certification)
    LinearLayout llCamera;//照相
    @Bind(R.id.ll_album_update_id_card_or_certification)
    LinearLayout llAlbum;//相册
    @Bind(R.id.iv_update_id_card_or_certification)
    ImageView imageView; //照片展示区域
    @Bind(R.id.btn_update_id_card_or_certification)
    Button btnUpdate; //修改身份证或资格证书button

    /**
     * Path of the last picked or taken image; set only in onImagePicked and read when the update
     * button uploads.
     */
    private String mImgPath;
    /**
     * False when the extra is absent, which selects ID card mode; it decides the title, the first
     * image shown and which update request follows the upload.
     */
    private boolean mIsFromCertification;
    /**
     * Token object read from QiNiuUtil when the update button is pressed; both the upload and the
     * later update request take imgName from this same object.
     */
    private QiniuTokenResEntity mQiniuTokenResEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_id_card_or_certification);
        ButterKnife.bind(this);
        // Prepares SharePreferencesManager before the request methods below read the token through
        // getToken.
        SharePreferencesManager.init();
        initView();
    }

    private void initView() {
        mIsFromCertification= getIntent().getBooleanExtra("isFromCertification",false);
        //当从修改资质证书按钮转来
        if(mIsFromCertification){
            initTitleBar(R.id.tb_update_id_card_or_certification, "修改资质");
            // Shows the certificate already on file; this requires getCurrentTechnician and its
            // exInfo to be non-null when the screen opens.
            ImageLoaderUtil.displayImage(
                    ApplicationApp.getCurrentTechnician().exInfo.qualityCertificate, imageView);
        }
        //当从修改身份证按钮转来
        else{
            initTitleBar(R.id.tb_update_id_card_or_certification, "修改身份证");
            ImageLoaderUtil.displayImage(
                    ApplicationApp.getCurrentTechnician().exInfo.userCardImg, imageView);

        }
        // All three views send their clicks to this activity's onClick.
        llCamera.setOnClickListener(this);
        llAlbum.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    /**
     * 修改身份证请求
     */
    private void updateIDCardRequest(){
        // Sends the uploaded image name as the new ID card image. The reply is parsed as a plain
        // Object and not used; only the success path is overridden, where the dialog closes and
        // the profile is reloaded.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        UpdateIDCardReqEntity updateIDCardReqEntity=new UpdateIDCardReqEntity(mQiniuTokenResEntity.imgName,SharePreferencesManager.getToken());
        // Gson needs the TypeToken to keep the full generic reply type, because generics are
        // erased at runtime.
        updateIDCardReqEntity.mType=new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();

        httpRequestManager.request(updateIDCardReqEntity, new OnResponseListener<Object>(mContext){
            @Override
            public void onRequestObjectSuccess(Object obj) {
                super.onRequestObjectSuccess(obj);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(UpdateIDCardOrCertificationActivity.this,"身份证更改成功！",Toast.LENGTH_SHORT).show();
                // Reloads the profile so the cached technician carries the new image; that request
                // is what closes the screen.
                getTechnicianInfo();
            }
        },mTokenDeadlineHandler);
    }

    /**
     * 修改资格证书请求
     */
    private void updateCertificationRequest(){
        // Same flow as updateIDCardRequest, but it sends the image name to the qualification
        // certificate endpoint.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        UpdateCertificationReqEntity updateCertificationReqEntity=new UpdateCertificationReqEntity(mQiniuTokenResEntity.imgName,SharePreferencesManager.getToken());
        updateCertificationReqEntity.mType=new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();

        httpRequestManager.request(updateCertificationReqEntity, new OnResponseListener<Object>(mContext){
            @Override
            public void onRequestObjectSuccess(Object obj) {
                super.onRequestObjectSuccess(obj);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(UpdateIDCardOrCertificationActivity.this,"资格证书更改成功！",Toast.LENGTH_SHORT).show();
                getTechnicianInfo();
            }
        },mTokenDeadlineHandler);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the camera or gallery result into a file and reports the outcome through
        // the callbacks below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Only the path is stored here; nothing is uploaded until the update button is
                // pressed.
                mImgPath=imageFile.getPath();
                BitmapFactory.Options options=new BitmapFactory.Options();
                // Decodes at one eighth of the width and height, about 1/64 of the pixels, for the
                // preview only; the full file at mImgPath is what gets uploaded.
                options.inSampleSize=8;
                options.inMutable=true;
                Bitmap bitmap=BitmapFactory.decodeFile(mImgPath,options);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera shot can leave a photo file behind; it is deleted when one is
                // found. Cancelled gallery picks are not handled here.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(UpdateIDCardOrCertificationActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * 获取技师资料请求
     */
    private void getTechnicianInfo(){
        // Fetches the technician's full profile after a successful update, saves it as JSON in
        // preferences and in ApplicationApp so other screens see the new image, and only then
        // finishes this activity.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();

        httpRequestManager.request(technicianInfoReqEntity, new OnResponseListener<TechnicianInfoResEntity>(mContext) {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                //请求成功后把技师信息以json传到本地并缓存到全局
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mTechnicianInfoResEntity = obj;
                // This is the only place the screen closes, so if the profile reload does not
                // succeed, the screen stays open.
                finish();
            }
        }, new TokenDeadlineHandler(mContext));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //单击照相按钮
            case R.id.ll_camera_update_id_card_or_certification:
                // Asks for a fresh upload token each time a picker opens; the update button reads
                // the result from QiNiuUtil.mQiniuTokenResEntity.
                QiNiuUtil.qiniuTokenrequest(mContext);
                EasyImage.openCamera(UpdateIDCardOrCertificationActivity.this, 0);
                break;
            //单击相册按钮
            case R.id.ll_album_update_id_card_or_certification:
                QiNiuUtil.qiniuTokenrequest(mContext);
                EasyImage.openGallery(UpdateIDCardOrCertificationActivity.this, 0);
                break;
            //当点击修改按钮
            case R.id.btn_update_id_card_or_certification:
                // If no token is available, the upload cannot start, so only a retry message is
                // shown and no dialog is opened.
                if (QiNiuUtil.mQiniuTokenResEntity != null) {
                    mQiniuTokenResEntity= QiNiuUtil.mQiniuTokenResEntity;
                    // The dialog stays up through both the upload and the server update; it is
                    // dismissed in onFail or in the update success handlers.
                    CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在上传图片……");
                    String imgName;
                    if(mIsFromCertification){
                        imgName=mQiniuTokenResEntity.imgName;
                    }else{
                        imgName=mQiniuTokenResEntity.imgName;
                    }
                    // Uploads the full-size picked file under the token's image name. The server
                    // update is sent only from onSuccess, so the record changes only after Qiniu
                    // confirms the upload.
                    QiNiuUtil.uploadNoConfig(mImgPath, imgName, mQiniuTokenResEntity.token, new QiNiuUtil.QinniuUploadListener() {
                        @Override
                        public void onSuccess() {
                            // The mode flag picks which server field receives the uploaded image
                            // name.
                            if(mIsFromCertification)
                                updateCertificationRequest();
                            else
                                updateIDCardRequest();
                        }

                        @Override
                        public void onFail() {
                            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            Toast.makeText(UpdateIDCardOrCertificationActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(this, "网络错误，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
