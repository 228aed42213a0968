/*
 * Lets a technician pick which instruments they can repair from a two-level instrument list kept
 * in the local ActiveAndroid table, and saves the picks when the button is pressed. onCreate
 * builds the list adapter and pull-to-refresh handler in initView before initData loads the
 * top-level groups (pid 0) and the rows already marked isSelect, because initData adds to the
 * adapter that initView creates. Each group row reads its children by pid and shows them as tags.
 * Clicking a tag flips its isSelect flag and records it in mChooseInstrumentEntityList, the state
 * shared by the rows and the save step. Pulling down is allowed only while the table is empty, and
 * it fetches the full instrument list from the server into that table. The button writes each
 * chosen entry's flag back to the table and then, depending on the isFromPerson extra, either
 * returns the selection to the caller or stores it through OptInstrumentDao.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.InstrumentReqResEntity;
import dev.jk.com.piano.db.OptInstrumentDao;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.entity.request.TechnicianRegisterReqEntity;
import dev.jk.com.piano.technician.entity.response.PersonInstrumentScopeResEntity;
import dev.jk.com.piano.user.entity.requsest.InstrumentRepairReqEntity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RepairScopeActivity extends BaseActivity
{
    private final String TAG = RepairScopeActivity.class.getSimpleName();

    @Bind(R.id.pcfl_repair_scope)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_repair_scope)
    ListView lvRepair;

    @Bind(R.id.btn_repair_scope)
    Button btnRepairScope;

    private QuickAdapter<InstrumentResEntity> mAdapter;

    //一级父分组列表
    private List<InstrumentResEntity> mGroupInstrumentEntityList = new ArrayList<>();

    /**
     * Holds the entries whose isSelect flag may have changed: those marked in the table when
     * initData ran, plus any tag clicked since. Deselected entries are not removed; they keep
     * isSelect false, so onClick writes 0 for their rows.
     */
    private List<InstrumentResEntity> mChooseInstrumentEntityList = new ArrayList<>();

    private OptInstrumentDao mOptInstrumentDao;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_scope);
        ButterKnife.bind(this);
        mOptInstrumentDao = new OptInstrumentDao(mContext);
        initView();
        initData();
    }

    private void initView()
    {
        initTitleBar(R.id.tb_repair_scope, "添加范围");
        btnRepairScope.setOnClickListener(this);

        if (mAdapter == null)
        {
            mAdapter = new QuickAdapter<InstrumentResEntity>(mContext, R.layout.item_instrument_group_repair_scope)
            {
                @Override
                protected void convert(BaseAdapterHelper helper, final InstrumentResEntity item)
                {

                    helper.setText(R.id.tv_group_instrument_name_repair_scope, item.name);

                    final TagFlowLayout tagFlowLayout = helper.getView(R.id.tfl_repair_scope_item);

                    // Holds the positions of tags to show as selected; getView adds to it as each
                    // tag view is built, and it is then handed to setSelectedList.
                    final Set<Integer> selectPositionList = new HashSet<>();

                    List<InstrumentResEntity> instrumentEntityList;

                    // Children are read again from the table every time a row is bound. Those
                    // already in the chosen list stand in for their fresh copies, so a rebound row
                    // shows the choice made here.
                    instrumentEntityList = new Select()
                            .from(InstrumentResEntity.class)
                            .where("pid = ?", item.sId)
                            .execute();
                    // getId is the local row id, a Long, so it is compared with equals. For a
                    // group with children A, B and C where B's id is in the chosen list, B's slot
                    // becomes that chosen object, so clicks on B change the very entry onClick
                    // later saves.
                    for (int i = 0; i < instrumentEntityList.size(); i++) {
                        for (InstrumentResEntity chosen : mChooseInstrumentEntityList) {
                            if (chosen.getId().equals(instrumentEntityList.get(i).getId())) {
                                instrumentEntityList.set(i, chosen);
                            }
                        }
                    }

                    final TagAdapter<InstrumentResEntity> tagAdapter= new TagAdapter<InstrumentResEntity>(instrumentEntityList)
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, InstrumentResEntity instrumentResEntity)
                        {
                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            TextView tv = (TextView) inflater.inflate(R.layout.tv_tag_flow_layout,
                                    tagFlowLayout, false);
                            tv.setText(instrumentResEntity.name);

                            if (instrumentResEntity.isSelect)
                                selectPositionList.add(position);

                            return tv;
                        }
                    };

                    // setSelectedList is called after setAdapter so that the set it receives
                    // already holds the positions getView added while the tags were built.
                    tagFlowLayout.setAdapter(tagAdapter);

                    tagAdapter.setSelectedList(selectPositionList);

                    tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener()
                    {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent)
                        {
                            InstrumentResEntity instrumentResEntity = tagAdapter.getItem(position);
                            // Deselection matches chosen entries by id, so an instrument of the
                            // same name in another group stays chosen.
                            if (instrumentResEntity.isSelect)
                            {
                                instrumentResEntity.isSelect = false;
                                for (int i=0;i<mChooseInstrumentEntityList.size();i++)
                                {
                                    if (mChooseInstrumentEntityList.get(i).getId().equals(instrumentResEntity.getId()))
                                    {
                                        mChooseInstrumentEntityList.get(i).isSelect = false;
                                    }
                                }
                            }
                            else
                            {
                                // Selecting sets the flag on the tag's own entity and appends it,
                                // so the save step in onClick writes 1 for its row.
                                instrumentResEntity.isSelect = true;
                                mChooseInstrumentEntityList.add(instrumentResEntity);
                            }
                            return true;
                        }
                    });
                }
            };
        }

        // mGroupInstrumentEntityList is still the empty list from its initializer here, so the
        // rows only arrive when initData runs.
        mAdapter.addAll(mGroupInstrumentEntityList);
        lvRepair.setAdapter(mAdapter);


        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Any row at all in the instrument table blocks the pull, so the server list is
                // fetched only while the local table is empty. Even then, the library's default
                // check allows the pull only when the list is at its top.
                InstrumentResEntity instrumentResEntity = new Select()
                        .from(InstrumentResEntity.class)
                        .executeSingle();

                return instrumentResEntity == null
                        ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                instrumentRequest();
            }

        });

    }

    private void initData()
    {
        try
        {
            // This runs again after a refresh. Because addAll appends, each group row appears only
            // once: the refresh that leads here is allowed only while the table, and therefore the
            // adapter, is empty.
            mGroupInstrumentEntityList = new Select()
                    .from(InstrumentResEntity.class)
                    .where("pid = ?", 0)
                    .execute();
            // Sorting uses the entity's own Comparable order.
            Collections.sort(mGroupInstrumentEntityList);
            mAdapter.addAll(mGroupInstrumentEntityList);
            mAdapter.notifyDataSetChanged();

            // Replacing the chosen list drops any picks held in memory. Before a refresh there are
            // none to lose, since an empty table shows no groups to click.
            mChooseInstrumentEntityList = new Select()
                    .from(InstrumentResEntity.class)
                    .where("isSelect = ?", 1)
                    .execute();

        } catch (Exception e)
        {
            // Any failure in the queries is only logged, and the screen keeps whatever the adapter
            // already held.
            Log.i(TAG, e.toString());
        }

    }

    private void instrumentRequest()
    {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();

        // The request object is sent with no fields set here.
        InstrumentRepairReqEntity instrumentRepairReqEntity = new InstrumentRepairReqEntity();

        httpRequestManager.requestWithObj(instrumentRepairReqEntity, new OnResponseListener<InstrumentReqResEntity>(mContext)
        {
            @Override
            public void onRequestList2Success(List<InstrumentReqResEntity> list, MobilePageInfo pageInfo)
            {

                // All rows are saved in one transaction. setTransactionSuccessful is reached only
                // if every save succeeds, so endTransaction in finally either commits the whole
                // batch or discards all of it.
                ActiveAndroid.beginTransaction();

                try
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        // Each server item becomes a new local row, keeping the server id in sId
                        // and the parent id in pId. isSelect is not set from the server item.
                        InstrumentResEntity instrumentResEntity = new InstrumentResEntity();
                        instrumentResEntity.sId = list.get(i).sId;
                        instrumentResEntity.pId = list.get(i).pId;
                        instrumentResEntity.name = list.get(i).name;
                        instrumentResEntity.img = list.get(i).img;
                        instrumentResEntity.isCarry = list.get(i).isCarry;
                        instrumentResEntity.sort = list.get(i).sort;
                        instrumentResEntity.save();

                    }
                    ActiveAndroid.setTransactionSuccessful();

                } finally
                {
                    ActiveAndroid.endTransaction();
                }

                // Reloads the groups and chosen rows from the newly filled table before the pull
                // header is closed.
                initData();

                ptrClassicFrameLayout.refreshComplete();
            }
        }, mTokenDeadlineHandler);

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Only the button leads to finish. Any other id hits default, which is listed first, and
        // breaks out.
        switch (v.getId())
        {
            default:
                break;

            case R.id.btn_repair_scope:
            {
                // Both branches write each chosen entry's isSelect to its row by local id, then
                // keep only the entries still selected. For example, with A picked, and B picked
                // then unpicked, A's row gets 1, B's row gets 0, and only A's sId is passed on.
                if (getIntent().getBooleanExtra("isFromPerson", false))
                {
                    // In this branch the picks go back to the caller as
                    // PersonInstrumentScopeResEntity items with isCarry false, under the extra
                    // personInstrumentScopeResEntityList.
                    List<PersonInstrumentScopeResEntity> personInstrumentScopeResEntityList = new ArrayList<>();

                    for (int i = 0; i < mChooseInstrumentEntityList.size(); i++)
                    {
                        new Update(InstrumentResEntity.class)
                                .set("isSelect = ?", mChooseInstrumentEntityList.get(i).isSelect ? 1 : 0)
                                .where("id = ?", mChooseInstrumentEntityList.get(i).getId())
                                .execute();

                        if (mChooseInstrumentEntityList.get(i).isSelect)
                        {
                            PersonInstrumentScopeResEntity personInstrumentScopeResEntity = new PersonInstrumentScopeResEntity();
                            personInstrumentScopeResEntity.isCarry = false;
                            personInstrumentScopeResEntity.instruId = mChooseInstrumentEntityList.get(i).sId;
                            personInstrumentScopeResEntityList.add(personInstrumentScopeResEntity);
                        }
                    }

                    Intent intent = new Intent();
                    // The list is cast so that putExtra takes the Serializable overload.
                    intent.putExtra("personInstrumentScopeResEntityList", (Serializable) personInstrumentScopeResEntityList);
                    setResult(RESULT_OK, intent);
                } else
                {
                    // Clearing the DAO first makes it hold exactly the current selection, with
                    // isCarry 0 for each item, rather than adding to earlier picks.
                    mOptInstrumentDao.deleteAll();

                    for (int i = 0; i < mChooseInstrumentEntityList.size(); i++)
                    {
                        new Update(InstrumentResEntity.class)
                                .set("isSelect = ?", mChooseInstrumentEntityList.get(i).isSelect ? 1 : 0)
                                .where("id = ?", mChooseInstrumentEntityList.get(i).getId())
                                .execute();

                        if (mChooseInstrumentEntityList.get(i).isSelect)
                        {
                            TechnicianRegisterReqEntity.OptInstrument optInstrument =
                                    new TechnicianRegisterReqEntity.OptInstrument();
                            optInstrument.instruId = mChooseInstrumentEntityList.get(i).sId;
                            optInstrument.isCarry = 0;

                            mOptInstrumentDao.add(optInstrument);
                        }
                    }

                    // No intent data is returned in this branch; the selection is kept in
                    // OptInstrumentDao.
                    setResult(RESULT_OK);
                }

            }
            finish();
        }
    }
}
