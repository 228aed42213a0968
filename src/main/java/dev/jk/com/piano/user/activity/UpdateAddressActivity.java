/*
 * Lets a user or a technician change a saved address. The region comes from a picker screen or
 * from a single location fix, the detail line comes from a text field, and a submit sends both to
 * the server. The isFromTech extra chooses which profile is read and which update entity is sent,
 * and it is read once in initData. After a successful update, the matching profile is fetched
 * again and cached, and only then does the screen close.
 */
package dev.jk.com.piano.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.SelectProvinceActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.entity.requsest.UpdateTechInfo;
import dev.jk.com.piano.user.entity.requsest.UpdateUserInfo;
import dev.jk.com.piano.user.entity.requsest.UserInfoReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.List;

public class UpdateAddressActivity extends BaseActivity implements AMapLocationListener{

    private static final String TAG = "UpdateAddressActivity";
    @Bind(R.id.tv_province_update_address)
    TextView tvProvince;
    @Bind(R.id.btn_location_update_address)
    Button btnLocation;
    @Bind(R.id.et_address_detail_update_address)
    TextView etAddressDetail;
    @Bind(R.id.btn_update_address)
    Button btnUpdateAddress;

    /**
     * mProvince, mCity and mAid are what gets submitted, not the displayed text. They start from
     * the profile shown and are replaced by a picker result or a matched location fix.
     */
    private String mProvince;
    private String mCity;
    /**
     * Holds the detail text only after checkValue has passed; nothing else writes it.
     */
    private String mAddress;
    private int mAid;
    /**
     * False when the isFromTech extra is missing, which selects the home-address branch in
     * initData and in the submit.
     */
    private boolean mIsFromTech;

    /**
     * Created in initData, started on each location-button click, then released and nulled in
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        // Views must be bound before initView and initData, because both dereference them.
        ButterKnife.bind(this);
        SharePreferencesManager.init();
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_update_address, "常用地址");
        tvProvince.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnUpdateAddress.setOnClickListener(this);
    }

    private void initData() {
        mIsFromTech=getIntent().getBooleanExtra("isFromTech",false);
        if (mIsFromTech) {
            // Requires the current technician, or in the other branch the current user, to be
            // loaded in ApplicationApp already. The label joins province and city with no
            // separator.
            tvProvince.setText(ApplicationApp.getCurrentTechnician().exInfo.workProvince
                    +ApplicationApp.getCurrentTechnician().exInfo.workCity);
            etAddressDetail.setText(ApplicationApp.getCurrentTechnician().exInfo.workAddress);
        }else{
            tvProvince.setText(ApplicationApp.getCurrentUserInfo().exInfo.homeProvince
                    +ApplicationApp.getCurrentUserInfo().exInfo.homeCity );
            etAddressDetail.setText(ApplicationApp.getCurrentUserInfo().exInfo.homeAddress);
        }

        // These come from the profile shown above. If the user neither picks nor locates, the
        // profile's own region is what gets sent.
        mProvince=mIsFromTech ? ApplicationApp.getCurrentTechnician().exInfo.workProvince : ApplicationApp.getCurrentUserInfo().exInfo.homeProvince;
        mCity=mIsFromTech ? ApplicationApp.getCurrentTechnician().exInfo.workCity : ApplicationApp.getCurrentUserInfo().exInfo.homeCity;

        // The area id that goes with mCity; the picker result and a matched location replace it
        // together with the names.
        mAid=mIsFromTech ? ApplicationApp.getCurrentTechnician().exInfo.workAreaId : ApplicationApp.getCurrentUserInfo().exInfo.homeAreaId;

        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // Asks for one high-accuracy fix per startLocation call, so each click on the location
        // button requests a fresh fix, delivered to onLocationChanged.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
    }

    /**
     * Validates the visible label and the detail text, not mProvince or mCity. On failure it shows
     * one toast for the first empty field and leaves mAddress unchanged. Only a true result copies
     * the detail text into mAddress.
     */
    private boolean checkValue(){
        boolean isValid=false;
        if (TextUtils.isEmpty(tvProvince.getText().toString())){
            Toast.makeText(this,"请填写地址！",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etAddressDetail.getText().toString())){
            Toast.makeText(this,"请填写详细地址！",Toast.LENGTH_SHORT).show();
        }else{
            mAddress=etAddressDetail.getText().toString();
            isValid=true;
        }
        return isValid;
    }

    private void updateAddressRequest(){

        if (!checkValue()) {
            return;
        }
        // Only the success callback in mOnResponseListener dismisses this dialog.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");
        HttpRequestManager httpRequestManager=HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        if (mIsFromTech){
            UpdateTechInfo updateTechInfo=new UpdateTechInfo();
            updateTechInfo.workProvince=mProvince;
            updateTechInfo.workCity=mCity;
            updateTechInfo.workAddress=mAddress;
            updateTechInfo.workAreaId=mAid;
            updateTechInfo.token=SharePreferencesManager.getToken();
            updateTechInfo.updateTechInfoParam();
            // mType carries the full generic response type; the anonymous TypeToken subclass keeps
            // the type argument that erasure would otherwise drop, so Gson can parse the reply.
            updateTechInfo.mType=new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();
            httpRequestManager.request(updateTechInfo,mOnResponseListener,mTokenDeadlineHandler);
        }else {
            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
            updateUserInfo.homeProvince=mProvince;
            updateUserInfo.homeCity=mCity;
            updateUserInfo.homeAddress=mAddress;
            updateUserInfo.homeAreaId=mAid;
            updateUserInfo.token = SharePreferencesManager.getToken();
            updateUserInfo.updateUserInfoParam();
            updateUserInfo.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            httpRequestManager.request(updateUserInfo, mOnResponseListener, mTokenDeadlineHandler);
        }
    }

    /**
     * Shared success callback for both update branches. It closes the loading dialog, then
     * refetches the changed profile instead of finishing at once, so the cached copy holds the new
     * address before the screen closes.
     */
    OnResponseListener<Object> mOnResponseListener=new OnResponseListener<Object>(this) {

        @Override
        public void onRequestObjectSuccess(Object obj) {
            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            if (mIsFromTech) {
                getTechnicianInfo();
            }else {
                getUserInfoRequest();
            }
        }
    };

    private void getTechnicianInfo(){
        HttpRequestManager httpRequestManager=HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity=new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        technicianInfoReqEntity.mType=new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>(){}.getType();
        httpRequestManager.request(technicianInfoReqEntity, new OnResponseListener<TechnicianInfoResEntity>(mContext) {

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                // Saves the refreshed technician as JSON in preferences and in the ApplicationApp
                // static, then finishes; only this success path closes the screen after a
                // technician update.
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mTechnicianInfoResEntity=obj;
                finish();
            }
        }, new TokenDeadlineHandler(mContext));
    }

    public void getUserInfoRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        UserInfoReqEntity userInfoReqEntity = new UserInfoReqEntity(SharePreferencesManager.getToken());
        userInfoReqEntity.mType=new TypeToken<MobileListWithObjectResponse<UserInfoResEntity>>(){}.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(mContext);
        httpRequestManager.request(userInfoReqEntity, new OnResponseListener<UserInfoResEntity>(mContext){

            @Override
            public void onRequestObjectSuccess(UserInfoResEntity obj) {
                // Mirrors the technician path: caches the new user profile in both places, then
                // closes.
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mUserInfoResEntity=obj;
                finish();
            }
        }, tokenDeadlineHandler);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result, a nonzero error code and an unmatched city all give the same retry toast,
        // and the region fields stay as they were.
        if (aMapLocation == null) {
            Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
        } else {
            if (aMapLocation.getErrorCode() == 0) {
                Log.i(TAG,"经度: "+aMapLocation.getLongitude()+"纬度: "+aMapLocation.getLatitude());
                // Fixes whose provider is gps are skipped entirely: no toast, no label change and
                // no field change.
                if (!aMapLocation.getProvider().equalsIgnoreCase("gps")) {
                    String city = aMapLocation.getCity();
                    if (TextUtils.isEmpty(city)){
                        // Falls back to the district when the city name is empty.
                        city=aMapLocation.getDistrict();
                    }
                    // Strips every city and district suffix character so the LIKE pattern matches
                    // the bare place name; a name with neither suffix is used as is.
                    city = city.replaceAll("市", "").replaceAll("区", "");
                    // Searches the locally stored areas for names that contain the bare city name,
                    // leaving out rows whose pid is 0.
                    List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("name like ?", "%" + city + "%")
                            .where("pid <> ?", 0).execute();
                    // Exactly one match is required. Zero matches and several partial matches are
                    // both treated as failure, so a name that is contained in more than one area
                    // name fails.
                    if (addressResEntityList == null || addressResEntityList.size() != 1) {
                        Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The label shows the fix's own province and city text, while mCity takes
                        // the matched row's stored name, so the two can differ by the stripped
                        // suffix.
                        tvProvince.setText(aMapLocation.getProvince() + aMapLocation.getCity());
                        mProvince = aMapLocation.getProvince();
                        mCity = addressResEntityList.get(0).name;
                        mAid = addressResEntityList.get(0).aid;
                    }

                    Log.i(TAG, "省:" + aMapLocation.getProvince() + "市："
                            + aMapLocation.getCity()
                            + "区：" + aMapLocation.getDistrict()
                            + "详细地址：" + aMapLocation.getAddress());
                }
            } else {
                Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, aMapLocation.getErrorCode() +
                        aMapLocation.getErrorInfo() +
                        aMapLocation.getLocationDetail());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts any OK result that carries data, whatever the request code; a missing aid extra
        // yields -1.
        if (resultCode==RESULT_OK&&data!=null){
            tvProvince.setText(data.getStringExtra("address"));
            mProvince=data.getStringExtra("province");
            mCity=data.getStringExtra("city");
            mAid=data.getIntExtra("aid",-1);
            // Replaces the address text set above, so the label ends up showing province and city
            // joined.
            tvProvince.setText(mProvince+mCity);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_province_update_address:
                Intent provinceIntent=new Intent(mContext, SelectProvinceActivity.class);
                startActivityForResult(provinceIntent,0);
                break;
            case R.id.btn_location_update_address:
                DateUtil.GetGPSstate(this);
                // The fix arrives later, asynchronously, in onLocationChanged.
                locationClient.startLocation();
                break;
            case R.id.btn_update_address:
                updateAddressRequest();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset let this run safely more than once; it releases the location
        // client and drops both references.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
