/*
 * Shows the provinces stored in the local ActiveAndroid table so the user can pick one. The
 * province passed in under the "province" extra gets a check mark, and the pick goes back to the
 * caller under "pid" and "province". onCreate binds the views, then initView sets up the adapter,
 * row clicks and pull-to-refresh, and initData loads provinces from the database. Pull-to-refresh
 * works only while the table has no rows. In that case addressRequest fetches the list, saves it
 * in one transaction and reloads the adapter.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressReqEntity;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseProvinceScopeActivity extends BaseActivity {
    private final String TAG = "ChooseProvinceScopeActivity";

    @Bind(R.id.pcfl_choose_scope_province)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @Bind(R.id.lv_choose_scope_province)
    ListView lvChooseScopeProvince;

    /**
     * initData and the refresh callback fill this adapter, and the click listener reads its items
     * back by position.
     */
    QuickAdapter<AddressResEntity> mAdapter;

    /**
     * 当前选择的省份
     */
    private String mCurrentProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province_scope);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_choose_scope_province, "选择省份");
        // The null check makes sure the adapter is created only once.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<AddressResEntity>(mContext, R.layout.item_choose_address) {
                @Override
                protected void convert(BaseAdapterHelper helper, AddressResEntity item) {
                    // equals(null) is false, so when no "province" extra was passed no row shows
                    // the check mark.
                    if (item.name.equals(mCurrentProvince)) {
                        helper.setVisible(R.id.iv_checked_choose_address, true);
                    } else {
                        helper.setVisible(R.id.iv_checked_choose_address, false);
                    }
                    helper.setText(R.id.tv_choose_address_item, item.name);
                }
            };
        }
        lvChooseScopeProvince.setAdapter(mAdapter);
        lvChooseScopeProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the count has no data item behind it. With 34 provinces,
                // positions 0 to 33 are items and a click at 34 is ignored.
                if (position == mAdapter.getCount()) {
                    return;
                }
                // 如果选择了已选择的省份，直接退出
                if (mAdapter.getItem(position).name.equals(mCurrentProvince)) {
                    // Finishing without setResult hands the caller the default RESULT_CANCELED, so
                    // re-picking the current province counts as no change.
                    finish();
                } else {
                    AddressResEntity addressResEntity = mAdapter.getItem(position);
                    int aid = addressResEntity.aid;
                    String province = addressResEntity.name;
                    Intent intent = new Intent();
                    // The province's aid goes back under the key "pid", next to its name under
                    // "province".
                    intent.putExtra("pid", aid);
                    intent.putExtra("province", province);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // 下拉刷新
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // executeSingle returns any one row or null. A single stored row of any kind turns
                // pull-to-refresh off.
                AddressResEntity address = new Select().from(AddressResEntity.class).executeSingle();
                if (address == null) { // 数据库无省份信息
                    // With an empty table, a pull starts only when the list is scrolled to its
                    // top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                addressRequest();
            }

        });
    }

    private void initData() {
        // The extra must be read before the adapter gets data, because convert compares each row
        // against it.
        mCurrentProvince = getIntent().getStringExtra("province");
        try {
            // 从数据库查询现有的省份信息
            mAddressResEntityList = new Select().from(AddressResEntity.class).where("pid = ?", 0).and("name <> ?", "全国").execute();
            mAdapter.addAll(mAddressResEntityList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failed query is only logged. The list stays empty, and since the table then has no
            // rows, the user can pull to fetch.
            Log.i("chooseProvinceScope", e.toString());
        }
    }

    List<AddressResEntity> mAddressResEntityList = new ArrayList<AddressResEntity>();

    /**
     * 地址请求
     */
    private void addressRequest() {
        final HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        final AddressReqEntity addressReqEntity = new AddressReqEntity();
        // A TypeToken subclass captures the full generic type
        // MobileListWithObjectResponse<AddressResEntity>, which a plain class literal cannot
        // express. That type is handed to the request in mType.
        addressReqEntity.mType = new TypeToken<MobileListWithObjectResponse<AddressResEntity>>() {
        }.getType();
        httpRequestManager.request(addressReqEntity, new OnResponseListener<AddressResEntity>(mContext) {
            @Override
            public void onRequestListSuccess(ArrayList<AddressResEntity> datas, MobilePageInfo pageInfo) {
                // 往数据库插入省份信息
                ActiveAndroid.beginTransaction();
                // If any save throws, setTransactionSuccessful is skipped and endTransaction in
                // the finally block rolls back every insert. This means a partial list is never
                // kept.
                try {
                    // Refresh runs only on an empty table, so these inserts cannot duplicate
                    // stored rows.
                    for (int i = 0; i < datas.size(); i++) {
                        // 新建AddressResEntity对象
                        AddressResEntity address = new AddressResEntity();
                        // 赋值
                        address.aid = datas.get(i).aid;
                        address.pid = datas.get(i).pid;
                        address.name = datas.get(i).name;
                        // 存入数据库
                        address.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }

                // This ends the pull indicator. The adapter was still empty when the refresh
                // began, so the addAll below does not repeat entries.
                ptrClassicFrameLayout.refreshComplete();
                // Lists the provinces just saved, as initData's query does.
                mAdapter.addAll(new Select().from(AddressResEntity.class).where("pid = ?", 0).and("name <> ?", "全国").execute());
                mAdapter.notifyDataSetChanged();
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to BaseActivity; this screen adds nothing of its own.
        super.onClick(v);
    }
}
