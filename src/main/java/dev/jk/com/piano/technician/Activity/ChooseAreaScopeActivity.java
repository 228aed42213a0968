/*
 * Lets the user pick the cities that form a service area, stored as the isSelect flag on
 * AddressResEntity rows. initData loads the rows already saved as selected into mAreaResEntityList
 * and their names into mChooseCityList, then starts a one-shot location request. onLocationChanged
 * and onActivityResult fill the city list with one province's cities, merged through
 * keepWorkingEntities so that a row shown in the list and the row kept for saving are one object.
 * Ticking a city or cancelling a tag changes both isSelect and mChooseCityList, then refreshes
 * both adapters. The confirm button writes every working row's flag back in one transaction, and
 * choose-all writes 0 for all of them.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;
import dev.jk.com.piano.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAreaScopeActivity extends BaseActivity implements AMapLocationListener {

    private final String TAG = ChooseAreaScopeActivity.class.getSimpleName();

    @Bind(R.id.img_btn_left_include_title)
    ImageButton ibtnLeft;
    @Bind(R.id.tv_address_title)
    TextView tvAddressTitle;
    @Bind(R.id.ibtn_change_address_title)
    ImageButton ibtnChangeAddress;
    @Bind(R.id.lv_choose_city)
    ListViewInScrollView lvChooseCity;
    @Bind(R.id.tfl_choose_city)
    TagFlowLayout tflChooseCity;
    @Bind(R.id.btn_choose_all_city)
    Button btnChooseAll;
    @Bind(R.id.btn_choose_area_scope)
    Button btnChooseAreaScope;

    /**
     * Shows the cities of the current province; its items are the same objects held in
     * mAreaResEntityList.
     */
    QuickAdapter<AddressResEntity> mAreaResEntityAdapter;
    TagAdapter<String> mChooseCityAdapter;

    /**
     * Working rows whose isSelect values are written back on confirm. It grows as more provinces
     * are viewed and is never cleared.
     */
    List<AddressResEntity> mAreaResEntityList = new ArrayList<>();
    /**
     * Names of the chosen cities, shown as tags. It must stay in step with the rows whose isSelect
     * is 1.
     */
    List<String> mChooseCityList = new ArrayList<>();

    private ConfirmOrCancelDialog mConfirmOrCancelDialog;

    /**
     * Passed to the province chooser so it can show the province currently displayed.
     */
    private String mCurrentProvinceName;//当前省份名称

    //定位客户端
    private AMapLocationClient locationClient = null;
    //定位参数
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area_scope);
        ButterKnife.bind(this);
        // initView must run before initData, because initData notifies mChooseCityAdapter, which
        // is created here.
        initView();
        initData();
    }

    private void initView() {
        ibtnLeft.setOnClickListener(this);
        btnChooseAll.setOnClickListener(this);
        btnChooseAreaScope.setOnClickListener(this);
        ibtnChangeAddress.setOnClickListener(this);

        if (mAreaResEntityAdapter == null) {
            mAreaResEntityAdapter = new QuickAdapter<AddressResEntity>(mContext, R.layout.item_choose_address) {
                @Override
                protected void convert(BaseAdapterHelper helper, AddressResEntity item) {
                    helper.setText(R.id.tv_choose_address_item, item.name);
                    // A check mark is shown only for rows whose isSelect is 1; any other value
                    // hides it.
                    if (item.isSelect == 1) {
                        helper.setVisible(R.id.iv_checked_choose_address, true);
                    } else {
                        helper.setVisible(R.id.iv_checked_choose_address, false);
                    }
                }
            };
        }

        lvChooseCity.setAdapter(mAreaResEntityAdapter);
        // The tag adapter reads mChooseCityList directly, so every change to that list needs
        // notifyDataChanged to show.
        tflChooseCity.setAdapter(mChooseCityAdapter = new TagAdapter<String>(mChooseCityList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                TextView tv = (TextView) layoutInflater.inflate(R.layout.tv_checked_city_tag_flow_layout, tflChooseCity, false);
                tv.setText(s);
                return tv;
            }
        });

        tflChooseCity.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                // Tapping a tag asks for confirmation first; nothing changes unless sureClick
                // runs.
                mConfirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(mContext, "取消城市", "确认取消该城市？");
                mConfirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        // This runs before the removal below, because once the name is removed
                        // getItem(position) would return the next tag's name. Every working row
                        // with that name is cleared, not just the first.
                        for (int i = 0; i < mAreaResEntityList.size(); i++) {
                            if (mAreaResEntityList.get(i).name.equals(mChooseCityAdapter.getItem(position))) {
                                mAreaResEntityList.get(i).isSelect = 0;
                            }
                        }
                        mAreaResEntityAdapter.notifyDataSetChanged();
                        // remove by object drops only the first equal name from the list.
                        mChooseCityList.remove(mChooseCityAdapter.getItem(position));
                        mChooseCityAdapter.notifyDataChanged();
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
                // Returning true marks the tag click as handled.
                return true;
            }
        });

        lvChooseCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressResEntity addressResEntity = mAreaResEntityAdapter.getItem(position);
                // The limit applies only to adding. With 10 names chosen, tapping an unticked city
                // shows the toast, while tapping a ticked one still unticks it and leaves 9.
                if (mChooseCityList.size() >= 10 && addressResEntity.isSelect == 0) {
                    Toast.makeText(ChooseAreaScopeActivity.this, "选择区域超过10个，请选择全国", Toast.LENGTH_SHORT).show();
                } else {
                    if (addressResEntity.isSelect == 0) {
                        addressResEntity.isSelect = 1;
                    } else {
                        addressResEntity.isSelect = 0;
                    }
                    if (addressResEntity.isSelect == 1) {
                        mChooseCityList.add(addressResEntity.name);
                    } else {
                        // Removal is by name, so the first matching string is dropped.
                        mChooseCityList.remove(addressResEntity.name);
                    }
                    mAreaResEntityAdapter.notifyDataSetChanged();
                    mChooseCityAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void initData() {
        DateUtil.GetGPSstate(this);
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        locationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(this);
        // With setOnceLocation(true), a single result is delivered to onLocationChanged.
        locationClient.startLocation();

        // Loads the saved selections from every province, so the tags show all of them even before
        // any province's city list appears.
        List<AddressResEntity> addressProvinceList = new Select().from(AddressResEntity.class)
                .where("isSelect = ?", 1)
                .execute();
        mAreaResEntityList.addAll(addressProvinceList);

        for (int i = 0; i < mAreaResEntityList.size(); i++) {
            if (mAreaResEntityList.get(i).isSelect == 1) {
                mChooseCityList.add(mAreaResEntityList.get(i).name);
            }
        }
        // The tag adapter was attached while the list was still empty, so it has to be told the
        // list has now been filled.
        mChooseCityAdapter.notifyDataChanged();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            Toast.makeText(this, "定位失败，请重新定位！", Toast.LENGTH_SHORT).show();
            DateUtil.GetGPSstate(this);
        } else {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                Log.i(TAG, "经度: " + aMapLocation.getLongitude() +
                        "纬度: " + aMapLocation.getLatitude());
                //仅处理非GPS定位结果（如基站定位）
                if (!aMapLocation.getProvider().equalsIgnoreCase("gps")) {

                    // The 市 and 省 characters are removed before matching. For example, 广东省 becomes
                    // 广东, which then matches a stored name containing it through the like query.
                    String nowCity = aMapLocation.getProvince().replaceAll("市", "");
                    String province = nowCity.replaceAll("省", "");
                    List<AddressResEntity> addressProvinceList = new Select().from(AddressResEntity.class).where("name like ?", "%" + province + "%").execute();
                    // Exactly one matching row is required; no match or several matches show the
                    // failure toast instead.
                    if (null != addressProvinceList && addressProvinceList.size() == 1) {
                        int aid = addressProvinceList.get(0).aid;
                        // Adds this province's cities (pid = the province's aid) to the working
                        // list, so rows preloaded in initData are still written back on confirm.
                        // Loaded rows keep their stored isSelect, so saved cities show ticked.
                        List<AddressResEntity> addressCityList = new Select().from(AddressResEntity.class).where("pid = ?", aid).execute();
                        keepWorkingEntities(addressCityList);
                        // The adapter is not cleared first, so these cities are added after
                        // anything already in the list.
                        mAreaResEntityAdapter.addAll(addressCityList);
                        mAreaResEntityAdapter.notifyDataSetChanged();
                        // The stored name is used instead of the located one, so the title and the
                        // chooser see the database's spelling.
                        mCurrentProvinceName = addressProvinceList.get(0).name;
                        tvAddressTitle.setText(mCurrentProvinceName);
                    } else {
                        Toast.makeText(this, "定定位失败，请手动选择地区！", Toast.LENGTH_SHORT).show();
                    }
                    Log.i(TAG, "省:" + aMapLocation.getProvince() + "市：" + aMapLocation.getCity() + "区：" +
                            aMapLocation.getDistrict() + "详细地址：" + aMapLocation.getAddress());
                }
            } else {
                Toast.makeText(this, "定定位失败，请手动选择地区！", Toast.LENGTH_SHORT).show();
                Log.i(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo() + aMapLocation.getLocationDetail());
            }
        }
    }

    /**
     * Rows already in the working list stand in for their fresh copies, so a choice made here
     * shows again and is not overwritten on confirm; the other rows join the working list.
     */
    private void keepWorkingEntities(List<AddressResEntity> addressResEntityList) {
        // The inner loop keeps the last working row whose id matches. For example, if working row
        // id 5 is ticked and the query returns a fresh id 5 with stored isSelect 0, slot i
        // receives the working object and stays ticked.
        for (int i = 0; i < addressResEntityList.size(); i++) {
            AddressResEntity working = null;
            for (AddressResEntity entity : mAreaResEntityList) {
                // getId() is compared with equals, which compares the id values rather than object
                // identity.
                if (entity.getId().equals(addressResEntityList.get(i).getId())) {
                    working = entity;
                }
            }
            if (working != null) {
                addressResEntityList.set(i, working);
            } else {
                mAreaResEntityList.add(addressResEntityList.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the chooser with back, keeps the current list. The
        // request code is not checked.
        if (data != null) {
            mCurrentProvinceName = data.getStringExtra("province");
            // If the extra is missing, rows are queried with pid -1.
            int pid = data.getIntExtra("pid", -1);
            tvAddressTitle.setText(mCurrentProvinceName);
            List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("pid = ?", pid).execute();
            keepWorkingEntities(addressResEntityList);
            // Unlike the location path, this replaces the list contents. Earlier rows stay in
            // mAreaResEntityList, so their choices are still saved.
            mAreaResEntityAdapter.clear();
            mAreaResEntityAdapter.addAll(addressResEntityList);
            mAreaResEntityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_btn_left_include_title:
                finish();
                break;
            case R.id.ibtn_change_address_title:
                Intent chooseProvinceIntent = new Intent(mContext, ChooseProvinceScopeActivity.class);
                chooseProvinceIntent.putExtra("province", mCurrentProvinceName);
                startActivityForResult(chooseProvinceIntent, 0);
                break;
            case R.id.btn_choose_all_city:
                // The flag is cleared only for working rows. These include every row stored as
                // selected when initData ran, plus any rows loaded since.
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < mAreaResEntityList.size(); i++) {
                        new Update(AddressResEntity.class).set("isSelect = ?", 0).where("id = ?", mAreaResEntityList.get(i).getId()).execute();
                    }
                    // If any update throws, setTransactionSuccessful is skipped, endTransaction in
                    // finally rolls the batch back, and the activity does not finish.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                Intent intent = new Intent();
                // The caller receives isAll true, with no city flags left set.
                intent.putExtra("isAll", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_choose_area_scope:
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < mAreaResEntityList.size(); i++) {
                        // Each working row's current flag, 0 or 1, is written by id, so unticking
                        // a row that was saved as selected clears it in the database too.
                        new Update(AddressResEntity.class).set("isSelect = ?", mAreaResEntityList.get(i).isSelect).where("id = ?", mAreaResEntityList.get(i).getId()).execute();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                Intent chooseCityIntent = new Intent();
                chooseCityIntent.putExtra("isAll", false);
                setResult(RESULT_OK, chooseCityIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁定位客户端
        locationClient.onDestroy();
    }
}
