/*
 * Shows the cities stored locally under one province and returns the user's choice to the caller.
 * The caller passes the province's aid and name as extras. initData reads them, queries the local
 * address table for rows whose pid equals that aid, and fills the adapter built in initView.
 * Tapping a row sends back province, city name and city aid with RESULT_OK and closes the screen.
 */
package dev.jk.com.piano.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
    @Bind(R.id.lv_select_city)
    ListView lvSelectCity;
    QuickAdapter<AddressResEntity> mAdapter;
    List<AddressResEntity> mAddressResEntityList = new ArrayList<>();
    private String mProvinceName;
    /**
     * Stays -1 when the caller passes no aid extra; the query then looks for rows with pid -1.
     */
    private int mAid = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // initView must run before initData, because initData adds rows to the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_select_city,"选择城市");
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<AddressResEntity>(mContext, R.layout.item_choose_address) {
                @Override
                protected void convert(BaseAdapterHelper helper, AddressResEntity item) {
                    helper.setText(R.id.tv_choose_address_item, item.name);
                }
            };
        }
        lvSelectCity.setAdapter(mAdapter);
        lvSelectCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressResEntity addressResEntity = mAdapter.getItem(position);
                Intent intent = new Intent();
                // The province name comes back unchanged from the incoming extra, so the result
                // holds both levels of the address.
                intent.putExtra("province",mProvinceName);
                intent.putExtra("city",addressResEntity.name);
                intent.putExtra("aid",addressResEntity.aid);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void initData() {
        mAid = getIntent().getIntExtra("aid",-1);
        mProvinceName = getIntent().getStringExtra("province");
        mAddressResEntityList = new Select().from(AddressResEntity.class).where("pid = ?",mAid).execute();
        mAdapter.addAll(mAddressResEntityList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
