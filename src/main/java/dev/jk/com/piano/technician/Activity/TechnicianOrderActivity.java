/*
 * Shows the technician's orders as a paged list with pull-to-refresh, load-more and a status
 * filter. Every load goes through orderRequest, which sends the current mPageNo, mState and stored
 * token. Its success handler replaces the list when the server reports page 1 and appends
 * otherwise, then sets the empty panel and load-more. Pull-to-refresh, a cancelled order and a
 * RESULT_OK return each reset mPageNo to 1 before reloading, while load-more raises it. The filter
 * picked in ChooseOrderStatusActivity is kept in mState and mStateStr, and every later request
 * uses it.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.ChooseOrderStatusActivity;
import dev.jk.com.piano.common.OrderResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.TechnicianCancelOrderReqEntity;
import dev.jk.com.piano.technician.entity.request.TechnicianOrderReqEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

import java.util.ArrayList;

/**
 * 技术员端，我的订单列表页
 */
public class TechnicianOrderActivity extends BaseActivity {

    @Bind(R.id.pcfl_order_technician)
    PtrClassicFrameLayout ptrClassicFrameLayout;//下拉刷新

    @Bind(R.id.lv_order_technician)
    ListView lvOrderTechnician;//订单列表

    /**
     * Holds the rows of every loaded page in order, and is cleared only when a page-1 response
     * arrives.
     */
    QuickAdapter<OrderResEntity> mAdapter;//adapter

    /**
     * The page the next request asks for. Load-more raises it before requesting and a failed
     * request lowers it again, e.g. 2 → 3 → back to 2.
     */
    private int mPageNo = 1;//界面分页，默认第一页
    private int mIsHasNext;//是否有下一页，0无，其他有
    /**
     * Label shown on the title bar's right button and handed to the status chooser; it starts as
     * 全部 to match mState starting as null.
     */
    private String mStateStr ="全部";
    /**
     * null means no status filter. It becomes null again when the chooser answers with -1 or
     * without orderState.
     */
    private Integer mState = null;//列表显示的订单状态
    @Bind(R.id.ll_no_data_technician_order)
    LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_order);
        ButterKnife.bind(this);
        // Runs before initData, so the token read in orderRequest is read after this call.
        SharePreferencesManager.init();
        initView();
        initData();

    }

    private void initView() {
        initTitleBar(R.id.tb_order_technician,"我的订单",null,"全部");
        // The right button opens the status chooser through onClick below.
        titleBar.btnRight.setOnClickListener(this);
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<OrderResEntity>(mContext,R.layout.item_online_order) {
                @Override
                protected void convert(BaseAdapterHelper helper, final OrderResEntity item) {
                    OrderResEntity.Info info = item.info;
                    // Only type 1 (carry) orders show the start address row, built from
                    // carryInfo's province, city and address. Every other type is shown as a
                    // repair with that row hidden, and carryInfo is not read.
                    if (info.type == 1) {
                        helper.setImageResource(R.id.iv_order_type_online_item,R.mipmap.ic_order_carry);
                        helper.setText(R.id.tv_order_type_name_online_item,"乐器搬运");
                        helper.setVisible(R.id.rl_start_location_order_online_item,true);
                        helper.setText(R.id.tv_order_start_address_online_item,
                                item.carryInfo.provinceFrom+item.carryInfo.cityFrom+item.carryInfo.addressFrom);
                    } else {
                        helper.setImageResource(R.id.iv_order_type_online_item,R.mipmap.ic_order_repair);
                        helper.setText(R.id.tv_order_type_name_online_item,"乐器维修");
                        helper.setVisible(R.id.rl_start_location_order_online_item,false);
                    }

                    //订单状态 0待定价,5待付款，6已付款,7、8已取消，9已完成
                    if (info.state == 0) {
                        helper.setText(R.id.tv_order_status_online_item,"等待定价");
                        helper.setVisible(R.id.btn_cancel_order_online_item,true);
                        helper.setVisible(R.id.btn_make_price_item,true);
                        helper.setVisible(R.id.btn_make_price_again_item,false);
                        helper.setText(R.id.tv_price_order_online_item,"未定价");
                    } else if (info.state == 5) {
                        helper.setText(R.id.tv_order_status_online_item,"等待付款");
                        helper.setVisible(R.id.btn_cancel_order_online_item,true);
                        helper.setVisible(R.id.btn_make_price_item,false);
                        helper.setVisible(R.id.btn_make_price_again_item,true);
                        helper.setText(R.id.tv_price_order_online_item,"￥"+info.amount);
                    } else if (info.state == 6) {
                        helper.setText(R.id.tv_order_status_online_item,"买家已付款");
                        helper.setVisible(R.id.btn_cancel_order_online_item,false);
                        helper.setVisible(R.id.btn_make_price_item,false);
                        helper.setVisible(R.id.btn_make_price_again_item,false);
                        helper.setText(R.id.tv_price_order_online_item,"￥"+info.amount);
                    } else if (info.state == 7 || info.state == 8) {
                        helper.setText(R.id.tv_order_status_online_item,"订单已取消");
                        helper.setVisible(R.id.btn_cancel_order_online_item,false);
                        helper.setVisible(R.id.btn_make_price_item,false);
                        helper.setVisible(R.id.btn_make_price_again_item,false);
                        helper.setText(R.id.tv_price_order_online_item,"￥"+info.amount);
                    } else if (info.state == 9) {
                        helper.setText(R.id.tv_order_status_online_item,"订单已完成");
                        helper.setVisible(R.id.btn_cancel_order_online_item,false);
                        helper.setVisible(R.id.btn_make_price_item,false);
                        helper.setVisible(R.id.btn_make_price_again_item,false);
                        helper.setText(R.id.tv_price_order_online_item,"￥"+info.amount);
                    }
                    helper.setText(R.id.tv_end_order_address_online_item,info.province+info.city+info.address);
                    helper.setText(R.id.tv_instruments_order_online_item,info.instruName+" "+info.instruModel);
                    helper.setText(R.id.tv_date_order_online_item,info.createdDtm);
                    // Cancel first asks for confirmation. Only sureClick sends the cancel request;
                    // cancelClick does nothing.
                    helper.setOnClickListener(R.id.btn_cancel_order_online_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //取消订单
                            ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(mContext,
                                    null,"您确定取消订单吗？");
                            confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                                @Override
                                public void sureClick() {
                                    cancelOrder(item.orderNo);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                        }
                    });
                    // Both price buttons open the detail page with request code 0, the same as a
                    // row tap. A RESULT_OK from there therefore reloads page 1 with the current
                    // filter.
                    helper.setOnClickListener(R.id.btn_make_price_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, TechnicianOrderDetailActivity.class);
                            intent.putExtra("orderNo",item.orderNo);
                            startActivityForResult(intent,0);
                        }
                    });
                    helper.setOnClickListener(R.id.btn_make_price_again_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, TechnicianOrderDetailActivity.class);
                            intent.putExtra("orderNo",item.orderNo);
                            startActivityForResult(intent,0);
                        }
                    });
                }
            };
        }
        lvOrderTechnician.setAdapter(mAdapter);
        lvOrderTechnician.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A position equal to the adapter count lies past the last order, such as a row
                // the list adds after its items. It is ignored so getItem is never asked for an
                // index out of range.
                if (position != mAdapter.getCount()) {
                    OrderResEntity item = mAdapter.getItem(position);
                    Intent intent = new Intent(mContext, TechnicianOrderDetailActivity.class);
                    intent.putExtra("orderNo",item.orderNo);
                    startActivityForResult(intent,0);
                }
            }
        });

        //下拉刷新
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, so its response replaces the list instead
                // of adding to it.
                mPageNo = 1;
                orderRequest(mState);
            }
        });
        //设置加载更多监听
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the page after the last one requested; e.g. with pages 1 and 2 shown,
                // it requests page 3.
                mPageNo++;
                orderRequest(mState);
            }
        });
    }

    private void initData() {
        //请求数据
        orderRequest(mState);
    }

    /**
     * 订单列表请求
     */
    public void orderRequest(Integer state) {
        //请求数据
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext,"加载中");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // The state is passed as given, null included, together with mPageNo as it reads at this
        // moment and the stored token.
        TechnicianOrderReqEntity technicianOrderReqEntity = new TechnicianOrderReqEntity(state ,null,
                mPageNo,SharePreferencesManager.getToken());
        // mType carries the full generic response type. The anonymous TypeToken subclass keeps
        // OrderResEntity in that type at runtime, which a plain class literal would lose.
        technicianOrderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderResEntity>>() {
        }.getType();
        TokenDeadlineHandler tokenDeadlineHandler = new TokenDeadlineHandler(mContext);
        httpRequestManager.request(technicianOrderReqEntity, new OnResponseListener<OrderResEntity>(mContext){
            @Override
            public void onRequestObjectWithListSuccess(OrderResEntity obj, ArrayList<OrderResEntity> list, MobilePageInfo pageInfo) {
                super.onRequestObjectWithListSuccess(obj, list, pageInfo);
                ptrClassicFrameLayout.refreshComplete();
                mIsHasNext = pageInfo.hasNext;
                // The page number reported by the server, not mPageNo, decides between the two
                // cases: page 1 clears the old rows first, and any other page adds to the end.
                if (pageInfo.page != 1) {
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.clear();
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // The empty panel shows only when nothing is loaded at all. An empty later page
                // that follows earlier rows keeps the panel hidden.
                if(list.size() == 0 && mAdapter.getCount() == 0){
                    llNoData.setVisibility(View.VISIBLE);
                }else {
                    llNoData.setVisibility(View.GONE);
                }
                // When hasNext is 0, load-more is turned off. After a later page it also signals
                // that no more is coming, while on page 1 it is only disabled. Any other value
                // enables load-more and marks it ready for the next page.
                if (mIsHasNext == 0) {
                    if (pageInfo.page != 1) {
                        //没有更多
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
                // A failed page-1 request leaves mPageNo at 1; only a failed later page steps it
                // back, e.g. 3 to 2.
                if (mPageNo > 1) {
                    mPageNo--;
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
            }
        },tokenDeadlineHandler);
    }

    /**
     *  取消订单
     */
    public void cancelOrder(String orderNo) {
        //请求数据
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // Sends the order number with the stored token. No loading dialog is shown for this
        // request.
        TechnicianCancelOrderReqEntity technicianCancelOrderReqEntity = new TechnicianCancelOrderReqEntity(orderNo,
                SharePreferencesManager.getToken());
        technicianCancelOrderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(technicianCancelOrderReqEntity, new OnResponseListener<Object>(mContext){
            @Override
            public void onRequestObjectSuccess(Object obj) {
                Toast.makeText(TechnicianOrderActivity.this,"订单取消成功！",Toast.LENGTH_SHORT).show();
                mPageNo = 1;
                orderRequest(mState);
            }
        },new TokenDeadlineHandler(mContext));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any RESULT_OK, from the chooser or from the detail
        // page, reloads page 1. Only the chooser answers with data, "orderStatus" and
        // "orderState"; the detail page answers without, and the filter stays.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                mStateStr = data.getStringExtra("orderStatus");
                // The chooser's label replaces the right button's text and becomes the label
                // passed on the next chooser visit.
                titleBar.btnRight.setText(mStateStr);
                // A missing orderState defaults to -1 and is mapped to null, the same unfiltered
                // value mState starts with.
                mState = data.getIntExtra("orderState", -1);
                if (mState == -1) {
                    mState = null;
                }
            }
            mPageNo = 1;
            orderRequest(mState);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_right_include_title:
                Intent intent = new Intent(mContext, ChooseOrderStatusActivity.class);
                // The current label goes to the chooser. It answers through onActivityResult with
                // request code 0, the same code the detail page uses.
                intent.putExtra("orderStatus",mStateStr);
                startActivityForResult(intent,0);
                break;
            default:
                break;
        }
    }
}
