/*
 * Lists the child instruments stored locally under one parent in a grid of square tiles, and opens
 * technician selection for the tapped one. The parent id and name come from the "pid" and "name"
 * intent extras, and rows are read from the local database by matching pid. initView must run
 * before initData, because initData fills the adapter that initView creates. When no row matches,
 * the grid is hidden and a no-data text is shown instead.
 */
package dev.jk.com.piano.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.DensityUtil;
import dev.jk.com.piano.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class SubInstrumentActivity extends BaseActivity {


    @Bind(R.id.gv_other_instrument_repair)
    GridView gvOtherInstrumentRepair;
    @Bind(R.id.tv_no_data_sub_instrument)
    TextView tvNoData;

    private QuickAdapter<InstrumentResEntity> mAdapter;
    /**
     * Parent name, used as the screen title and as the prefix of the name passed on.
     */
    private String mPName;
    private List<InstrumentResEntity> mInstrumentResEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_instrument);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<InstrumentResEntity>(mContext, R.layout.item_instrument) {
                @Override
                protected void convert(BaseAdapterHelper helper, InstrumentResEntity item) {
                    ImageView imageView = helper.getView(R.id.iv_instrument_repair_user_fragment);
                    // Tile side is half the screen width after 48 dp of margins. For example, a
                    // 1080 px width with 48 dp equal to 144 px gives (1080 - 144) / 2 = 468 px,
                    // used for both width and height.
                    int winWidth = getWindowManager().getDefaultDisplay().getWidth();
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = (winWidth - DensityUtil.dip2px(mContext, 48)) / 2;
                    params.height = params.width;
                    imageView.setLayoutParams(params);

                    helper.setText(R.id.tv_name_instrument_item, item.name);
                    ImageLoaderUtil.displayImage(item.img, imageView, R.mipmap.temp_instrument);
                }
            };
        }

        gvOtherInstrumentRepair.setAdapter(mAdapter);
        gvOtherInstrumentRepair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InstrumentResEntity instrumentResEntity = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, ChooseTechnicianActivity.class);
                intent.putExtra("instruId", instrumentResEntity.sId);
                // The child name is appended straight after the parent name, with no separator.
                intent.putExtra("instruName", mPName + instrumentResEntity.name);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // Defaults to -1 when the extra is missing, so the query then matches only rows stored
        // with pid -1.
        int pid = getIntent().getIntExtra("pid", -1);
        mPName = getIntent().getStringExtra("name");
        initTitleBar(R.id.tb_other_instrument_repair, mPName);
        mInstrumentResEntityList = new Select().from(InstrumentResEntity.class).where("pid = ?", pid).execute();
        // Both a null and an empty query result lead to the no-data view.
        if (mInstrumentResEntityList != null && mInstrumentResEntityList.size() > 0) {
            mAdapter.addAll(mInstrumentResEntityList);
            mAdapter.notifyDataSetChanged();
        } else {
            gvOtherInstrumentRepair.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }
}
