/*
 * Lists the technician's bills page by page with pull-to-refresh and load-more, and labels each
 * one paid or unpaid. onCreate binds the views and initializes the shared preferences store before
 * anything reads the token. It then sets up the adapter and gesture listeners and loads page 1.
 * billListRequest always sends the current mPageNo. The success callback uses the page number
 * returned in pageInfo to decide between replacing and appending rows, and uses hasNext to switch
 * load-more on or off.
 */
package dev.jk.com.piano.technician.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.BillListReqEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.response.MyBillListResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;

/**
 * 技师端我的账单
 */
public class MyBillActivity extends BaseActivity {
    @Bind(R.id.pcfl_bill)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_bill)
    ListView lvBill;

    /**
     * Accumulates rows across pages; it is cleared only when page 1 comes back.
     */
    QuickAdapter<MyBillListResEntity> mAdapter;

    /**
     * Server's hasNext from the last response; 0 means the last page has been reached.
     */
    private int mIsHasNext;
    /**
     * Page sent with the next request: reset to 1 by refresh and increased before each load-more.
     */
    private int mPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        ButterKnife.bind(this);
        // Runs before initView and initData, whose request reads the token through
        // SharePreferencesManager.
        SharePreferencesManager.init();
        initView();
        initData();
    }

    private void initData() {
        billListRequest();
    }

    private void initView() {
        initTitleBar(R.id.tb_points, "我的账单");

        if (mAdapter == null) {
            mAdapter = new QuickAdapter<MyBillListResEntity>(mContext, R.layout.item_bill) {
                @Override
                protected void convert(BaseAdapterHelper helper, MyBillListResEntity item) {
                    helper.setText(R.id.tv_date_bill_item, item.createdDtm);
                    // The amount is shown as a plain number, with no added sign.
                    helper.setText(R.id.tv_change_bill_item, item.amount + "");
                    helper.setText(R.id.tv_description_bill_item, item.userCommon);
                    // TextUtils.isEmpty is true for both null and empty strings, so a bill without
                    // a pay time is labelled unpaid.
                    if (TextUtils.isEmpty(item.payDtm)) {
                        helper.setText(R.id.tv_description_bill_state, "未支付");
                    } else {
                        helper.setText(R.id.tv_description_bill_state, "已支付");
                    }
                }
            };
        }

        lvBill.setAdapter(mAdapter);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the callback clear the adapter instead of appending.
                mPageNo = 1;

                billListRequest();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Increment before requesting, e.g. from page 1 to 2, since billListRequest reads
                // mPageNo.
                mPageNo++;

                billListRequest();
            }
        });
    }

    // 账单列表接口
    private void billListRequest() {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        BillListReqEntity billListReqEntity = new BillListReqEntity(mPageNo, SharePreferencesManager.getToken());
        // The TypeToken captures the generic type so the response is parsed as a paged list of
        // MyBillListResEntity.
        billListReqEntity.mType = new TypeToken<MobileListWithObjectResponse<MyBillListResEntity>>() {
        }.getType();
        httpRequestManager.request(billListReqEntity, new OnResponseListener<MyBillListResEntity>(mContext) {
            @Override
            public void onRequestObjectWithListSuccess(MyBillListResEntity obj, ArrayList<MyBillListResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                // The pull-to-refresh header is released before the rows are updated.
                ptrClassicFrameLayout.refreshComplete();

                if (list.size() == 0) {

                }

                mIsHasNext = pageInfo.hasNext;

                // The choice uses the page echoed by the server, not mPageNo. Page 1 replaces all
                // rows, and any later page, such as 3 after two load-mores, is appended.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

                // On the last page, a load-more is first reported as finished without more data,
                // then load-more is disabled. A single-page result only disables it. Otherwise
                // load-more is re-enabled and reported as having more.
                if (mIsHasNext == 0) {
                    if (pageInfo.page != 1) {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }

                // Closes the dialog opened at the start of billListRequest.
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            }
        },mTokenDeadlineHandler);
    }
}
