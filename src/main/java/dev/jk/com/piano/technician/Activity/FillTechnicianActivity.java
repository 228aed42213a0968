/*
 * Collects a technician's profile form: real name, workplace, work province and city with an area
 * id, street address, an ID card photo, a certification photo and an introduction of up to 200
 * characters. onCreate binds the views and starts a one-shot AMap location that can fill the
 * province and city. onStart reloads every field from SharePreferencesManager, and onStop writes
 * them back, so input survives trips to the province picker and the next screen. Tapping an image
 * view requests a QiNiuUtil upload token and opens a camera/gallery popup through EasyImage. The
 * picked file is uploaded, and the Next button opens BusinessScopeActivity only after
 * checkValueValidate passes.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.QiniuTokenResEntity;
import dev.jk.com.piano.common.SelectProvinceActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.QiNiuUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ChoosePhotoPopwindow;

import java.io.File;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Acts both as the AMap location listener and as the click handler that each view registers with
 * setOnClickListener(this).
 */
public class FillTechnicianActivity extends BaseActivity implements AMapLocationListener {
    private static final String TAG = "FillTechnicianActivity";

    @Bind(R.id.et_name_fill_technician)
    EditText          etName;
    @Bind(R.id.et_company_name_fill_technician)
    EditText          etCompanyName;
    @Bind(R.id.tv_province_city_fill_technician)
    TextView          tvProvinceCity;
    @Bind(R.id.et_address_detail_fill_technician)
    EditText          etAddressDetail;
    @Bind(R.id.btn_location_fill_technician)
    Button            btnLocation;
    @Bind(R.id.iv_upload_id_card)
    ImageView         ivUploadIDCard;
    @Bind(R.id.iv_upload_certification)
    ImageView         ivUploadCertification;
    @Bind(R.id.et_info_fill_technician)
    EditText          etInfo;
    @Bind(R.id.tv_input_count_fill_technician)
    TextView          tvInputCount;
    @Bind(R.id.btn_next_technician_fill)
    Button            btnNext;
    ChoosePhotoPopwindow popupWindow;

    /**
     * Request code for SelectProvinceActivity; onActivityResult matches on it to read back the
     * chosen province, city and area id.
     */
    private final int SELECT_PROVINCE_REQUEST = 3;
    /**
     * Stays 0 until an upload image is tapped, then becomes 1 for the ID card or 2 for the
     * certification. EasyImage receives it as the picker type and returns it in onImagePicked,
     * which uses it to choose the target view and field.
     */
    public        int uploadType               = 0;

    private AMapLocationClient       locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Working copy of the form. It is loaded in intData, changed by location, the province picker
     * and uploads, and persisted in onStop.
     */
    private String mWorkProvince;
    private String mWorkCity;
    private int    mWorkAreaId;
    private String mWorkAddress;
    /**
     * mIdCardImage and mCertificationImg hold the upload key, which is only set after a successful
     * upload. The matching mShow fields hold the local file path used to redraw the thumbnail.
     * Validation checks only the key fields.
     */
    private String mIdCardImage;
    private String mShowIdCardImage;
    private String mCertificationImg;
    private String mShowCertificationImg;
    private String mIntroduce;
    private String mRealName;
    private String mWorkPlace;

    /**
     * Snapshot of QiNiuUtil's shared token entity taken when an image is picked. Its imgName is
     * both the upload key and the value stored on success.
     */
    private QiniuTokenResEntity mQiniuTokenResEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and binding must come before intView,
        // because intView uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_technician);
        ButterKnife.bind(this);
        // Initialised here because intData reads from it in onStart, which runs right after
        // onCreate.
        SharePreferencesManager.init();
        intView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so values that onStop saved are shown again
        // when the user returns from another screen.
        intData();
    }

    private void intView() {
        initTitleBar(R.id.tb_fill_technician, "完善资料");
        // Uses the application context for the location client, and releases the client in
        // onDestroy.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(this);
        //开启定位
        locationClient.startLocation();

        // All five views route to this activity's onClick, which switches on the view id.
        btnLocation.setOnClickListener(this);
        tvProvinceCity.setOnClickListener(this);
        ivUploadIDCard.setOnClickListener(this);
        ivUploadCertification.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Caps the introduction at 200 characters and keeps the counter label current. Example:
        // typing a 201st character with the cursor at 150 gives selectionStart 151. delete(150,
        // 151) removes that character and the cursor returns to 150. The resulting setText fires
        // the watcher again with length 200, so nothing more is removed.
        etInfo.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            int inputNumber;
            int maxCount = 200;
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the full length and text, which afterTextChanged uses for the label and
                // the limit check.
                inputNumber = s.length();
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvInputCount.setText(inputNumber + "/200");
                selectionStart = etInfo.getSelectionStart();
                selectionEnd = etInfo.getSelectionEnd();
                tvInputCount.setText(inputNumber + "/200");
                if (temp.length() > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // Resetting the text moves the cursor. It is put back where the character was
                    // dropped.
                    etInfo.setText(s);
                    etInfo.setSelection(tempSelection);
                    Toast.makeText(FillTechnicianActivity.this, "个人介绍不可以超过200！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The name prefers the saved real name and falls back to the "nickName" intent extra only when
     * the saved value is empty.
     */
    private void intData() {
        if (TextUtils.isEmpty(SharePreferencesManager.getRegisterRealName())) {
            etName.setText(getIntent().getStringExtra("nickName"));
        } else {
            etName.setText(SharePreferencesManager.getRegisterRealName());
        }
        etCompanyName.setText(SharePreferencesManager.getRegisterWorkPlace());
        mWorkProvince = SharePreferencesManager.getRegisterWorkProvince();
        mWorkCity = SharePreferencesManager.getRegisterWorkCity();
        mWorkAreaId = SharePreferencesManager.getRegisterAreaId();
        // The label is the province and city strings joined with no separator, the same format
        // used by the picker and location paths.
        tvProvinceCity.setText(SharePreferencesManager.getRegisterWorkProvince() + SharePreferencesManager.getRegisterWorkCity());
        etAddressDetail.setText(SharePreferencesManager.getRegisterWorkAddress());
        etInfo.setText(SharePreferencesManager.getRegisterIntroduce());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 8 decodes at 1/8 of the width and height (1/64 of the pixels), which is
        // enough for the thumbnail.
        options.inSampleSize = 8;
        if (!TextUtils.isEmpty(SharePreferencesManager.getRegisterShowIDCardImage())) {
            Bitmap idCardBitmap = BitmapFactory.decodeFile(SharePreferencesManager.getRegisterShowIDCardImage(), options);
            ivUploadIDCard.setImageBitmap(idCardBitmap);
            // The stored upload key is restored only when a local preview path was saved, so the
            // two stay paired.
            mIdCardImage = SharePreferencesManager.getRegisterIDCardImage();
        }
        if (!TextUtils.isEmpty(SharePreferencesManager.getRegisterShowCertificationImg())) {
            Bitmap certificationBitmap = BitmapFactory.decodeFile(SharePreferencesManager.getRegisterShowCertificationImg(), options);
            ivUploadCertification.setImageBitmap(certificationBitmap);
            mCertificationImg = SharePreferencesManager.getRegisterCertificationImg();
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for only the first failure. It returns true
     * only when all checks pass. The address needs both the province/city label and the detail
     * text. The photos count only once their upload keys are set, so a preview without a
     * successful upload does not pass.
     */
    private boolean checkValueValidate() {
        boolean validate = false;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(this, "请填写真实姓名！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
            Toast.makeText(this, "请填写工作机构名称！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tvProvinceCity.getText().toString()) || TextUtils.isEmpty(etAddressDetail.getText().toString())) {
            Toast.makeText(this, "请填写地址！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mIdCardImage)) {
            Toast.makeText(this, "请上传身份证！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mCertificationImg)) {
            Toast.makeText(this, "请上传技术资格证！", Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Builds a new popup on each call. The camera and album buttons both pass uploadType to
     * EasyImage so the pick callback knows which photo it is for.
     */
    private void showPopWindown() {
        popupWindow = new ChoosePhotoPopwindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_camera_popwindow:
                        EasyImage.openCamera(FillTechnicianActivity.this, uploadType);
                        break;
                    case R.id.btn_album_popwindow:
                        EasyImage.openGallery(FillTechnicianActivity.this, uploadType);
                        break;
                }
            }
        });
        popupWindow.showAtLocation(findViewById(R.id.ll_fill_technician),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, resets the window background alpha to 1f through the popup's
                // backgroundAlpha.
                popupWindow.backgroundAlpha(FillTechnicianActivity.this, 1f);
            }
        });
    }

    /**
     * Handles results from the one-shot location. A null result and a nonzero error code both give
     * a failure toast. A successful fix changes the form only when its provider is not GPS.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            Toast.makeText(FillTechnicianActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
        } else {
            if (aMapLocation.getErrorCode() == 0) {
                Log.i(TAG, "经度: " + aMapLocation.getLongitude() + "纬度: " + aMapLocation.getLatitude());
                // A GPS fix is accepted silently but leaves the province, city and area id
                // unchanged.
                if (!aMapLocation.getProvider().equalsIgnoreCase(
                        LocationManager.GPS_PROVIDER)) {
                    // 如果是网络定位
                    String city = aMapLocation.getCity();
                    // Falls back to the district when the city is empty.
                    if (TextUtils.isEmpty(city)) {
                        city = aMapLocation.getDistrict();
                    }
                    // Every 市 and 区 character is removed so the name can match the shorter names
                    // in the local address table with LIKE.
                    city = city.replaceAll("市", "").replaceAll("区", "");
                    // Queries the ActiveAndroid AddressResEntity table for rows whose name
                    // contains the trimmed city and whose pid is not 0.
                    List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class)
                            .where("name like ?", "%" + city + "%").where("pid <> ?", 0).execute();
                    // Accepts exactly one match. Zero matches or several ambiguous matches give a
                    // failure toast and leave the previous selection unchanged.
                    if (addressResEntityList != null && addressResEntityList.size() == 1) {
                        // The label and the stored city use AMap's original city text, while the
                        // area id comes from the matched row.
                        tvProvinceCity.setText(aMapLocation.getProvince() + aMapLocation.getCity());
                        mWorkProvince = aMapLocation.getProvince();
                        mWorkCity = aMapLocation.getCity();
                        mWorkAreaId = addressResEntityList.get(0).aid;
                    } else {
                        Toast.makeText(FillTechnicianActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG, "省:" + aMapLocation.getProvince() + "市：" + aMapLocation.getCity() + "区：" + aMapLocation.getDistrict() + "详细地址：" + aMapLocation.getAddress());
                }

            } else {
                //定位失败
                Toast.makeText(FillTechnicianActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo() + aMapLocation.getLocationDetail());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == SELECT_PROVINCE_REQUEST
                && data != null) {
            mWorkProvince = data.getStringExtra("province");
            mWorkCity = data.getStringExtra("city");
            // If the picker returns no "aid", the area id becomes -1.
            mWorkAreaId = data.getIntExtra("aid", -1);
            tvProvinceCity.setText(mWorkProvince + mWorkCity);

            // Saved right away as well as in onStop, so the picker result is stored even before
            // this screen stops.
            SharePreferencesManager.setRegisterWorkProvince(mWorkProvince);
            SharePreferencesManager.setRegisterWorkCity(mWorkCity);
            SharePreferencesManager.setRegisterAreaId(mWorkAreaId);
        }

        // Every result, including the province result above, is also passed to EasyImage. Its
        // callbacks below handle camera and gallery picks.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                // type is the uploadType that was passed when the camera or gallery was opened: 1
                // means ID card and 2 means certification.
                if (type == 1) {
                    Log.i(TAG, "--->upload mIdCardImgPath:" + imageFile.getPath());
                    Bitmap idCardBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
                    // The preview is shown before the upload starts, so it appears even if the
                    // upload later fails. The key is recorded only in onSuccess.
                    ivUploadIDCard.setImageBitmap(idCardBitmap);

                    // Uses the token that the request in onClick placed in QiNiuUtil's shared
                    // field. If that field is still null, nothing is uploaded and a toast asks the
                    // user to retry.
                    if (QiNiuUtil.mQiniuTokenResEntity != null) {
                        mQiniuTokenResEntity = QiNiuUtil.mQiniuTokenResEntity;
                        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在上传……");
                        // The token's imgName is used as the upload key and, on success, becomes
                        // mIdCardImage.
                        String key = mQiniuTokenResEntity.imgName;
                        QiNiuUtil.uploadNoConfig(imageFile, key, mQiniuTokenResEntity.token, new QiNiuUtil.QinniuUploadListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(FillTechnicianActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
                                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                                mIdCardImage = mQiniuTokenResEntity.imgName;
                                mShowIdCardImage = imageFile.getPath();
                            }

                            @Override
                            public void onFail() {
                                Toast.makeText(FillTechnicianActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            }
                        });
                    } else {
                        Toast.makeText(FillTechnicianActivity.this, "网络错误，请重新上传！", Toast.LENGTH_SHORT).show();
                    }
                    // The popup closes as soon as the upload starts, without waiting for it to
                    // finish.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                } else if (type == 2) {
                    Log.i(TAG, "--->upload mCertificationImg:" + imageFile.getPath());
                    Bitmap certificationBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
                    ivUploadCertification.setImageBitmap(certificationBitmap);
                    // Same flow as the ID card branch, but it updates the certification view, key
                    // and local path.
                    if (QiNiuUtil.mQiniuTokenResEntity != null) {
                        mQiniuTokenResEntity = QiNiuUtil.mQiniuTokenResEntity;
                        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在上传……");
                        String key = mQiniuTokenResEntity.imgName;
                        QiNiuUtil.uploadNoConfig(imageFile, key, mQiniuTokenResEntity.token, new QiNiuUtil.QinniuUploadListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(FillTechnicianActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
                                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                                // Stores the certification key only on success, with the local
                                // path used for the thumbnail when the screen restarts.
                                mCertificationImg = mQiniuTokenResEntity.imgName;
                                mShowCertificationImg = imageFile.getPath();
                            }

                            @Override
                            public void onFail() {
                                Toast.makeText(FillTechnicianActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                            }
                        });
                    } else {
                        Toast.makeText(FillTechnicianActivity.this, "网络错误，请重新上传！", Toast.LENGTH_SHORT).show();
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }

            // A cancelled camera capture deletes the leftover photo file; a cancelled gallery pick
            // only closes the popup.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // Remove the photo taken if the camera was canceled
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(FillTechnicianActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch handles this screen's view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_province_city_fill_technician:
                Intent provinceIntent = new Intent(mContext, SelectProvinceActivity.class);
                startActivityForResult(provinceIntent, SELECT_PROVINCE_REQUEST);
                break;
            case R.id.btn_location_fill_technician:
                // Calls DateUtil.GetGPSstate and then restarts the one-shot location, so
                // onLocationChanged runs again.
                DateUtil.GetGPSstate(this);
                locationClient.startLocation();
                break;
            case R.id.iv_upload_id_card:
                // uploadType is set before the popup opens, so the EasyImage call made from the
                // popup carries the right type. The token request is started at the same time, so
                // a token can be ready for the upload.
                uploadType = 1;
                QiNiuUtil.qiniuTokenrequest(mContext);
                showPopWindown();
                break;
            case R.id.iv_upload_certification:
                uploadType = 2;
                QiNiuUtil.qiniuTokenrequest(mContext);
                showPopWindown();
                break;
            case R.id.btn_next_technician_fill:
                // No form data goes in the intent. This screen's values reach
                // SharePreferencesManager through onStop once the next screen covers it.
                if (checkValueValidate()) {
                    Intent intent = new Intent(this, BusinessScopeActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Copies the editable text into the working fields, then writes those fields and the
        // remaining working fields (location, area id, image keys and paths) to
        // SharePreferencesManager.
        mRealName = etName.getText().toString();
        mWorkPlace = etCompanyName.getText().toString();
        mWorkAddress = etAddressDetail.getText().toString();
        mIntroduce = etInfo.getText().toString();
        SharePreferencesManager.setRegisterRealName(mRealName);
        SharePreferencesManager.setRegisterWorkPlace(mWorkPlace);
        SharePreferencesManager.setRegisterWorkProvince(mWorkProvince);
        SharePreferencesManager.setRegisterWorkCity(mWorkCity);
        SharePreferencesManager.setRegisterWorkAddress(mWorkAddress);
        SharePreferencesManager.setRegisterAreaId(mWorkAreaId);
        SharePreferencesManager.setRegisterIDCardImage(mIdCardImage);
        SharePreferencesManager.setRegisterCertificationImg(mCertificationImg);
        SharePreferencesManager.setRegisterShowIDCardImage(mShowIdCardImage);
        SharePreferencesManager.setRegisterShowCertificationImg(mShowCertificationImg);
        SharePreferencesManager.setRegisterIntroduce(mIntroduce);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client and drops both references so no further location callbacks
        // reach this activity.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

}
