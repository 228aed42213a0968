/*
 * Lists provinces from the local address table and leads the user through picking a province and
 * then a city. Provinces are rows with pid 0. Tapping one opens SelectCityActivity with that row's
 * aid, and a successful result from that screen is copied back to this activity's caller before
 * this screen closes. In this class, the table is filled from the server only through
 * pull-to-refresh, and a pull is allowed only while the table is empty. The response is saved in
 * one transaction and the list is then reloaded from the table.
 */
package dev.jk.com.piano.common;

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
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;

import java.util.List;

public class SelectProvinceActivity extends BaseActivity {
    @Bind(R.id.pcfl_select_province)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_select_province)
    ListView lvSelectProvince;
    QuickAdapter<AddressResEntity> mAdapter;
    private final String TAG = "SelectProvinceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        ButterKnife.bind(this);
        initView();
        initData();
    }


    private void initView() {
        initTitleBar(R.id.tb_select_province, "选择省份");
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<AddressResEntity>(mContext, R.layout.item_choose_address) {
                @Override
                protected void convert(BaseAdapterHelper helper, AddressResEntity item) {
                    helper.setText(R.id.tv_choose_address_item, item.name);
                }
            };
        }
        lvSelectProvince.setAdapter(mAdapter);
        lvSelectProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressResEntity addressResEntity = mAdapter.getItem(position);
                // The province's aid becomes the pid filter on the city screen, so city rows link
                // to their province through pid equal to the province aid.
                int aid = addressResEntity.aid;
                String province = addressResEntity.name;
                Intent selectCityIntent  = new Intent(mContext,SelectCityActivity.class);
                selectCityIntent.putExtra("aid",aid);
                selectCityIntent.putExtra("province",province);
                startActivityForResult(selectCityIntent,0);
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 判断address表中是否有数据，如果有数据则不下拉刷新，数据没有则下拉刷新
                AddressResEntity addressResEntity = new Select().from(AddressResEntity.class).executeSingle();
                // executeSingle yields null only when the table has no rows. In that case the
                // default check decides whether the content can be pulled down.
                if (addressResEntity == null) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                } else {
                    // After a response that saves rows, refreshing stays off for as long as any
                    // row remains.
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                addressRequest();
            }
        });
    }

    /**
     * Loads the top-level rows with pid 0 and leaves out the row with the excluded name. When the
     * table is empty, the list starts blank until a refresh fills it. Exceptions from the query
     * are only logged.
     */
    private void initData() {
        try {
            List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("pid = ?",0)
                    .and("name <> ?", "全国").execute();
            mAdapter.addAll(addressResEntityList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Sends an AddressReqEntity with no fields set. Token expiry is passed to
     * mTokenDeadlineHandler.
     */
    private void addressRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        AddressReqEntity addressReqEntity = new AddressReqEntity();
        httpRequestManager.requestWithObj(addressReqEntity, new OnResponseListener<AddressReqResEntity>(mContext) {
            @Override
            public void onRequestList2Success(List<AddressReqResEntity> addressReqResEntityList, MobilePageInfo pageInfo) {
                // All saves share one transaction, so they are written together. If a save throws,
                // setTransactionSuccessful is skipped and endTransaction does not commit.
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < addressReqResEntityList.size(); i++) {
                        AddressResEntity addressResEntity = new AddressResEntity();
                        // Each response item is copied into a new table row with its aid, pid and
                        // name. Cities and provinces share this table and differ only by pid.
                        addressResEntity.aid = addressReqResEntityList.get(i).aid;
                        addressResEntity.pid = addressReqResEntityList.get(i).pid;
                        addressResEntity.name = addressReqResEntityList.get(i).name;
                        addressResEntity.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                // The refresh indicator stops after the saves, and the list is then reloaded with
                // the same query as initData.
                ptrClassicFrameLayout.refreshComplete();
                List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class).where("pid = ?",0)
                        .and("name <> ?", "全国").execute();
                mAdapter.addAll(addressResEntityList);
                mAdapter.notifyDataSetChanged();
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data is forwarded. The city extras are copied into a
        // new intent and returned, so this screen closes right after the city screen. A cancelled
        // pick leaves the province list open.
        if (resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
