/*
 * Shows a repair order form for an instrument and technician chosen on earlier screens, then
 * submits it to the server. onCreate binds the views, initView prefills the address from saved
 * preferences and the name and phone from the current user, and initData seeds the request and
 * sets up a one-shot location client. The province can change through SelectProvinceActivity
 * (onActivityResult) or through location (onLocationChanged), and both write province, city and
 * areaId into the shared request object. checkValue and fillRepairRequest then complete that
 * object and send it. On success the address is saved back as the default and the order list
 * opens.
 */
package dev.jk.com.piano.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.SelectProvinceActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.FillInstrumentRepairReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.List;

/**
 * Implements AMapLocationListener so the client configured in initData reports its results to
 * onLocationChanged on this instance.
 */
public class FillRepairInfoActivity extends BaseActivity implements AMapLocationListener{

    private static final String TAG = "FillRepairInfoActivity";

    @Bind(R.id.tv_select_instrument_fill_repair)
    TextView tvSelectInstrument;

    @Bind(R.id.tv_province_fill_repair)
    TextView tvProvince;
    @Bind(R.id.et_address_detail_fill_repair)
    TextView etAddressDetail;

    @Bind(R.id.et_instrument_type_fill_repair)
    EditText etInstrumentType;

    @Bind(R.id.et_user_name_fill_repair)
    EditText etUserName;
    @Bind(R.id.et_user_telephone_fill_repair)
    EditText etUserTelephone;

    @Bind(R.id.et_description_fill_repair)
    EditText etDescription;

    @Bind(R.id.btn_location_repair)
    Button btnLocation;
    @Bind(R.id.btn_apply_repair)
    Button btnRepair;

    /**
     * One request object serves the whole screen: initData, the province picker, location,
     * checkValue and fillRepairRequest all write into it.
     */
    private FillInstrumentRepairReqEntity mFillInstrumentRepairReqEntity = new FillInstrumentRepairReqEntity();
    /**
     * Null when there is no current user; the name and phone boxes then start empty.
     */
    private UserInfoResEntity mUserInfoResEntity;

    /**
     * Created in initData, started by the locate button, and released and nulled in onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_repair_info);
        ButterKnife.bind(this);

        // Runs before initView and initData, which both read the saved province, city, address and
        // area id through SharePreferencesManager.
        SharePreferencesManager.init();
        initView();
        initData();
    }


    private void initView() {
        initTitleBar(R.id.tb_fill_repair_info, "填写维修单");
        tvProvince.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnRepair.setOnClickListener(this);

        // The instrument name comes from the launching intent's instruName extra, the same extra
        // fillRepairRequest later copies into the request.
        tvSelectInstrument.setText("当前选择：" + getIntent().getStringExtra("instruName"));

        // The label joins province and city with no separator; for example, 广东省 and 广州市 show as
        // 广东省广州市.
        tvProvince.setText(SharePreferencesManager.getProvince() + SharePreferencesManager.getCity());
        etAddressDetail.setText(SharePreferencesManager.getAddressDetail());

        mUserInfoResEntity = ApplicationApp.getCurrentUserInfo();
        if (mUserInfoResEntity != null) {
            etUserName.setText(mUserInfoResEntity.userInfo.nickname);
            etUserTelephone.setText(mUserInfoResEntity.userInfo.telephone);
        }
    }

    private void initData() {
        // Seeds the request from the last saved address. A user who never uses the picker or
        // locate button therefore submits the previous province, city and area id, and checkValue
        // later overwrites only the address.
        mFillInstrumentRepairReqEntity.province = SharePreferencesManager.getProvince();
        mFillInstrumentRepairReqEntity.city = SharePreferencesManager.getCity();
        mFillInstrumentRepairReqEntity.address = SharePreferencesManager.getAddressDetail();
        mFillInstrumentRepairReqEntity.areaId = SharePreferencesManager.getAreaId();

        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }


    /**
     * 检测数据的正确性
     */
    private boolean checkValue() {
        // Returns true only when province text, detail address and name are non-empty and the
        // phone is a mobile number.
        // Accepted fields are copied into the request as checking proceeds, so a failed check can
        // still leave some fields updated.
        boolean result = false;
        // Validates the visible province label, not the province and city fields of the request.
        if (TextUtils.isEmpty(tvProvince.getText().toString())) {
            Toast.makeText(this, "请填写地址！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
            Toast.makeText(this, "请填写详细地址！", Toast.LENGTH_SHORT).show();
        } else {
            mFillInstrumentRepairReqEntity.address = etAddressDetail.getText().toString();
            // The model is optional; an empty box leaves instruModel as it was rather than
            // clearing it.
            if(!TextUtils.isEmpty(etInstrumentType.getText().toString())){
                mFillInstrumentRepairReqEntity.instruModel = etInstrumentType.getText().toString();
            }

            if (TextUtils.isEmpty(etUserName.getText().toString())) {
                Toast.makeText(this, "请填写姓名！", Toast.LENGTH_SHORT).show();
            } else {
                mFillInstrumentRepairReqEntity.cusName = etUserName.getText().toString();
                // The phone goes through DateUtil.isPhomeSize first. cusTel is set and the result
                // becomes true only after that check and the emptiness check both pass.
                if (!DateUtil.isPhomeSize(etUserTelephone.getText().toString())){
                    Toast.makeText(this,"电话号码错误",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etUserTelephone.getText().toString())) {
                    Toast.makeText(this, "请填写电话！", Toast.LENGTH_SHORT).show();
                } else {
                    mFillInstrumentRepairReqEntity.cusTel = etUserTelephone.getText().toString();
                    // Like the model, an empty description leaves cusComment unchanged.
                    if(!TextUtils.isEmpty(etDescription.getText().toString())){
                        mFillInstrumentRepairReqEntity.cusComment = etDescription.getText().toString();
                    }
                    result = true;
                }
            }
        }

        return result;
    }


    /**
     * Sends nothing unless checkValue passes. The loading dialog opened here is dismissed in the
     * success callback below.
     */
    private void fillRepairRequest() {
        if (checkValue()) {
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交维修信息中……");
            // instruId falls back to -1 when the extra is missing. The technician id and name are
            // read as string extras.
            mFillInstrumentRepairReqEntity.instruId = getIntent().getIntExtra("instruId", -1);
            mFillInstrumentRepairReqEntity.instruName = getIntent().getStringExtra("instruName");
            mFillInstrumentRepairReqEntity.techUserId = getIntent().getStringExtra("techId");
            mFillInstrumentRepairReqEntity.techName = getIntent().getStringExtra("realName");

            mFillInstrumentRepairReqEntity.token = SharePreferencesManager.getToken();

            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // Gson's TypeToken subclass keeps the full generic type
            // MobileListWithObjectResponse<Object>, which type erasure would otherwise lose. It is
            // stored on the request before sending.
            mFillInstrumentRepairReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            // Called only after every request field above has been assigned.
            mFillInstrumentRepairReqEntity.fillInstrumentRepairParam();

            // The listener gets mContext, and BaseActivity's mTokenDeadlineHandler is passed
            // alongside the request.
            httpRequestManager.request(mFillInstrumentRepairReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    super.onRequestObjectSuccess(obj);
                    // Saves the submitted province, city, address and area id, so the next form's
                    // initView and initData prefill with them.
                    SharePreferencesManager.setProvince(mFillInstrumentRepairReqEntity.province);
                    SharePreferencesManager.setCity(mFillInstrumentRepairReqEntity.city);
                    SharePreferencesManager.setAddressDetail(mFillInstrumentRepairReqEntity.address);
                    SharePreferencesManager.setAreaId(mFillInstrumentRepairReqEntity.areaId);
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Toast.makeText(FillRepairInfoActivity.this, "信息提交成功！", Toast.LENGTH_SHORT).show();
                    ActivityManager activityManager = ActivityManager.getActivityManager();
                    // Asks ActivityManager to pop the technician info and technician chooser
                    // screens, then opens UserOrderActivity and finishes this one.
                    activityManager.popActivityByClass(TechnicianInfoToUserActivity.class);
                    activityManager.popActivityByClass(ChooseTechnicianActivity.class);
                    Intent intent = new Intent(FillRepairInfoActivity.this, UserOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }


    /**
     * Runs after locationClient.startLocation. With once-location set in initData, each press of
     * the locate button yields one result.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            Toast.makeText(FillRepairInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
        } else {
            if (amapLocation.getErrorCode() == 0) {
                Log.i(TAG, "经度: " + amapLocation.getLongitude() + "纬度: " + amapLocation.getLatitude());
                // Results from the GPS provider are ignored entirely, with no toast and no field
                // change. Only other providers' results are matched against the local address
                // table.
                if (!amapLocation.getProvider().equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER)) {

                    // Falls back to the district when the city is empty. It then strips 市 and 区,
                    // so 广州市 becomes 广州 for a substring match.
                    String cityName = amapLocation.getCity();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = amapLocation.getDistrict();
                    }
                    cityName = cityName.replaceAll("市", "");
                    cityName = cityName.replaceAll("区", "");

                    // ActiveAndroid query for AddressResEntity rows whose name contains the
                    // stripped city and whose pid is not 0.
                    List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("name like ?", "%" + cityName + "%").where("pid <> ?", 0).execute();

                    // Accepts exactly one match. Zero matches, or several (for example, a short
                    // name that occurs in more than one row), get the same failure toast and leave
                    // the request unchanged.
                    if (addressResEntityList != null && addressResEntityList.size() == 1) {
                        tvProvince.setText(amapLocation.getProvince() + amapLocation.getCity());
                        mFillInstrumentRepairReqEntity.province = amapLocation.getProvince();
                        // The request's city takes the table row's name, while the label shows the
                        // location result's own province and city strings.
                        mFillInstrumentRepairReqEntity.city = addressResEntityList.get(0).name;
                        mFillInstrumentRepairReqEntity.areaId = addressResEntityList.get(0).aid;
                    } else {
                        Toast.makeText(FillRepairInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG, "省:" + amapLocation.getProvince() + "市：" + amapLocation.getCity() + "区：" + amapLocation.getDistrict() + "详细地址：" + amapLocation.getAddress());

                }
            } else {
                Toast.makeText(FillRepairInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, amapLocation.getErrorCode() + amapLocation.getErrorInfo() + amapLocation.getLocationDetail());
            }
        }
    }


    /**
     * Handles the SelectProvinceActivity result. The request code is not checked, so any OK result
     * with data overwrites province, city and areaId. A missing aid extra gives -1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            mFillInstrumentRepairReqEntity.province = data.getStringExtra("province");
            mFillInstrumentRepairReqEntity.city = data.getStringExtra("city");
            mFillInstrumentRepairReqEntity.areaId = data.getIntExtra("aid", -1);
            tvProvince.setText(mFillInstrumentRepairReqEntity.province + mFillInstrumentRepairReqEntity.city);
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the ids registered in initView are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_province_fill_repair:
                Intent intent = new Intent(mContext, SelectProvinceActivity.class);
                // Uses request code 0; the selection comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_location_repair:
                // DateUtil.GetGPSstate is called with this activity before the location request
                // starts.
                DateUtil.GetGPSstate(FillRepairInfoActivity.this);
                //启动定位
                locationClient.startLocation();
                break;
            case R.id.btn_apply_repair:
                fillRepairRequest();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second call harmless, because the client is nulled after it is
        // destroyed.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
