/*
 * Shows the user's unfinished orders in a pull-to-refresh list, loads them page by page from the
 * server, and offers cancel, pay, finish and complain actions on each row. Each onResume resets to
 * page 1, creates the adapter if there is none yet, attaches the listeners again and calls
 * unFinishOrderRequest. Refresh, load-more, a successful cancel and a RESULT_OK result all reload
 * through that same method. The shared mPageNo field picks the page to ask for: load-more raises
 * it before the request and a failed request lowers it again. The success callback replaces the
 * rows for page 1, appends them for later pages, and turns load-more off when the server reports
 * no next page.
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
import android.widget.TextView;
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
import dev.jk.com.piano.application.pay.PaySelectActivity;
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
import dev.jk.com.piano.user.entity.requsest.CancelOrder;
import dev.jk.com.piano.user.entity.requsest.FinishOrderEntity;
import dev.jk.com.piano.user.entity.requsest.OrderReqEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

import java.util.ArrayList;

public class UserOrderUnFinishFragment extends Fragment {

    private static final String TAG = "OrderUnFinishFragment";

    @Bind(R.id.pcfl_unfinish_order)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.lv_user_order_fragment)
    ListView lvOrderUnFinish;
    @Bind(R.id.ll_no_data_user_order_fragment)
    LinearLayout llNoData;

    /**
     * Created on the first initView and kept afterwards, so later resumes reuse the same item
     * list; only the success callback of unFinishOrderRequest clears it or adds rows.
     */
    private QuickAdapter<OrderResEntity> mAdapter;

    /**
     * Page to request next, starting at 1. It is set to 1 on resume, on refresh, after a cancel
     * and on a RESULT_OK result. Load-more raises it and a failed request lowers it, e.g. 1 → 2 →
     * back to 1.
     */
    private int mPageNo = 1;
    /**
     * Copied from the reply's hasNext; 0 turns load-more off, and any other value keeps it on.
     */
    private int mIsHasNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_order, container, false);
        // Fills the three @Bind fields; initView and the request callbacks use the list, the
        // refresh layout and the no-data view directly, so this must run first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground, so the list is requested again from the first
        // page after the pay, complain or comment screens close.
        super.onResume();
        // The reset comes before initData, so the reload starts at page 1 even if earlier pages
        // had been appended.
        mPageNo = 1;
        // 初始化视图
        initView();
        // 初始化数据
        initData();
    }

    private void initView() {
        // 设置适配器
        if (mAdapter == null) {
            // Binds one order row. Rows are reused, so each of the four state branches below sets
            // all four action buttons' visibility explicitly, and the comment button is hidden on
            // every row.
            mAdapter = new QuickAdapter<OrderResEntity>(getActivity(), R.layout.item_order) {
                @Override
                protected void convert(BaseAdapterHelper helper, final OrderResEntity item) {
                    // 隐藏评价按钮
                    helper.setVisible(R.id.btn_comment_order_item, false);
                    OrderResEntity.Info info = item.info;
                    // 设置订单类型
                    if (info.type == 1) {
                        helper.setImageResource(R.id.iv_order_type_item, R.mipmap.ic_order_carry);
                        helper.setText(R.id.tv_order_type_name_item, "乐器搬运");
                        helper.setBackgroundRes(R.id.iv_end_location_order_item, R.mipmap.ic_yellow_loaction_small);
                        helper.setVisible(R.id.rl_start_location_order_item,true);
                        helper.setText(R.id.tv_order_start_address_item,item.carryInfo.provinceFrom+item.carryInfo.cityFrom+item.carryInfo.addressFrom);
                    } else {
                        helper.setImageResource(R.id.iv_order_type_item, R.mipmap.ic_order_repair);
                        helper.setText(R.id.tv_order_type_name_item, "乐器维修");
                        helper.setBackgroundRes(R.id.iv_end_location_order_item, R.mipmap.ic_location_blue_small);
                        helper.setVisible(R.id.rl_start_location_order_item,false);

                    }
                    // 设置订单状态和按钮显示
                    if (info.state == 0) {
                        helper.setText(R.id.tv_order_status_item, "等待技师定价");
                        helper.setTextColor(R.id.tv_order_status_item,getResources().getColor(R.color.colorTechnicianLabel));
                        helper.setVisible(R.id.btn_cancel_order_item, true);
                        helper.setVisible(R.id.btn_pay_order_item, false);
                        helper.setVisible(R.id.btn_finish_order_item, false);
                        helper.setVisible(R.id.btn_complain_order_item, false);
                        helper.setText(R.id.tv_price_order_item, "联系技师");
                    } else if (info.state == 5) {
                        TextView tvOrderStatus = helper.getView(R.id.tv_order_status_item);
                        tvOrderStatus.setText("等待付款");
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.colorOrangeLabel));
                        helper.setVisible(R.id.btn_cancel_order_item, true);
                        helper.setVisible(R.id.btn_pay_order_item, true);
                        helper.setVisible(R.id.btn_finish_order_item, false);
                        helper.setVisible(R.id.btn_complain_order_item, false);
                        helper.setText(R.id.tv_price_order_item, "￥"+item.info.amount);
                    } else if (info.state == 6) {
                        helper.setText(R.id.tv_order_status_item, "已付款");
                        helper.setTextColor(R.id.tv_order_status_item,getResources().getColor(R.color.colorTechnicianLabel));
                        helper.setVisible(R.id.btn_cancel_order_item, false);
                        helper.setVisible(R.id.btn_pay_order_item, false);
                        helper.setVisible(R.id.btn_finish_order_item, true);
                        helper.setVisible(R.id.btn_complain_order_item, true);
                        helper.setText(R.id.tv_price_order_item, "￥"+item.info.amount);
                    } else if (info.state == 7) {
                        TextView tvOrderStatus = helper.getView(R.id.tv_order_status_item);
                        tvOrderStatus.setText("等待分配技师");
                        tvOrderStatus.setTextColor(getResources().getColor(R.color.colorOrangeLabel));
                        helper.setVisible(R.id.btn_cancel_order_item, true);
                        helper.setVisible(R.id.btn_pay_order_item, false);
                        helper.setVisible(R.id.btn_finish_order_item, false);
                        helper.setVisible(R.id.btn_complain_order_item, false);
                        helper.setText(R.id.tv_price_order_item, "等待分配技师");
                    }
                    // 设置目的地址
                    helper.setText(R.id.tv_end_order_address_item, info.province+info.city+info.address);
                    // 设置乐器名称
                    if (info.instruModel == null) {
                        info.instruModel = "";
                    }
                    helper.setText(R.id.tv_instruments_order_item, info.instruName + " " + info.instruModel);
                    // 设置订单日期
                    helper.setText(R.id.tv_date_order_item, info.createdDtm);
                    // 设置点击事件
                    // 取消订单
                    helper.setOnClickListener(R.id.btn_cancel_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel request is sent only from sureClick; cancelClick does
                            // nothing, so the order stays as it is.
                            ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(getActivity(), null, "您确定取消订单吗？");
                            confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                                @Override
                                public void sureClick() {
                                    // item is the final parameter of convert, so this listener
                                    // always acts on the order the row held when it was bound.
                                    // Rebinding the row sets new listeners.
                                    cancelOrder(item.orderNo);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                        }
                    });
                    //去付款
                    helper.setOnClickListener(R.id.btn_pay_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the order's details as extras. The address and instruments
                            // extras use the same concatenation as the row text, and type and
                            // amount keep their own field types.
                            Intent intent = new Intent(getActivity(), PaySelectActivity.class);
                            intent.putExtra("orderNo",item.orderNo);
                            intent.putExtra("type", item.info.type);
                            intent.putExtra("date", item.info.createdDtm);
                            intent.putExtra("address", item.info.province+item.info.city+item.info.address);
                            intent.putExtra("instruments", item.info.instruName + " " + item.info.instruModel);
                            intent.putExtra("money", item.info.amount);
                            startActivity(intent);
                        }
                    });
                    //完成订单
                    helper.setOnClickListener(R.id.btn_finish_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //完成请求
                            finishRequest(item.orderNo);
                        }
                    });
                    //投诉
                    helper.setOnClickListener(R.id.btn_complain_order_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FillComplainActivity.class);
                            intent.putExtra("orderNo",item.orderNo);
                            startActivity(intent);
                        }
                    });
                }
            };
        }
        // The adapter and listeners are set again on every resume and replace the earlier ones, so
        // only one set of handlers is active.
        lvOrderUnFinish.setAdapter(mAdapter);
        // 订单点击事件
        lvOrderUnFinish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the adapter count lies past the last order. With 10 orders,
                // positions 0 to 9 map to entities, and a click at position 10 returns before
                // getItem is called.
                if (position == mAdapter.getCount()) {
                    return;
                }
                OrderResEntity orderResEntity = mAdapter.getItem(position);
                // 进入订单详情
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderNo", orderResEntity.orderNo);
                // Request code 0 is passed, but onActivityResult only looks at the result code.
                startActivityForResult(intent, 0);
            }
        });
        // 设置PullToRefresh
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts at page 1, so the reply clears the adapter instead
                // of appending to it.
                mPageNo = 1;
                unFinishOrderRequest();
            }
        });
        // 上拉加载更多
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request. If the request fails,
                // onRequestUnsuccessful lowers it again, so the next load-more asks for the same
                // page.
                mPageNo++;
                unFinishOrderRequest();
            }
        });
    }

    private void initData() {
        unFinishOrderRequest();
    }

    public void unFinishOrderRequest() {
        // The dialog is dismissed in the success callback below, or by a failure.
        CirCleLoadingDialogUtil.showCircleProgressDialog(getActivity(), "数据加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        OrderReqEntity orderReqEntity = new OrderReqEntity(1, mPageNo, SharePreferencesManager.getToken());
        // The type tells the request how to parse the reply: a list response of OrderResEntity.
        // The listener's list-success callback receives that list.
        orderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(getActivity());
        httpRequestManager.request(orderReqEntity, new OnResponseListener<OrderResEntity>(getActivity()) {
            @Override
            public void onRequestObjectWithListSuccess(OrderResEntity obj, ArrayList<OrderResEntity> list, MobilePageInfo webPageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, webPageInfo);
                // 设置刷新完成
                ptrClassicFrameLayout.refreshComplete();
                // 判断是否显示无数据提示
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }
                mIsHasNext = webPageInfo.hasNext;
                // The branch uses the page number the server reports back, not mPageNo. Page 1
                // clears the adapter first so that a refresh replaces the old rows. Later pages
                // append, e.g. a page 2 of 10 items turns a 10-row list into 20.
                if (webPageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // With no next page, load-more is switched off. loadMoreComplete(false) is called
                // only for replies to a later page, since a page-1 reply comes from resume,
                // refresh or a reload, not from load-more. Otherwise load-more is enabled and any
                // running load-more is ended with more data still allowed.
                if (mIsHasNext == 0) {
                    if (webPageInfo.page != 1) {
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
                // Page 1 is left as it is. For example, a failed load of page 3 sets mPageNo back
                // to 2, the last page shown, and ends the load-more so it can be tried again.
                if (mPageNo > 1) {
                    mPageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        }, tokenDeadlineHandler);
    }

    /**
     * 取消订单
     *
     * @param orderNo 订单号
     */

    public void cancelOrder(String orderNo) {
        // Sends the cancel with the stored token. On success it shows a toast and reloads from
        // page 1, so the list matches the server's state after the cancel.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        CancelOrder cancelOrder = new CancelOrder(orderNo, SharePreferencesManager.getToken());
        // The reply is parsed as a list response of plain Object, and the success callback does
        // not read obj; only the success itself starts the reload.
        cancelOrder.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(cancelOrder, new OnResponseListener<Object>(getActivity()) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(getActivity(), "订单取消成功！", Toast.LENGTH_SHORT).show();
                mPageNo = 1;
                unFinishOrderRequest();
            }
        }, new TokenDeadlineHandler(getActivity()));
    }

    /**
     * 完成订单
     * @param orderNo 订单号
     */
    public void finishRequest(final String orderNo) {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        SharePreferencesManager.init();
        // Unlike a cancel, a finished order does not reload the list here. onResume reloads page 1
        // when the user comes back from the comment screen.
        FinishOrderEntity finishOrderEntity = new FinishOrderEntity(orderNo,SharePreferencesManager.getToken());
        finishOrderEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();
        httpRequestManager.request(finishOrderEntity, new OnResponseListener<Object>(getActivity()) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(getActivity(),"完成订单！",Toast.LENGTH_SHORT).show();
                //进入评论页面
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                // orderNo is a final parameter, so the callback can use it to tell the comment
                // screen which order was finished.
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }
        }, new TokenDeadlineHandler(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Any screen this fragment started for a result that ends
        // with RESULT_OK reloads the list from page 1, and other results leave the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                mPageNo = 1;
                unFinishOrderRequest();
                break;
            default:
                break;
        }
    }

}
