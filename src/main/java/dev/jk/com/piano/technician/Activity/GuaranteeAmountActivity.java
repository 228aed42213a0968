/*
 * Shows a paged history of guarantee deposit changes, with pull-to-refresh and load-more. onCreate
 * binds the views, initView builds the adapter and both gesture listeners, and initData then
 * fetches the first page. Every fetch goes through guaranteeAmountRequest, which sends the shared
 * mPageNo with the stored token. Its loadFlag tells the success callback whether to replace the
 * rows (1) or append to them (2). The callback also switches between the list and the empty view,
 * turns load-more on or off from the server's hasNext, and ends the refresh and the loading
 * dialog.
 */
package dev.jk.com.piano.technician.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.GuaranteeAmountReqEntity;
import dev.jk.com.piano.user.entity.response.GuaranteeAmountResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;

/**
 * 我的保证金
 */
public class GuaranteeAmountActivity extends BaseActivity {

    /**
     * Holds every row loaded so far: a refresh clears it, and each load-more page adds to its end.
     */
    QuickAdapter<GuaranteeAmountResEntity> mAdapter;
    @Bind(R.id.lv_guarantee_amount)
    ListView lvGuaranteeAmount;
    @Bind(R.id.pcfl_guarantee_amount)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.ll_no_data_guarantee)
    LinearLayout llNoData;
    /**
     * Last hasNext reported by the server; 0 means there is no further page.
     */
    private int mHasNext;
    /**
     * Page the next request asks for. It starts at 1, is reset to 1 on refresh and is increased
     * before load-more, because the request reads it directly.
     */
    private int mPageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guarantee_amount);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Flag 1 makes the callback replace the adapter's contents; mPageNo is still 1 at this
        // point.
        guaranteeAmountRequest(1);
    }

    private void initView() {
        initTitleBar(R.id.tb_guarantee_amount, "我的保证金");

        // The null check keeps one adapter instance, so calling initView again does not drop rows
        // already loaded.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<GuaranteeAmountResEntity>(mContext, R.layout.item_guarantee_amount) {
                @Override
                protected void convert(BaseAdapterHelper helper, GuaranteeAmountResEntity item) {
                    helper.setText(R.id.tv_date_guarantee_amount_item, item.createdDtm);
                    // Positive changes get an explicit plus sign: 50 shows as "+50", -30 keeps its
                    // own sign as "-30", and 0 shows as "0".
                    helper.setText(R.id.tv_change_guarantee_amount_item, item.modifyAmount > 0 ? "+" + item.modifyAmount : item.modifyAmount + "");
                    helper.setText(R.id.tv_rest_guarantee_amount_item, item.restAmount + "");
                    helper.setText(R.id.tv_description_guarantee_amount_item, item.comment);
                }
            };
        }

        lvGuaranteeAmount.setAdapter(mAdapter);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before the request because guaranteeAmountRequest builds its entity from
                // mPageNo.
                mPageNo = 1;
                guaranteeAmountRequest(1);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Increment first, so after the initial page 1 the first load-more asks for page
                // 2.
                mPageNo++;
                guaranteeAmountRequest(2);
            }
        });
    }

    // 保证金明细接口
    private void guaranteeAmountRequest(final int loadFlag) {
        // The dialog is dismissed at the end of the success callback.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        GuaranteeAmountReqEntity guaranteeAmountReqEntity
                = new GuaranteeAmountReqEntity(mPageNo, SharePreferencesManager.getToken());
        // The anonymous TypeToken subclass keeps the generic argument, so the response can be
        // parsed into a paged list of GuaranteeAmountResEntity.
        guaranteeAmountReqEntity.mType = new TypeToken<MobileListWithObjectResponse<GuaranteeAmountResEntity>>() {
        }.getType();
        httpRequestManager.request(guaranteeAmountReqEntity, new OnResponseListener<GuaranteeAmountResEntity>(mContext) {
            @Override
            public void onRequestObjectWithListSuccess(GuaranteeAmountResEntity obj, ArrayList<GuaranteeAmountResEntity> list, MobilePageInfo pageInfo) {

                // Visibility follows only the list in this response, not the rows already held by
                // the adapter.
                if (list == null || list.size() == 0) {
                    lvGuaranteeAmount.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    lvGuaranteeAmount.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

                // A refresh or first load replaces all rows; a load-more (flag 2) appends the new
                // page after the existing ones.
                if (loadFlag == 1) {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else if (loadFlag == 2) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

                mHasNext = pageInfo.hasNext;

                // With no next page, load-more is switched off. Otherwise it is re-enabled, and
                // the finished load-more is reported as having more data.
                if (mHasNext == 0) {
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Called on every success, so the pull header is released after both a refresh and
                // a load-more.
                ptrClassicFrameLayout.refreshComplete();
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();

            }
        },mTokenDeadlineHandler);
    }
}
