/*
 * Shows the technician's online orders as a paged list with pull-to-refresh and load-more. One
 * counter, mPageNo, decides which page onlineOrderRequest fetches. Refresh, a visibility change, a
 * successful cancel and an OK result from the detail screen all reset it to 1, load-more raises
 * it, and a failed request takes it back. The reply for page 1 replaces the adapter's rows and
 * later pages are appended, while the reply's next-page flag turns load-more on or off. Row
 * buttons either confirm and cancel an order or open the detail screen for pricing.
 */
package dev.jk.com.piano.technician.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import dev.jk.com.piano.technician.Activity.TechnicianOrderDetailActivity;
import dev.jk.com.piano.technician.entity.request.TechnicianCancelOrderReqEntity;
import dev.jk.com.piano.technician.entity.request.TechnicianOrderReqEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;
import dev.jk.com.piano.view.TitleBar;

import java.util.ArrayList;

/**
 * @Describe:在线订单
 */
public class OnlineOrderTechnicianFragment extends Fragment{
    private static final String TAG = "OnlineOrderFragment";

    @Bind(R.id.tb_online_order)
    TitleBar tbOnlineOrder;
    @Bind(R.id.pcfl_online_order)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Page number sent with the next list request. Refresh, load-more, failure rollback and every
     * reload path all change it, and each full reload sets it to 1 first.
     */
    public int mPageNo = 1;
    @Bind(R.id.lv_online_order)
    ListView lvOnlineOrder;
    QuickAdapter<OrderResEntity> mAdapter;
    /**
     * Holds the server's hasNext flag from the last successful reply; 0 means there is no further
     * page.
     */
    private int mIsHasNext;
    @Bind(R.id.rl_no_data_order_online_technician_fragment)
    RelativeLayout rlNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_online_technician, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preference store is initialised before the first request because onlineOrderRequest
        // reads the token from it. initView must also run before initData so that the adapter and
        // the refresh handlers exist when the reply arrives.
        SharePreferencesManager.init();
        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the fragment is hidden and again when it is shown, so each change of
        // visibility reloads the list from page 1.
        super.onHiddenChanged(hidden);
        mPageNo = 1;
        onlineOrderRequest();
    }

    private void initView() {
        tbOnlineOrder.imgBtnLeft.setVisibility(View.GONE);
        tbOnlineOrder.tvTitle.setText("在线订单");
        tbOnlineOrder.btnRight.setVisibility(View.GONE);

        // The adapter is built only once. If the view is created again, the existing adapter and
        // its rows are reattached to the new ListView.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<OrderResEntity>(getActivity(), R.layout.item_online_order) {

                @Override
                protected void convert(BaseAdapterHelper helper, final OrderResEntity item) {

                    OrderResEntity.Info info = item.info;
                    // Type 1 is a carry order and shows a start address built from the carry info.
                    // Every other type is treated as a repair and hides the start-address row.
                    if (info.type == 1) {
                        //搬运
                        helper.setImageResource(R.id.iv_order_type_online_item, R.mipmap.ic_order_carry);
                        helper.setText(R.id.tv_order_type_name_online_item, "乐器搬运");
                        helper.setVisible(R.id.rl_start_location_order_online_item, true);
                        //搬运信息
                        helper.setText(R.id.tv_order_start_address_online_item, item.carryInfo.provinceFrom + item.carryInfo.cityFrom + item.carryInfo.addressFrom);
                    } else {
                        //维修
                        helper.setImageResource(R.id.iv_order_type_online_item, R.mipmap.ic_order_repair);
                        helper.setText(R.id.tv_order_type_name_online_item, "乐器维修");
                        helper.setVisible(R.id.rl_start_location_order_online_item, false);
                    }

                    // Only states 0, 5 and 6 set the status text, the price and the button
                    // visibility. State 0 allows cancel and first pricing, 5 allows cancel and
                    // repricing with the amount shown, and 6 shows the paid amount with all three
                    // buttons hidden.
                    if (info.state == 0) {
                        //待定价
                        helper.setText(R.id.tv_order_status_online_item, "等待定价");
                        helper.setVisible(R.id.btn_cancel_order_online_item, true);
                        helper.setVisible(R.id.btn_make_price_item, true);
                        helper.setVisible(R.id.btn_make_price_again_item, false);
                        helper.setText(R.id.tv_price_order_online_item, "未定价");
                    } else if (info.state == 5) {
                        //再次报价
                        helper.setText(R.id.tv_order_status_online_item, "等待付款");
                        helper.setVisible(R.id.btn_cancel_order_online_item, true);
                        helper.setVisible(R.id.btn_make_price_item, false);
                        helper.setVisible(R.id.btn_make_price_again_item, true);
                        helper.setText(R.id.tv_price_order_online_item, "￥" + info.amount);
                    } else if (info.state == 6) {
                        //完成，已付款
                        helper.setText(R.id.tv_order_status_online_item, "买家已付款");
                        helper.setVisible(R.id.btn_cancel_order_online_item, false);
                        helper.setVisible(R.id.btn_make_price_item, false);
                        helper.setVisible(R.id.btn_make_price_again_item, false);
                        helper.setText(R.id.tv_price_order_online_item, "￥" + info.amount);
                    }
                    helper.setText(R.id.tv_end_order_address_online_item, info.province + info.city + info.address);
                    helper.setText(R.id.tv_instruments_order_online_item, info.instruName + " " + info.instruModel);
                    helper.setText(R.id.tv_date_order_online_item, info.createdDtm);

                    //取消订单
                    helper.setOnClickListener(R.id.btn_cancel_order_online_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "您确定取消订单吗？");
                            confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                                @Override
                                public void sureClick() {
                                    // The cancel request is sent only after the user confirms;
                                    // choosing cancel in the dialog does nothing.
                                    cancelOrder(item.orderNo);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });

                        }
                    });
                    //立即定价
                    helper.setOnClickListener(R.id.btn_make_price_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), TechnicianOrderDetailActivity.class);
                            intent.putExtra("orderNo", item.orderNo);
                            // Request code 0 is not checked on return; onActivityResult reloads on
                            // any RESULT_OK.
                            startActivityForResult(intent, 0);
                        }
                    });

                    //重新定价
                    helper.setOnClickListener(R.id.btn_make_price_again_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), TechnicianOrderDetailActivity.class);
                            intent.putExtra("orderNo", item.orderNo);
                            startActivityForResult(intent, 0);
                        }
                    });

                }
            };
        }

        lvOnlineOrder.setAdapter(mAdapter);
        lvOnlineOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count lies past the last order, so the click is
                // ignored instead of reading an item that does not exist.
                if (position == mAdapter.getCount()) {
                    return;
                }
                OrderResEntity orderResEntity = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), TechnicianOrderDetailActivity.class);
                intent.putExtra("orderNo", orderResEntity.orderNo);
                startActivityForResult(intent, 0);
            }
        });

        //配置下拉刷新数据
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from page 1, whose reply replaces the adapter contents.
                mPageNo = 1;
                onlineOrderRequest();
            }
        });

        //配置加载更多数据
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: after page 1 is shown, load-more asks for page 2. If that request
                // fails, the failure handler puts mPageNo back to 1, so the next load-more asks
                // for page 2 again.
                mPageNo++;
                onlineOrderRequest();
            }
        });


    }


    private void initData() {
        onlineOrderRequest();
    }

    public void onlineOrderRequest() {
        // The loading dialog is closed at the end of the success path.
        CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // The request carries mPageNo and the stored token. The type token tells the HTTP layer to
        // parse the reply as a list response of OrderResEntity.
        TechnicianOrderReqEntity technicianOrderReqEntity = new TechnicianOrderReqEntity(null, 1, mPageNo, SharePreferencesManager.getToken());
        technicianOrderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(getActivity());
        httpRequestManager.request(technicianOrderReqEntity, new OnResponseListener<OrderResEntity>(getActivity()) {
            @Override
            public void onRequestObjectWithListSuccess(OrderResEntity obj, ArrayList<OrderResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                ptrClassicFrameLayout.refreshComplete();
                // The empty-state view depends only on the size of the page just received.
                if (list.size() == 0){
                    rlNoData.setVisibility(View.VISIBLE);
                }else {
                    rlNoData.setVisibility(View.GONE);
                }

                mIsHasNext = pageInfo.hasNext;
                // The server's page number, not mPageNo, decides between replacing and appending.
                // Page 1 clears the adapter first, so a reload does not keep rows from the
                // previous list.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }

                // With no next page, load-more is turned off, and on a later page the load-more
                // state is first ended with false. Otherwise load-more is re-enabled and the
                // current load is marked finished with more to come.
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
                // Page 1 has no earlier page to return to, so the counter is left alone there and
                // only the pull-to-refresh state is ended.
                if (mPageNo > 1) {
                    mPageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        }, tokenDeadlineHandler);
    }


    //取消订单
    public void cancelOrder(String orderNo) {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // The cancel reply carries no data the fragment uses, so it is parsed as a response of
        // plain Object and only success is handled here.
        TechnicianCancelOrderReqEntity technicianCancelOrderReqEntity = new TechnicianCancelOrderReqEntity(orderNo, SharePreferencesManager.getToken());
        technicianCancelOrderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();

        httpRequestManager.request(technicianCancelOrderReqEntity, new OnResponseListener<Object>(getActivity()) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(getActivity(), "订单取消成功！", Toast.LENGTH_SHORT).show();
                // After a successful cancel, the whole list is reloaded from page 1 so that it
                // reflects the cancelled order.
                mPageNo = 1;
                onlineOrderRequest();
            }
        }, new TokenDeadlineHandler(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen triggers a reload from page 1; any other result
        // leaves the list as it is.
        switch (resultCode) {

            case Activity.RESULT_OK:
                mPageNo = 1;
                onlineOrderRequest();
                break;
        }
    }
}
