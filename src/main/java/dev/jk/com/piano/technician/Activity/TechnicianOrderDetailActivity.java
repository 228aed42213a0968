/*
 * Shows one carry or repair order to a technician and lets them cancel it, price it, re-price it,
 * call the customer or share it. onCreate inflates and binds the views, wires the click handlers,
 * then reads the order number from the launching Intent and requests the order details. The
 * success callback fills the screen and stores the response and the customer's phone in fields
 * that onClick reads later. The order's state number decides which panels and buttons are visible.
 * Cancel, price and re-price each send a request and, on success, return RESULT_OK and close the
 * screen.
 */
package dev.jk.com.piano.technician.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.OrderDetailReqEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.MakePriceReqEntity;
import dev.jk.com.piano.technician.entity.request.ReMakePriceReqEntity;
import dev.jk.com.piano.technician.entity.request.TechnicianCancelOrderReqEntity;
import dev.jk.com.piano.user.entity.response.OrderDetailResEntity;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

/**
 * mContext, titleBar, initTitleBar, mTokenDeadlineHandler and the base onClick are inherited from
 * BaseActivity.
 */
public class TechnicianOrderDetailActivity extends BaseActivity {
    @Bind(R.id.ll_order_status_order_detail)
    LinearLayout llOrderStatus;
    @Bind(R.id.tv_order_number_detail)
    TextView tvOrderNumberDetail;
    @Bind(R.id.tv_order_status_detail)
    TextView tvOrderStatusDetail;
    @Bind(R.id.tv_name_order_detail)
    TextView tvName;
    @Bind(R.id.tv_telephone_order_detail)
    TextView tvTelephone;
    @Bind(R.id.iv_contact_order_detail)
    ImageView ivContact;
    @Bind(R.id.iv_order_type_order_detail)
    ImageView ivOrderType;
    @Bind(R.id.tv_order_name_order_detail)
    TextView tvOrderName;
    @Bind(R.id.tv_order_start_address_order_detail)
    TextView tvOrderStartAddress;
    @Bind(R.id.rl_start_location_order_detail)
    RelativeLayout rlStartLocation;
    @Bind(R.id.tv_end_order_address_order_detail)
    TextView tvEndOrderAddress;
    @Bind(R.id.tv_instruments_order_detail)
    TextView tvInstruments;
    @Bind(R.id.tv_date_order_order_detail)
    TextView tvDate;
    @Bind(R.id.tv_price_order_detail)
    TextView tvPrice;
    @Bind(R.id.tv_description_order_detail_technician)
    TextView tvDescription;
    @Bind(R.id.btn_cancel_order_detail_technician)
    Button btnCancel;
    @Bind(R.id.btn_mark_price_detail_technician)
    Button btnMarkPrice;
    @Bind(R.id.btn_mark_price_again_detail_technician)
    Button btnMarkPriceAgain;
    @Bind(R.id.rl_make_price)
    RelativeLayout rlMakePrice;
    @Bind(R.id.et_price_order_detail)
    EditText etPrice;
    @Bind(R.id.ll_comment_order_detail_technician)
    LinearLayout llComment;
    @Bind(R.id.rb_order_detail_technician)
    RatingBar rbOrderDetail;
    @Bind(R.id.tv_comment_order_detail_technician)
    TextView tvComment;
    @Bind(R.id.ll_operate_order_detail_technician)
    LinearLayout llOperateTechnician;
    @Bind(R.id.ll_wait_confirm_service)
    LinearLayout llWaitConfirmService;

    /**
     * Comes from the "orderNo" Intent extra and is sent with the detail, cancel, price and
     * re-price requests.
     */
    private String mOrderNo;
    /**
     * Set from the detail response; it stays null until the details load, and callPhone treats
     * that as nothing to dial.
     */
    private String mTelephone;
    /**
     * Latest detail response; it stays null until the request succeeds, which is why the share
     * handler checks it first.
     */
    private OrderDetailResEntity mOrderDetailResEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding searches the inflated
        // layout. Binding must come before initView, which sets listeners on the bound views.
        setContentView(R.layout.activity_technician_order_detail);
        ButterKnife.bind(this);
        initView();
        // initData runs last, so the response callback always finds the views already bound.
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_technician_order_detail, "订单详情");
        // The title bar's right image button becomes the share button handled in onClick under
        // img_btn_right_include_title.
        titleBar.imgBtnRight.setVisibility(View.VISIBLE);
        titleBar.imgBtnRight.setImageResource(R.mipmap.ic_share);
        // The activity itself is the listener for all five views, so onClick tells them apart by
        // view id.
        titleBar.imgBtnRight.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnMarkPrice.setOnClickListener(this);
        btnMarkPriceAgain.setOnClickListener(this);
    }

    private void orderDetailRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        OrderDetailReqEntity orderDetailReqEntity = new OrderDetailReqEntity(mOrderNo, SharePreferencesManager.getToken());
        // The TypeToken makes the request manager parse the reply as a
        // MobileListWithObjectResponse wrapping an OrderDetailResEntity, which is the object
        // passed to onRequestObjectSuccess.
        orderDetailReqEntity.mType = new TypeToken<MobileListWithObjectResponse<OrderDetailResEntity>>() {
        }.getType();
        httpRequestManager.request(orderDetailReqEntity, new OnResponseListener<OrderDetailResEntity>(mContext) {
            @Override
            public void onRequestObjectSuccess(OrderDetailResEntity obj) {
                super.onRequestObjectSuccess(obj);
                // Kept for the share button, which reads info.type and info.instruName from it.
                mOrderDetailResEntity = obj;
                OrderDetailResEntity.Info info = obj.info;
                tvOrderNumberDetail.setText("订单号：" + obj.orderNo);
                // The rest of the screen is filled only when info is present. If it is null,
                // only the order number changes.
                if (info != null) {
                    tvName.setText(info.cusName);
                    mTelephone = info.cusTel;
                    tvTelephone.setText(mTelephone);
                    // Type 1 is a carry order and shows the start row, built by joining
                    // carryInfo's province, city and address. Every other type is treated as
                    // repair and hides the start row.
                    if (info.type == 1) {
                        ivOrderType.setImageResource(R.mipmap.ic_order_carry);
                        tvOrderName.setText("乐器搬运");
                        rlStartLocation.setVisibility(View.VISIBLE);
                        tvOrderStartAddress.setText(obj.carryInfo.provinceFrom.toString() + obj.carryInfo.cityFrom.toString() + obj.carryInfo.addressFrom);
                    } else {
                        ivOrderType.setImageResource(R.mipmap.ic_order_repair);
                        tvOrderName.setText("乐器维修");
                        rlStartLocation.setVisibility(View.GONE);
                    }
                    tvEndOrderAddress.setText(info.province + info.city + info.address);
                    // Name and model are joined by a single space, for example "Piano" and "U3"
                    // give "Piano U3".
                    tvInstruments.setText(info.instruName + " " + info.instruModel);
                    tvDate.setText(info.createdDtm);
                    // Each state branch sets the banner colour and text and toggles the panels. A
                    // state outside 0, 5 and 6 to 9 changes none of them, so the layout's defaults
                    // stay visible. State 0 is awaiting a price: the price input, cancel and
                    // first-price buttons show, and the price reads as not yet priced.
                    if (info.state == 0) {
                        llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                        tvOrderStatusDetail.setText("等待定价");
                        btnCancel.setVisibility(View.VISIBLE);
                        btnMarkPrice.setVisibility(View.VISIBLE);
                        btnMarkPriceAgain.setVisibility(View.GONE);
                        tvPrice.setText("未定价");
                        llComment.setVisibility(View.GONE);
                        rlMakePrice.setVisibility(View.VISIBLE);
                        llOperateTechnician.setVisibility(View.VISIBLE);
                        llWaitConfirmService.setVisibility(View.GONE);
                    } else if (info.state == 5) {
                        llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                        tvOrderStatusDetail.setText("等待付款");
                        btnCancel.setVisibility(View.VISIBLE);
                        btnMarkPrice.setVisibility(View.GONE);
                        btnMarkPriceAgain.setVisibility(View.VISIBLE);
                        tvPrice.setText(String.format("￥%s", info.amount));
                        llComment.setVisibility(View.GONE);
                        rlMakePrice.setVisibility(View.VISIBLE);
                        llOperateTechnician.setVisibility(View.VISIBLE);
                        llWaitConfirmService.setVisibility(View.GONE);
                    } else if (info.state == 6) {
                        llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                        tvOrderStatusDetail.setText("买家已付款");
                        tvPrice.setText(String.format("￥%s", info.amount));
                        llOperateTechnician.setVisibility(View.GONE);
                        rlMakePrice.setVisibility(View.GONE);
                        llComment.setVisibility(View.GONE);
                        llWaitConfirmService.setVisibility(View.VISIBLE);
                    } else if (info.state == 7 || info.state == 8) {
                        llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorGray));
                        tvOrderStatusDetail.setText("订单已取消");
                        tvPrice.setText(String.format("￥%s", info.amount));
                        llOperateTechnician.setVisibility(View.GONE);
                        rlMakePrice.setVisibility(View.GONE);
                        llComment.setVisibility(View.GONE);
                        llWaitConfirmService.setVisibility(View.GONE);
                    } else if (info.state == 9) {
                        llOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTechnicianLabel));
                        tvOrderStatusDetail.setText("订单已完成");
                        tvPrice.setText(String.format("￥%s", info.amount));
                        llOperateTechnician.setVisibility(View.GONE);
                        rlMakePrice.setVisibility(View.GONE);
                        // A null star means the customer has not rated yet, so the wait panel
                        // shows instead of the comment. Otherwise the star is unboxed into the
                        // rating bar.
                        if (info.star == null) {
                            llComment.setVisibility(View.GONE);
                            llWaitConfirmService.setVisibility(View.VISIBLE);
                        } else {
                            llComment.setVisibility(View.VISIBLE);
                            tvComment.setText(info.comment);
                            rbOrderDetail.setRating(info.star);
                            llWaitConfirmService.setVisibility(View.GONE);
                        }
                    }
                    // A null or empty customer note falls back to "无" (none).
                    if (TextUtils.isEmpty(info.cusComment)) {
                        tvDescription.setText("无");
                    } else {
                        tvDescription.setText(info.cusComment);
                    }
                }

            }

        }, mTokenDeadlineHandler);
    }

    private void initData() {
        // getStringExtra gives null when the extra is missing, and the request is still sent.
        mOrderNo = getIntent().getStringExtra("orderNo");
        orderDetailRequest();
    }

    public void cancelOrder(String orderNo) {
        // The loading dialog opens before the request and is dismissed in the success callback.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "取消订单中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianCancelOrderReqEntity technicianCancelOrderReqEntity = new TechnicianCancelOrderReqEntity(orderNo, SharePreferencesManager.getToken());
        // The reply body is not used, so it is parsed as a plain Object.
        technicianCancelOrderReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(technicianCancelOrderReqEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(mContext, "订单取消成功！", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the launching screen that the order changed, and finish closes
                // this screen instead of leaving stale state on view.
                setResult(RESULT_OK);
                finish();
            }
        }, new TokenDeadlineHandler(mContext));
    }

    /**
     * Same flow as cancelOrder, but it sends the price in a MakePriceReqEntity; onClick calls it
     * only after the price and Alipay checks pass.
     */
    public void makePrice(String orderNo, float price) {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "定价中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        MakePriceReqEntity makePriceReqEntity = new MakePriceReqEntity(orderNo, price, SharePreferencesManager.getToken());
        makePriceReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(makePriceReqEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(mContext, "定价成功！", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        }, mTokenDeadlineHandler);
    }

    /**
     * Used for state 5 orders; it mirrors makePrice with a ReMakePriceReqEntity and its own
     * success toast.
     */
    public void reMakePrice(String orderNo, float price) {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "定价中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        ReMakePriceReqEntity reMakePriceReqEntity = new ReMakePriceReqEntity(orderNo, price, SharePreferencesManager.getToken());
        reMakePriceReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(reMakePriceReqEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(mContext, "重新定价成功！", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        }, mTokenDeadlineHandler);
    }

    /**
     * 拨打电话
     *
     * @param telephone
     */
    private void callPhone(String telephone) {
        // A null or empty number returns without starting anything, for example when the contact
        // icon is tapped before the details load.
        if (TextUtils.isEmpty(telephone)) {
            return;
        } else {
            // ACTION_CALL places the call directly instead of opening the dialer, and Android
            // requires the CALL_PHONE permission for it.
            Intent phoneIntent = new Intent(
                    Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
            startActivity(phoneIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class still handles its own ids; the switch then
        // handles this screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel_order_detail_technician:
                // The cancel request starts only from sureClick. cancelClick does nothing, so
                // dismissing the dialog leaves the order untouched.
                ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(mContext, null, "您确定取消订单吗？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        cancelOrder(mOrderNo);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                break;
            case R.id.btn_mark_price_detail_technician:
                // The text must pass DateUtil.isNumber before the later Float.parseFloat.
                // Otherwise a toast asks for a price and nothing is sent.
                if (!DateUtil.isNumber(etPrice.getText().toString())) {
                    Toast.makeText(this, "请输入价格！", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Pricing requires an Alipay account on the current technician. When alipayNo is
                // null or empty, the dialog offers to open BindAlipayActivity, and the price is
                // not sent, so the technician must tap again after binding.
                if (TextUtils.isEmpty(ApplicationApp.getCurrentTechnician().exInfo.alipayNo)) {
                    ConfirmDialogUtil.showConfirmDialog(this,
                            "提示",
                            "支付宝未绑定请先去绑定支付宝",
                            "取消",
                            "去绑定"
                    ).setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                        @Override
                        public void sureClick() {
                            startActivity(new Intent(TechnicianOrderDetailActivity.this, BindAlipayActivity.class));
                        }

                        @Override
                        public void cancelClick() {

                        }
                    }).show();
                    break;
                }
                // For example, "150.5" in the field is sent as 150.5f.
                makePrice(mOrderNo, Float.parseFloat(etPrice.getText().toString()));
                break;
            case R.id.btn_mark_price_again_detail_technician:
                // The same two checks as the first-price button apply here, ending in reMakePrice
                // instead.
                if (!DateUtil.isNumber(etPrice.getText().toString())) {
                    Toast.makeText(this, "请输入价格！", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(ApplicationApp.getCurrentTechnician().exInfo.alipayNo)) {
                    ConfirmDialogUtil.showConfirmDialog(this,
                            "提示",
                            "支付宝未绑定请先去绑定支付宝",
                            "取消",
                            "去绑定"
                    ).setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                        @Override
                        public void sureClick() {
                            startActivity(new Intent(TechnicianOrderDetailActivity.this, BindAlipayActivity.class));
                        }

                        @Override
                        public void cancelClick() {

                        }
                    }).show();
                    break;
                }
                reMakePrice(mOrderNo, Float.parseFloat(etPrice.getText().toString()));
                break;
            case R.id.iv_contact_order_detail:
                callPhone(mTelephone);
                break;
            case R.id.img_btn_right_include_title:
                // The order details may not have loaded yet
                if (mOrderDetailResEntity == null || mOrderDetailResEntity.info == null) {
                    break;
                }
                String isCarryStr;
                // Uses carry wording for type 1 and repair wording otherwise, matching the type
                // rule in the detail callback.
                if (mOrderDetailResEntity.info.type == 1) {
                    isCarryStr = "搬运";
                } else {
                    isCarryStr = "维修";
                }
                String shareText = "我为" + mOrderDetailResEntity.info.instruName + isCarryStr + ",通过 音律工坊 又赚一笔，真是太方便了";
                new UniqueUtil().umengShare(this, shareText);
                break;
        }
    }
}
