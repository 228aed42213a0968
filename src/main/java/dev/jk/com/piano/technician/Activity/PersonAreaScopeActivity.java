/*
 * Shows and edits the technician's service areas. It loads the current areas from the server, lets
 * the user remove an area from the list or add areas through ChooseAreaScopeActivity, and uploads
 * the result. The areas are held twice: mPersonAreaScopeResEntityList is what gets uploaded and
 * the adapter is what gets shown, so each change updates both. The isSelect column of the local
 * AddressResEntity table is shared with the chooser: a row is set to 1 when its area is drawn and
 * to 0 when it is removed, and every row is reset to 0 after a successful upload and on destroy.
 * The area id 1 is mirrored in SharePreferencesManager.setIsAll.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.entity.request.PersonAreaScopeReqEntity;
import dev.jk.com.piano.technician.entity.request.UpdateAreaScopeReqEntity;
import dev.jk.com.piano.technician.entity.response.PersonAreaScopeResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class PersonAreaScopeActivity extends BaseActivity {
    @Bind(R.id.lv_area_scope_person)
    ListViewInScrollView lvAreaScope;
    @Bind(R.id.ll_add_area_person_scope)
    LinearLayout llArea;
    @Bind(R.id.btn_update_area_scope_person)
    Button btnUpdateAreaScope;
    /**
     * Built once in initView. Its convert reads and writes the database for each row it draws.
     */
    QuickAdapter<PersonAreaScopeResEntity> mAdapter;
    /**
     * Last "isAll" extra returned by the chooser; it is written only in onActivityResult.
     */
    private boolean mIsAll;
    /**
     * Kept the same length as the adapter: the delete handler indexes this list using the
     * adapter's count.
     */
    private List<PersonAreaScopeResEntity> mPersonAreaScopeResEntityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_area_scope);
        ButterKnife.bind(this);

        // Runs before initData, whose request reads the token from SharePreferencesManager.
        SharePreferencesManager.init();
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_area_scope_person, "维修区域");
        llArea.setOnClickListener(this);
        btnUpdateAreaScope.setOnClickListener(this);
        // Builds the adapter only when none exists yet, so repeated initView calls reuse it.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<PersonAreaScopeResEntity>(mContext, R.layout.item_address_business_scope) {
                @Override
                protected void convert(BaseAdapterHelper helper, final PersonAreaScopeResEntity item) {
                    // The label comes from the local AddressResEntity row with this areaId, not
                    // from item.name. This lets entries rebuilt in onActivityResult with only an
                    // areaId still show a name.
                    AddressResEntity addressResEntity = new Select().from(AddressResEntity.class).where("aid = ?", item.areaId).
                            executeSingle();
                    //在添加时改变AddressResEntity的值，以便知道已经选中了哪些具体的地区
                    new Update(AddressResEntity.class).set("isSelect = ?", 1)
                            .where("aid = ?", item.areaId).execute();
                    helper.setText(R.id.tv_address_business_cope, addressResEntity.name);
                    helper.setOnClickListener(R.id.iv_area_scope_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the flag means the area will not be rebuilt into the list
                            // after the chooser returns.
                            new Update(AddressResEntity.class).set("isSelect = ?", 0)
                                    .where("aid = ?", item.areaId).execute();
                            //ID为1表示‘全国’
                            if (item.areaId == 1) {
                                // Removing the whole-country entry also clears the stored
                                // all-areas flag.
                                SharePreferencesManager.setIsAll(false);
                            }
                            // Matches by areaId, not by reference. If nothing matches,
                            // remove(null) leaves the list unchanged; if several entries match,
                            // the last one is removed.
                            PersonAreaScopeResEntity personAreaScopeResEntityRemove = null;
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                if (mPersonAreaScopeResEntityList.get(i).areaId == item.areaId) {
                                    personAreaScopeResEntityRemove = mPersonAreaScopeResEntityList.get(i);
                                }
                            }
                            mPersonAreaScopeResEntityList.remove(personAreaScopeResEntityRemove);
                            mAdapter.remove(item);
                            mAdapter.notifyDataSetChanged();
                            // Re-checks the add-area visibility for the shorter list.
                            showAddAreaLayout();
                        }
                    });
                }
            };
        }
        lvAreaScope.setAdapter(mAdapter);
    }

    //获取数据
    private void initData() {
        areaScopeRequest();
    }

    //获取已经选择的维修范围
    private void areaScopeRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        PersonAreaScopeReqEntity personAreaScopeReqEntity = new PersonAreaScopeReqEntity(SharePreferencesManager.getToken());
        // Tells the request layer to parse the reply as a list response of
        // PersonAreaScopeResEntity, which arrives in onRequestListSuccess.
        personAreaScopeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<PersonAreaScopeResEntity>>() {
        }.getType();
        httpRequestManager.request(personAreaScopeReqEntity, new OnResponseListener<PersonAreaScopeResEntity>(mContext) {
            @Override
            public void onRequestListSuccess(ArrayList<PersonAreaScopeResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestListSuccess(list, pageInfo);
                // The same entries go to both the adapter and the upload list, which keeps the two
                // in step.
                mAdapter.addAll(list);
                mAdapter.notifyDataSetChanged();
                mPersonAreaScopeResEntityList.addAll(list);
                // Only the first entry is checked: [1] sets the flag to true and [5, 1] sets it to
                // false. An empty result leaves the flag and the add-area visibility unchanged.
                if (list != null && list.size() != 0) {
                    //判断第一个区域是否为全选
                    if (list.get(0).areaId == 1) {
                        SharePreferencesManager.setIsAll(true);
                    } else {
                        SharePreferencesManager.setIsAll(false);
                    }
                    showAddAreaLayout();
                }
            }
        }, mTokenDeadlineHandler);
    }

    //保存并上传已经选择的区间地区
    private void updateAreaScope() {
        // The dialog is shown before the check, so it is dismissed right away in the empty branch,
        // or else in onRequestObjectSuccess.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "修改信息中……");
        //如果没有选择范围就不能进行下一步操作直接显示Toast提醒用户选择范围
        if (mPersonAreaScopeResEntityList.size() == 0) {
            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            Toast.makeText(this, "请选择维修范围！", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // The whole current list is sent with the token; entries added from the chooser carry
            // only an areaId.
            UpdateAreaScopeReqEntity updateAreaScopeReqEntity = new UpdateAreaScopeReqEntity(mPersonAreaScopeResEntityList, SharePreferencesManager.getToken());
            updateAreaScopeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            httpRequestManager.request(updateAreaScopeReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    super.onRequestObjectSuccess(obj);
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Toast.makeText(PersonAreaScopeActivity.this, "信息修改成功！", Toast.LENGTH_SHORT).show();
                    // With no where clause this resets isSelect on every row, then finish closes
                    // the screen.
                    new Update(AddressResEntity.class).set("isSelect = ?", 0)
                            .execute();
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }

    //只有‘全国’一项时隐藏添加区域按钮
    public void showAddAreaLayout() {
        // [1] hides the add area. [1, 7], [7] and [] all show it.
        if (mPersonAreaScopeResEntityList.size() == 1) {
            if (mPersonAreaScopeResEntityList.get(0).areaId == 1) {
                llArea.setVisibility(View.GONE);
            } else {
                llArea.setVisibility(View.VISIBLE);
            }
        } else {
            llArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is null when the chooser returns without an Intent; the list is then left as it
        // was.
        if (data != null) {
            // A missing extra counts as false, which takes the rebuild branch below.
            mIsAll = data.getBooleanExtra("isAll", false);
            SharePreferencesManager.setIsAll(mIsAll);
            //存在字段是ALL证明全选了无需修改操作，只需要上传到接口显示‘全国’；
            if (mIsAll) {
                // A single synthetic whole-country entry replaces every existing area in both the
                // adapter and the list.
                PersonAreaScopeResEntity personAreaScopeResEntity = new PersonAreaScopeResEntity();
                personAreaScopeResEntity.areaId = 1;
                personAreaScopeResEntity.name = "全国";
                mAdapter.clear();
                mAdapter.add(personAreaScopeResEntity);
                mAdapter.notifyDataSetChanged();
                mPersonAreaScopeResEntityList.clear();
                mPersonAreaScopeResEntityList.add(personAreaScopeResEntity);
            }
            //添加区域的时候，在选择页面改变的AddressResEntity对应数据，extra返回有修改后，修改PersonAreaScopeResEntity
            // 对应的数据；这个时候反馈到当前页面上是因为Adapter的数据发生了改变，所以实际上显示的是PersonAreaScopeResEntity对应的数据；
            //没有添加区域的时候留着的都是PersonAreaScopeResEntity的数据，添加/删除区域在操作的都是AddressResEntity的数据
            else {
                // The rebuild reads every row with isSelect = 1. That includes rows that convert
                // flagged while drawing the old list, so the result is the existing areas plus the
                // newly chosen ones. For example, showing 3 and choosing 5 yields entries for both
                // 3 and 5.
                List<AddressResEntity> addressResEntityList = new Select().from(AddressResEntity.class)
                        .where("isSelect = ?", 1).execute();
                mPersonAreaScopeResEntityList.clear();
                for (int i = 0; i < addressResEntityList.size(); i++) {
                    PersonAreaScopeResEntity personAreaScopeResEntity = new PersonAreaScopeResEntity();
                    personAreaScopeResEntity.areaId = addressResEntityList.get(i).aid;
                    mPersonAreaScopeResEntityList.add(personAreaScopeResEntity);
                }
                //这里是更新当前显示的list上的数据
                mAdapter.clear();
                // Only areaId is set on the rebuilt entries; convert looks up their names when it
                // draws them.
                mAdapter.addAll(mPersonAreaScopeResEntityList);
                mAdapter.notifyDataSetChanged();
            }
            // Runs for both branches, so picking all areas hides the add area.
            showAddAreaLayout();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add_area_person_scope:
                Intent chooseAreaScope = new Intent(mContext, ChooseAreaScopeActivity.class);
                // The request code 0 is not checked in onActivityResult, which acts on any
                // returned Intent.
                startActivityForResult(chooseAreaScope, 0);
                break;
            case R.id.btn_update_area_scope_person:
                updateAreaScope();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets every isSelect flag so that later database reads do not see selections from this
        // visit, even when the screen closes without uploading.
        super.onDestroy();
        //页面销毁的时候吧数据库中的数据还原；
        new Update(AddressResEntity.class).set("isSelect = ?", 0)
                .execute();
    }
}
