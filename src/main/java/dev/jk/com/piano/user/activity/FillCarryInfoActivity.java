/*
 * Collects a carry order for an instrument and submits it. Start and end addresses first come from
 * saved preferences. Either one can then be replaced by a province picker launched for a result,
 * or by a one-shot location fix. Both paths write into the shared request entity and the matching
 * text view; the request code or isEndAddress tells them which end to fill. On submit, checkValue
 * validates the form and copies it into the request, the launching intent's extras are added, and
 * the request is sent. On success, both addresses are saved back to preferences and the user is
 * taken to the order list.
 */
package dev.jk.com.piano.user.activity;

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
import dev.jk.com.piano.user.entity.requsest.FillInstrumentCarryReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.List;

/**
 * 填写搬运单
 */
public class FillCarryInfoActivity extends BaseActivity implements AMapLocationListener{
    /**
     * These fields are filled by the view binder after setContentView. Each one stays null until
     * then, and again after unbind.
     */
    @Bind(R.id.tv_select_instrument_fill_carry)
    TextView tvSelectInstrument;
    @Bind(R.id.tv_start_province_fill_carry)
    TextView tvStartProvince;
    @Bind(R.id.btn_start_location_fill_carry)
    Button btnStartLocation;
    @Bind(R.id.et_start_address_detail_fill_carry)
    TextView etStartAddressDetail;
    @Bind(R.id.tv_end_province_fill_carry)
    TextView tvEndProvince;
    @Bind(R.id.btn_end_location_fill_carry)
    Button btnEndLocation;
    @Bind(R.id.et_end_address_detail_fill_carry)
    TextView etEndAddressDetail;
    @Bind(R.id.et_instrument_type_fill_carry)
    EditText etInstrumentType;
    @Bind(R.id.et_count_fill_carry)
    EditText etCount;
    @Bind(R.id.et_user_name_fill_carry)
    EditText etUserName;
    @Bind(R.id.et_user_telephone_fill_carry)
    EditText etUserTelephone;
    @Bind(R.id.btn_carry_fill_carry)
    Button btnCarry;

    /**
     * This one request object is shared by initData, onLocationChanged, onActivityResult,
     * checkValue and fillCarryRequest. Each of them writes its own part, so whichever writes a
     * field last decides the value that is submitted.
     */
    private FillInstrumentCarryReqEntity mFillInstrumentCarryReqEntity = new FillInstrumentCarryReqEntity();
    //正在使用的用户信息
    private UserInfoResEntity mUserInfoResEntity;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    //true 为终点地址，false 为起始地址
    private boolean isEndAddress = false;

    private static final String TAG = "FillCarryInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_carry_info);
        // Binding must follow setContentView, because the views it looks up live in that layout.
        // initView then depends on the bound fields.
        ButterKnife.bind(this);

        initView();
        // initView and initData read the same preference values: one puts them on screen and the
        // other puts them into the request. The displayed text and the request therefore start in
        // step.
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_fill_carry_info, "填写搬运单");

        tvStartProvince.setOnClickListener(this);
        tvEndProvince.setOnClickListener(this);
        btnStartLocation.setOnClickListener(this);
        btnEndLocation.setOnClickListener(this);
        btnCarry.setOnClickListener(this);

        tvSelectInstrument.setText("当前选择：钢琴");

        // For display, province and city are joined with no separator. initData keeps them as
        // separate fields in the request.
        tvStartProvince.setText(SharePreferencesManager.getFromProvince() + SharePreferencesManager.getFromCity());
        etStartAddressDetail.setText(SharePreferencesManager.getFromAddressDetail());
        tvEndProvince.setText(SharePreferencesManager.getProvince() + SharePreferencesManager.getCity());
        etEndAddressDetail.setText(SharePreferencesManager.getAddressDetail());

        mUserInfoResEntity = ApplicationApp.getCurrentUserInfo();

        // When there is no current user, the name and telephone fields are left empty for the user
        // to fill in.
        if (mUserInfoResEntity != null) {
            etUserName.setText(mUserInfoResEntity.userInfo.nickname);
            etUserTelephone.setText(mUserInfoResEntity.userInfo.telephone);
        }
    }

    /**
     * Seeds the request with the saved start and end addresses, so a form the user leaves
     * untouched submits the same places as last time. It then sets up the location client used by
     * both location buttons. The client runs at high accuracy, delivers one fix per startLocation
     * call, and sends results to onLocationChanged.
     */
    private void initData() {
        mFillInstrumentCarryReqEntity.provinceFrom = SharePreferencesManager.getFromProvince();
        mFillInstrumentCarryReqEntity.cityFrom = SharePreferencesManager.getFromCity();
        mFillInstrumentCarryReqEntity.addressFrom = SharePreferencesManager.getFromAddressDetail();
        mFillInstrumentCarryReqEntity.areaIdFrom = SharePreferencesManager.getFromAreaId();
        mFillInstrumentCarryReqEntity.province = SharePreferencesManager.getProvince();
        mFillInstrumentCarryReqEntity.city = SharePreferencesManager.getCity();
        mFillInstrumentCarryReqEntity.address = SharePreferencesManager.getAddressDetail();
        mFillInstrumentCarryReqEntity.areaId = SharePreferencesManager.getAreaId();

        //初始化定位客户端
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(this);
    }

    /**
     * 检查输入值
     */
    private boolean checkValue() {
        // Checks the fields from top to bottom and stops at the first problem, showing a toast and
        // returning false; it returns true only when every check passes. Along the way it copies
        // the detail addresses, name, telephone and count into the request, so a failed check can
        // leave earlier fields already updated. The province text views are only checked for being
        // non-empty. The province, city and area id values themselves come from preferences, the
        // picker or a location fix.
        boolean isValid = false;
        if (TextUtils.isEmpty(tvStartProvince.getText().toString())) {
            Toast.makeText(this, "请填写起始地址！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        if (TextUtils.isEmpty(etStartAddressDetail.getText().toString())) {
            Toast.makeText(this, "请填写详起始细地址！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        mFillInstrumentCarryReqEntity.addressFrom = etStartAddressDetail.getText().toString();

        if (TextUtils.isEmpty(tvEndProvince.getText().toString())) {
            Toast.makeText(this, "请填写终点地址！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        if (TextUtils.isEmpty(etEndAddressDetail.getText().toString())) {
            Toast.makeText(this, "请填写详终点详细地址！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        mFillInstrumentCarryReqEntity.address = etEndAddressDetail.getText().toString();

        // The instrument model is optional. When the field is empty, the request keeps whatever
        // instruModel it already held.
        if (!TextUtils.isEmpty(etInstrumentType.getText().toString())) {
            mFillInstrumentCarryReqEntity.instruModel = etInstrumentType.getText().toString();
        }

        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            Toast.makeText(this, "请填写姓名！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        mFillInstrumentCarryReqEntity.cusName = etUserName.getText().toString();

        if (!DateUtil.isPhomeSize(etUserTelephone.getText().toString())) {
            Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        if (TextUtils.isEmpty(etUserTelephone.getText().toString())) {
            Toast.makeText(this, "请填写电话！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        mFillInstrumentCarryReqEntity.cusTel = etUserTelephone.getText().toString();

        // At most nine digits, so the count always fits an int.
        if (!etCount.getText().toString().matches("\\d{1,9}")) {
            Toast.makeText(this, "请填写搬运数量！", Toast.LENGTH_SHORT).show();
            return isValid;
        }
        // The pattern above admits only 1 to 9 digits, so parseInt cannot fail here. For example,
        // "12" gives 12, and "007" also passes and gives 7; "0" passes as well.
        mFillInstrumentCarryReqEntity.carryCount = Integer.parseInt(etCount.getText().toString());

        isValid = true;

        return isValid;
    }

    /**
     * 提交填写搬运信息接口
     */
    private void fillCarryRequest() {
        // When validation fails, nothing happens beyond checkValue's toast. Otherwise a progress
        // dialog is shown and the intent extras are copied in. instruId falls back to -1 when its
        // extra is absent, and the string extras are null when absent.
        if (checkValue()) {
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交搬运信息中……");

            mFillInstrumentCarryReqEntity.instruId = getIntent().getIntExtra("instruId", -1);
            mFillInstrumentCarryReqEntity.instruName = getIntent().getStringExtra("instruName");
            mFillInstrumentCarryReqEntity.techUserId = getIntent().getStringExtra("techId");
            mFillInstrumentCarryReqEntity.techName = getIntent().getStringExtra("realName");
            mFillInstrumentCarryReqEntity.token = SharePreferencesManager.getToken();

            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            //设置返回类型
            mFillInstrumentCarryReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {}.getType();
            // This is called only after every request field, including the response type, has been
            // set.
            mFillInstrumentCarryReqEntity.fillInstrumentCarryParam();

            // Only onRequestObjectSuccess is overridden here. Any other outcome is left to
            // OnResponseListener and mTokenDeadlineHandler.
            httpRequestManager.request(mFillInstrumentCarryReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    super.onRequestObjectSuccess(obj);

                    // Saving both ends back to preferences means the next order opens with these
                    // addresses, because initView and initData read them from there.
                    SharePreferencesManager.setProvince(mFillInstrumentCarryReqEntity.province);
                    SharePreferencesManager.setCity(mFillInstrumentCarryReqEntity.city);
                    SharePreferencesManager.setAddressDetail(mFillInstrumentCarryReqEntity.address);
                    SharePreferencesManager.setAreaId(mFillInstrumentCarryReqEntity.areaId);

                    SharePreferencesManager.setFromProvince(mFillInstrumentCarryReqEntity.provinceFrom);
                    SharePreferencesManager.setFromCity(mFillInstrumentCarryReqEntity.cityFrom);
                    SharePreferencesManager.setFromAddressDetail(mFillInstrumentCarryReqEntity.addressFrom);
                    SharePreferencesManager.setFromAreaId(mFillInstrumentCarryReqEntity.areaIdFrom);

                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();

                    Toast.makeText(FillCarryInfoActivity.this, "信息提交成功！", Toast.LENGTH_SHORT).show();

                    //直接到用户订单列表界面
                    ActivityManager activityManager = ActivityManager.getActivityManager();
                    // Removes the technician detail screen and the technician choice screen
                    // through ActivityManager. It then opens the order list and finishes this
                    // activity.
                    activityManager.popActivityByClass(TechnicianInfoToUserActivity.class);
                    activityManager.popActivityByClass(CarryTechnicianChooseActivity.class);
                    Intent intent = new Intent(FillCarryInfoActivity.this, UserOrderActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Handles one fix for whichever end isEndAddress names. A null location shows a failure
        // toast and calls DateUtil.GetGPSstate. A non-zero error code shows a toast and logs the
        // code, info and detail. On success, a fix whose provider is gps is only logged and not
        // applied. Any other fix has its city looked up in the local AddressResEntity table, and
        // the district is used when the city is empty.
        if (aMapLocation == null) {
            Toast.makeText(FillCarryInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
            DateUtil.GetGPSstate(FillCarryInfoActivity.this);
        } else if (aMapLocation.getErrorCode() == 0) {
            Log.i(TAG, "经度: " + aMapLocation.getLongitude() + "纬度: " + aMapLocation.getLatitude());

            if (!aMapLocation.getProvider().equalsIgnoreCase("gps")) {

                //按市和区取出数据，保证准确
                String city = aMapLocation.getCity();
                if (TextUtils.isEmpty(city)) {
                    city = aMapLocation.getDistrict();
                }
                // Removes every 市 and 区 character so the name can match the table loosely. For
                // example, 杭州市 becomes 杭州, which is then searched with like %杭州%.
                city = city.replaceAll("市", "").replaceAll("区", "");

                // The condition pid <> 0 leaves out rows whose pid is 0, so only child entries can
                // match.
                List<AddressResEntity> addressResEntityList = new Select()
                        .from(AddressResEntity.class)
                        .where("name like ?", "%" + city + "%")
                        .where("pid <> ?", 0)
                        .execute();

                //可能存在同名城市，只有唯一值的时候设置。
                if (addressResEntityList == null || addressResEntityList.size() != 1) {
                    // Zero matches and several matches both count as failure, and nothing in the
                    // form changes.
                    Toast.makeText(FillCarryInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                } else if (isEndAddress) {
                    //结束地址
                    tvEndProvince.setText(aMapLocation.getProvince() + aMapLocation.getCity());
                    // The text view shows the located province and city, while the request's city
                    // and areaId come from the matched table row. The name shown can therefore
                    // differ from the name submitted.
                    mFillInstrumentCarryReqEntity.province = aMapLocation.getProvince();
                    mFillInstrumentCarryReqEntity.city = addressResEntityList.get(0).name;
                    mFillInstrumentCarryReqEntity.areaId = addressResEntityList.get(0).aid;
                } else {
                    //起始地址
                    tvStartProvince.setText(aMapLocation.getProvince() + aMapLocation.getCity());
                    // This is the same split as the end branch: the display uses the location's
                    // names, and the request uses the table row's name and aid.
                    mFillInstrumentCarryReqEntity.provinceFrom = aMapLocation.getProvince();
                    mFillInstrumentCarryReqEntity.cityFrom = addressResEntityList.get(0).name;
                    mFillInstrumentCarryReqEntity.areaIdFrom = addressResEntityList.get(0).aid;
                }

                Log.i(TAG, "省:" + aMapLocation.getProvince() + "市：" + aMapLocation.getCity() +
                                "区：" + aMapLocation.getDistrict() + "详细地址：" + aMapLocation.getAddress());
            }
        } else {
            Toast.makeText(FillCarryInfoActivity.this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                    /*errCode 错误码, errInfo 错误信息, LocationDetail 错误描述*/
            Log.i(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo() + aMapLocation.getLocationDetail());
        }    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only when it is RESULT_OK and carries data; cancelling the picker
        // leaves both the text and the request unchanged. Request code 1 means the end address, as
        // set in onClick, and any other code fills the start address. A missing aid extra gives
        // -1.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                mFillInstrumentCarryReqEntity.province = data.getStringExtra("province");
                mFillInstrumentCarryReqEntity.city = data.getStringExtra("city");
                mFillInstrumentCarryReqEntity.areaId = data.getIntExtra("aid", -1);
                tvEndProvince.setText(mFillInstrumentCarryReqEntity.province + mFillInstrumentCarryReqEntity.city);
            } else {
                mFillInstrumentCarryReqEntity.provinceFrom = data.getStringExtra("province");
                mFillInstrumentCarryReqEntity.cityFrom = data.getStringExtra("city");
                mFillInstrumentCarryReqEntity.areaIdFrom = data.getIntExtra("aid", -1);
                tvStartProvince.setText(mFillInstrumentCarryReqEntity.provinceFrom + mFillInstrumentCarryReqEntity.cityFrom);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity first. The cases below handle only this screen's own
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_province_fill_carry:
                Intent intentStartAddress = new Intent(mContext, SelectProvinceActivity.class);
                // Request codes 0 and 1 are what onActivityResult uses to tell the start address
                // from the end address.
                startActivityForResult(intentStartAddress, 0);
                break;
            case R.id.btn_start_location_fill_carry:
                // onLocationChanged reads isEndAddress to decide which end the fix fills.
                isEndAddress = false;
                locationClient.startLocation();
                break;
            case R.id.tv_end_province_fill_carry:
                Intent intentEndAddress = new Intent(mContext, SelectProvinceActivity.class);
                startActivityForResult(intentEndAddress, 1);
                break;
            case R.id.btn_end_location_fill_carry:
                locationClient.startLocation();
                isEndAddress = true;
                break;
            case R.id.btn_carry_fill_carry:
                //确认提交
                fillCarryRequest();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initData and drops both references. The null
        // check skips this when the client was never created or has already been released.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
