/*
 * Offers a one-row list for adding piano transport to the technician's services. initView builds
 * the adapter, adds a single InstrumentResEntity named 钢琴 and attaches it. Tapping any row sets
 * RESULT_OK, records the carry choice through SharePreferencesManager and closes the screen,
 * without passing any data back.
 */
package dev.jk.com.piano.technician.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarryScopeActivity extends BaseActivity {

    @Bind(R.id.lv_carry_scope)
    ListView lvCarryScope;

    QuickAdapter<InstrumentResEntity> mAdapter;

    List<InstrumentResEntity> mOptInstrumentList  = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_carry_scope);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title bar is set up by the base activity from the tb_carry_scope view.
        initTitleBar(R.id.tb_carry_scope, "添加钢琴搬运");
        // The adapter is null on the first call, so it is created here with only the item's name
        // bound to its text view.
        if(null == mAdapter){
            mAdapter = new QuickAdapter<InstrumentResEntity>(mContext,R.layout.item_text) {
                @Override
                protected void convert(BaseAdapterHelper helper, InstrumentResEntity item) {
                    helper.setText(R.id.tv_item_text, item.name);
                }
            };
        }
        InstrumentResEntity instrumentResEntity = new InstrumentResEntity();
        instrumentResEntity.name="钢琴";
        // This is the only row ever added, so any tap selects it.
        mAdapter.add(instrumentResEntity);
        lvCarryScope.setAdapter(mAdapter);

        lvCarryScope.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The caller sees only the result code; the choice itself is stored as the carry
                // flag on the next line.
                setResult(RESULT_OK);
                SharePreferencesManager.setIsCarry(true);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only by the base activity; this screen adds no click cases of its
        // own.
        super.onClick(v);
    }
}
