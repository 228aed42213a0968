/*
 * Shows a pickable list of address entries whose pid is 0, read from the local ActiveAndroid
 * cache, and returns the chosen place to the caller through setResult. Picking "全国" returns at
 * once; any other row opens SelectCityActivity, and its successful result is passed straight back
 * up. Pull-to-refresh works only while the cache table is empty; it downloads the whole address
 * list, stores it in one transaction, then re-reads the pid-0 rows into the adapter. The views are
 * bound by ButterKnife in onCreate, so initView and initData must run after the bind.
 */
package dev.jk.com.piano.user.activity;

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
import dev.jk.com.piano.common.AddressReqEntity;
import dev.jk.com.piano.common.AddressReqResEntity;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.SelectCityActivity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;

import java.util.List;

/**
 * 选择省界面
 *
 */

public class ChooseTechnicianProvinceActivity extends BaseActivity {
    @Bind(R.id.pcfl_select_province)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_select_province)
    ListView lvSelectProvince;

    /**
     * Created once in initView and filled by initData and again after each download; each row
     * shows only the entry's name.
     */
    QuickAdapter<AddressResEntity> mAdapter;

    private static final String TAG = "ChooseTechProvinceActy";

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
            mAdapter = new QuickAdapter<AddressResEntity>(mContext,
                    R.layout.item_choose_address) {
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
                // The "全国" row is recognised by its display text, not by its aid, and it returns
                // aid 1 with "全国" as the city.
                if (mAdapter.getItem(position).name.equals("全国")) {
                    Intent intent = new Intent();
                    intent.putExtra("aid", 1);
                    intent.putExtra("city", "全国");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AddressResEntity addressResEntity = mAdapter.getItem(position);
                    int aid = addressResEntity.aid;
                    String province = addressResEntity.name;
                    Intent selectCityIntent = new Intent(mContext, SelectCityActivity.class);
                    selectCityIntent.putExtra("aid", aid);
                    selectCityIntent.putExtra("province",province);
                    // Request code 0; onActivityResult does not check it and forwards any OK
                    // result that carries data.
                    startActivityForResult(selectCityIntent, 0);
                }
            }
        });

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // executeSingle returns null only when no AddressResEntity row is stored, so
                // pulling is allowed just while the cache is empty and the list is scrolled to its
                // top; once any row has been saved, the pull is refused.
                return new Select().from(AddressResEntity.class).executeSingle() == null ?
                        PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                addressRequest();
            }
        });
    }

    private void initData() {
        try {
            // Rows with pid 0 make up this screen's list; if the query throws, the error is only
            // logged and the list stays as it was.
            List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class)
                    .where("pid = ?", 0).execute();
            mAdapter.addAll(addressResEntityList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    private void addressRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        AddressReqEntity addressReqEntity = new AddressReqEntity();
        httpRequestManager.requestWithObj(addressReqEntity, new OnResponseListener<AddressReqResEntity>(mContext) {
            @Override
            public void onRequestList2Success(List<AddressReqResEntity> list, MobilePageInfo pageInfo) {
                // All saves share one transaction; because endTransaction sits in finally, a save
                // that throws skips setTransactionSuccessful and nothing from this batch is
                // committed.
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        AddressResEntity addressResEntity = new AddressResEntity();
                        addressResEntity.aid = list.get(i).aid;
                        addressResEntity.pid = list.get(i).pid;
                        addressResEntity.name = list.get(i).name;
                        addressResEntity.save();
                    }

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                // Stops the refresh header's spinner; this runs only in the success callback shown
                // here.
                ptrClassicFrameLayout.refreshComplete();

                // After saving, the provinces are re-read from the cache with initData's query, so
                // "全国" is listed too.
                List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class)
                        .where("pid = ?", 0).execute();
                mAdapter.addAll(addressResEntityList);
                mAdapter.notifyDataSetChanged();
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // Copies every extra from the city screen's result, so the caller receives whatever
            // keys SelectCityActivity set, and then this screen closes too.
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
