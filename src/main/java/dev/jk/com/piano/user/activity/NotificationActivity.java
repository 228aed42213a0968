/*
 * Lists notifications fetched from the server, with pull-to-refresh. onCreate binds the views, and
 * initView builds the adapter, the item click handler and the refresh handler before initData
 * makes the first request. stationNotificationRequest serves both that first load and every later
 * pull. On success it stops the refresh indicator and replaces the adapter's contents with the
 * returned list.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.MessageReqEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.response.NotificationResponseEntity;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    @Bind(R.id.ptr_fl_notifaction)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    private List<NotificationResponseEntity> mNotificationResponseEntityList;

    /**
     * Holds the rows on display. convert fills each row's title and content views from one
     * NotificationResponseEntity.
     */
    private QuickAdapter<NotificationResponseEntity> mAdapter;
    @Bind(R.id.lv_notification)
    ListView lvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        initView();
        initData();
    }


    protected void initView() {
        // Guard so a repeated initView reuses the existing adapter and keeps its items.
        if(mAdapter == null){
            mAdapter = new QuickAdapter<NotificationResponseEntity>(this,R.layout.item_notification) {
                @Override
                protected void convert(BaseAdapterHelper helper, NotificationResponseEntity item) {
                    helper.setText(R.id.tv_title_notification,item.getTitle())
                            .setText(R.id.tv_content_notification,item.getContent());
                }
            };
        }

        lvNotification.setAdapter(mAdapter);

        lvNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(NotificationActivity.this, "温馨提示", "您确定要取消吗？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        Toast.makeText(NotificationActivity.this,"就测试测试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
            }
        });

        // The header's last-update time is recorded against this activity.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts a refresh only when the list can't scroll further up, as checked
                // by the library's default handler.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                stationNotificationRequest();
            }
        });
    }

    private void initData() {
        stationNotificationRequest();
    }


    private void stationNotificationRequest(){
        Integer type = SharePreferencesManager.getUserType();
        // 未登录（-1）时不限用户类型
        if (type == -1) type = null;
        // The first constructor argument is null, and the type is either the stored user type or
        // null.
        MessageReqEntity messageReqEntity = new MessageReqEntity(null, type);
        // Gson's TypeToken subclass keeps the generic list response type so the returned items are
        // NotificationResponseEntity objects.
        messageReqEntity.mType = new TypeToken<MobileListWithObjectResponse<NotificationResponseEntity>>(){}.getType();
        HttpRequestManager.getHttpRequestManager().request(messageReqEntity, new OnResponseListener<NotificationResponseEntity>(this) {
            @Override
            public void onRequestListSuccess(ArrayList<NotificationResponseEntity> list, MobilePageInfo pageInfo) {
                super.onRequestListSuccess(list, pageInfo);
                // Called on every success, including the first load from initData, when no pull is
                // in progress.
                ptrClassicFrameLayout.refreshComplete();
                // Clearing before addAll makes each load replace the list rather than append. For
                // example, a pull that returns 5 items after an earlier load of 5 shows 5, not 10.
                mAdapter.clear();
                mAdapter.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }, mTokenDeadlineHandler);
    }



}
