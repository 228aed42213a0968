/*
 * Lists the signed-in user's complaints page by page from the server, showing each one's order,
 * technician, date, reason and, once handled, the handling result. Pull-to-refresh resets to page
 * 1 and load-more asks for the next page, both through complainRequest, which shares mPageNo with
 * them. The response's page number decides whether the adapter's rows are replaced or appended,
 * and its hasNext flag switches load-more on or off. Tapping a row opens the order detail for that
 * complaint's order number.
 */
package dev.jk.com.piano.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import dev.jk.com.piano.user.entity.requsest.ComplainListReqEntity;
import dev.jk.com.piano.user.entity.response.ComplainListResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;

public class ComplaintActivity extends BaseActivity {
    @Bind(R.id.pcfl_complain)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_complain)
    ListView lvComplain;

    @Bind(R.id.ll_no_data_complaint)
    LinearLayout llNoData;

    /**
     * Page to request next; it starts at 1, is reset by pull-to-refresh and is incremented before
     * each load-more call.
     */
    private int mPageNo = 1;
    /**
     * Copied from the last response; 0 means there is no further page.
     */
    private int mIsHasNext;
    QuickAdapter<ComplainListResEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        // Runs before initData, whose request reads the token from SharePreferencesManager.
        SharePreferencesManager.init();

        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_complain, "我的投诉");

        if (mAdapter == null) {
            mAdapter = new QuickAdapter<ComplainListResEntity>(mContext, R.layout.item_complain) {
                @Override
                protected void convert(BaseAdapterHelper helper, ComplainListResEntity item) {
                    helper.setText(R.id.tv_order_number_complaint, "订单编号：" + item.orderNo);
                    helper.setText(R.id.tv_technician_name_complain_item, item.techName);
                    helper.setText(R.id.tv_date_complain_item, item.createdDtm);
                    helper.setText(R.id.tv_reason_complain_item, item.content);

                    // An empty or null dealRes marks the complaint as not yet handled: the status
                    // reads "待处理" in orange and the result block is hidden. Any text shows "已处理"
                    // and fills in the result, reason and date.
                    if (TextUtils.isEmpty(item.dealRes)) {
                        helper.setText(R.id.tv_status_complaint, "待处理");
                        helper.setTextColor(R.id.tv_status_complaint, getResources().getColor(R.color.colorOrangeLabel));
                        helper.setVisible(R.id.ll_result_complain_item, false);
                    } else {
                        helper.setText(R.id.tv_status_complaint, "已处理");
                        helper.setTextColor(R.id.tv_status_complaint, getResources().getColor(R.color.colorTechnicianLabel));
                        helper.setVisible(R.id.ll_result_complain_item, true);
                        helper.setText(R.id.tv_result_complain_item, item.dealRes);
                        helper.setText(R.id.tv_handle_reason_complain_item, item.dealReason);
                        helper.setText(R.id.tv_handle_date_complain_item, item.dealDtm);
                    }
                }
            };
        }
        lvComplain.setAdapter(mAdapter);
        lvComplain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped complaint's orderNo is passed to OrderDetailActivity under the
                // "orderNo" key.
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("orderNo", mAdapter.getItem(position).orderNo);
                startActivity(intent);
            }
        });

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageNo = 1;
                complainRequest();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPageNo++;
                complainRequest();
            }
        });
    }

    private void initData() {
        complainRequest();
    }


    private void complainRequest() {
        // Opened before every request and dismissed at the end of the success callback.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        ComplainListReqEntity complainListReqEntity = new ComplainListReqEntity(mPageNo, SharePreferencesManager.getToken());
        complainListReqEntity.mType = new TypeToken<MobileListWithObjectResponse<ComplainListResEntity>>() {
        }.getType();
        httpRequestManager.request(complainListReqEntity, new OnResponseListener<ComplainListResEntity>(mContext) {
            @Override
            public void onRequestObjectWithListSuccess(ComplainListResEntity obj, ArrayList<ComplainListResEntity> list, MobilePageInfo pageInfo) {
                ptrClassicFrameLayout.refreshComplete();
                // Judged on this page alone: an empty page shows the no-data panel.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                mIsHasNext = pageInfo.hasNext;
                // Uses the page number echoed by the server rather than mPageNo. Page 1 clears the
                // adapter first, so a refresh replaces the rows; later pages are appended.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // On the last page load-more is turned off, and loadMoreComplete(false) is called
                // only after a load-more, since page 1 comes from the initial load or a pull.
                // Otherwise load-more is enabled and the footer is reset for the next page.
                if (mIsHasNext == 0) {
                    if (pageInfo.page != 1) {
                        ptrClassicFrameLayout.loadMoreComplete(false);
                    }
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    ptrClassicFrameLayout.setLoadMoreEnable(true);
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            }
        }, mTokenDeadlineHandler);
    }
}
