/*
 * Shows the user's finished and cancelled orders in a pull-to-refresh list that loads from the
 * server one page at a time. Each resume resets to page 1, attaches the adapter and listeners, and
 * requests that page; pull-down refresh and a successful comment also restart at page 1, while
 * load-more advances the page first. Every request goes through finishOrderRequest, whose success
 * callback replaces the adapter contents for page 1 and appends for later pages, then turns
 * load-more on or off from the page info. The page counter mPageNo is shared by all these paths
 * and is stepped back when a later page fails.
 */
package dev.jk.com.piano.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import dev.jk.com.piano.common.OrderResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.activity.CommentActivity;
import dev.jk.com.piano.user.activity.FillComplainActivity;
import dev.jk.com.piano.user.activity.OrderDetailActivity;
import dev.jk.com.piano.user.entity.requsest.OrderReqEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.ArrayList;

/**
 * @description 已完成订单
 */

public class UserOrderFinishFragment extends Fragment {
    private static final String TAG = "UserOrderFinishFragment";
    /**
     * Request code for CommentActivity; onActivityResult reloads the list only when this code
     * comes back with RESULT_OK.
     */
    private static final int FILL_COMMENT_REQUEST = 4;
    @Bind(R.id.pcfl_unfinish_order)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_user_order_fragment)
    ListView lvOrderFinish;
    @Bind(R.id.ll_no_data_user_order_fragment)
    LinearLayout llNoData;
    /**
     * 1-based page to request next: reset to 1 by resume, refresh and a returned comment, raised
     * by load-more, lowered when a later page fails.
     */
    private int mPageNo = 1;
    /**
     * Copied from the last page info; 0 means the server reported no further page, which turns
     * load-more off.
     */
    private int mIsHasNext;
    /**
     * Created on the first initView and then kept, so new data goes in through clear and addAll
     * rather than a new adapter.
     */
    private QuickAdapter<OrderResEntity> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_order, container, false);
        // Must run before initView, which uses the bound list and refresh layout.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this fragment, so the list is reloaded from the server
        // each time it becomes visible, from the first page.
        mPageNo = 1;
        initView();
        initData();
    }

    private void initView() {
        if (mAdapter == null) {
            // Fills one item_order row per order; because rows are reused, each call first hides
            // the cancel, pay and finish buttons, which this list never offers.
            mAdapter = new QuickAdapter<OrderResEntity>(getActivity(), R.layout.item_order) {
                @Override
                protected void convert(BaseAdapterHelper helper, final OrderResEntity item) {
                    helper.setVisible(R.id.btn_cancel_order_item, false);
                    helper.setVisible(R.id.btn_pay_order_item, false);
                    helper.setVisible(R.id.btn_finish_order_item, false);

                    final OrderResEntity.Info info = item.info;
                    // Type 1 is a carry order with both a start and an end address, and only this
                    // branch reads carryInfo; any other type is shown as a repair, with the
                    // start-address row hidden.
                    if (info.type == 1) {
                        helper.setImageResource(R.id.iv_order_type_item, R.mipmap.ic_order_carry);
                        helper.setText(R.id.tv_order_type_name_item, "乐器搬运");
                        helper.setBackgroundRes(R.id.iv_end_location_order_item, R.mipmap.ic_yellow_loaction_small);
                        helper.setVisible(R.id.rl_start_location_order_item, true);
                        helper.setText(R.id.tv_order_start_address_item, item.carryInfo.provinceFrom + item.carryInfo.cityFrom + item.carryInfo.addressFrom);
                    } else {
                        helper.setImageResource(R.id.iv_order_type_item, R.mipmap.ic_order_repair);
                        helper.setText(R.id.tv_order_type_name_item, "乐器维修");
                        helper.setBackgroundRes(R.id.iv_end_location_order_item, R.mipmap.ic_location_blue_small);
                        helper.setVisible(R.id.rl_start_location_order_item, false);
                    }
                    // State 8 is cancelled: no comment or complaint button, and the price reads as
                    // not yet priced. State 9 is finished: it shows the amount, always offers a
                    // complaint, and offers a comment only while star is null. Example: a state 9
                    // order with star null and amount 200 shows ￥ followed by 200, plus both
                    // buttons.
                    if (info.state==8){
                        helper.setText(R.id.tv_order_status_item, "订单已取消");
                        helper.setVisible(R.id.btn_comment_order_item, false);
                        helper.setVisible(R.id.btn_complain_order_item, false);
                        helper.setText(R.id.tv_price_order_item,"待定价");
                    }else if (info.state == 9){
                        helper.setText(R.id.tv_order_status_item, "订单已完成");
                        if (info.star == null ){
                            helper.setVisible(R.id.btn_comment_order_item, true);
                        }
                        else {
                            helper.setVisible(R.id.btn_comment_order_item, false);
                        }
                        helper.setVisible(R.id.btn_complain_order_item, true);
                        helper.setText(R.id.tv_price_order_item,"￥"+item.info.amount);
                    }

                    helper.setText(R.id.tv_end_order_address_item, info.province + info.city + info.address);
                    // Replaces a null model on the entity itself, so the text reads the name and a
                    // space instead of ending in "null".
                    if (info.instruModel == null) info.instruModel = "";
                    helper.setText(R.id.tv_instruments_order_item, info.instruName + " " + info.instruModel);
                    helper.setText(R.id.tv_date_order_item, info.createdDtm);

                    helper.setOnClickListener(R.id.btn_complain_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FillComplainActivity.class);
                            intent.putExtra("orderNo", item.orderNo);
                            startActivity(intent);
                        }
                    });

                    // Started for a result so that a successful comment triggers a reload in
                    // onActivityResult, and the row is redrawn from fresh data.
                    helper.setOnClickListener(R.id.btn_comment_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CommentActivity.class);
                            intent.putExtra("orderNo", item.orderNo);
                            startActivityForResult(intent,FILL_COMMENT_REQUEST);
                        }
                    });
                }
            };
        }
        // Runs on every resume; the existing adapter is attached to the list again.
        lvOrderFinish.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down restarts from page 1, so the success callback replaces the list
                // instead of appending.
                mPageNo = 1;
                finishOrderRequest();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request; onRequestUnsuccessful steps it back if
                // the request fails.
                mPageNo++;
                finishOrderRequest();
            }
        });
        lvOrderFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 判断是否是"上拉加载"的那一项
                 */
                if (position != mAdapter.getCount()) {
                    OrderResEntity orderResEntity = mAdapter.getItem(position);
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderNo", orderResEntity.orderNo);
                    startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        finishOrderRequest();
    }

    //已完成订单列表
    public void finishOrderRequest() {
        // This dialog is dismissed at the end of the success callback.
        CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "数据加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();

        // The token is read from shared preferences after init and sent with the current page
        // number.
        OrderReqEntity orderReqEntity = new OrderReqEntity(0, mPageNo, SharePreferencesManager.getToken());
        // Tells the response parsing to expect a list of OrderResEntity with page info, which is
        // what onRequestObjectWithListSuccess receives.
        orderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(getActivity());
        httpRequestManager.request(orderReqEntity, new OnResponseListener<OrderResEntity>(getActivity()) {
            @Override
            public void onRequestObjectWithListSuccess(OrderResEntity obj, ArrayList<OrderResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                ptrClassicFrameLayout.refreshComplete();
                // The no-data view follows only the size of the page just returned.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                mIsHasNext = pageInfo.hasNext;  //是否有下一页
                // Chooses by the page number echoed in pageInfo, not by mPageNo: page 1 replaces
                // the list and any later page appends. Example: 10 orders shown, page 2 returns 5,
                // so 15 are shown.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // With no next page, load-more is turned off; after a later page the footer is
                // also told loading ended with no more data. If a first page is the only page,
                // load-more is just disabled. Otherwise load-more stays on and the footer is reset
                // for the next pull.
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

            @Override
            public void onRequestUnsuccessful() {
                // Ends the refresh or load-more, and takes back the page that was not loaded.
                ptrClassicFrameLayout.refreshComplete();
                // Example: load-more raised mPageNo from 2 to 3 and the request failed; it goes
                // back to 2, so the next load-more asks for 3 again. A failed page 1 keeps mPageNo
                // at 1.
                if (mPageNo > 1) {
                    mPageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        }, tokenDeadlineHandler);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the comment screen reloads, starting again at page 1 so the
        // commented order is redrawn from fresh data.
        if(requestCode==FILL_COMMENT_REQUEST){
            if(resultCode==Activity.RESULT_OK){
                mPageNo=1;
                finishOrderRequest();
            }
        }
    }
}
