/*
 * Shows an order summary taken from intent extras and pays it through Alipay or WeChat, depending
 * on the radio button. Both paths first ask the server for payment data keyed by the order number
 * while a loading dialog shows. Alipay then runs on a worker thread and its result is handled on
 * the UI thread: status 9000 leads to payOrderRequest, which confirms the payment with the server
 * and finishes the screen, and any other status leads to unpaid. WeChat parameters are handed to
 * the WeChat app, and this screen only reacts when that hand-off fails.
 */
package dev.jk.com.piano.application.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.entity.request.AlipayReqEntity;
import dev.jk.com.piano.technician.entity.request.WeChatReqEntity;
import dev.jk.com.piano.technician.entity.response.WeChatResEntity;
import dev.jk.com.piano.user.entity.requsest.PayReqEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

/**
 * 选择支付方式并付款：支付宝或微信。支付成功后向服务器确认付款并关闭界面。
 */
public class PaySelectActivity extends BaseActivity {

    @Bind(R.id.tv_type_pay_select)
    TextView tvType;
    @Bind(R.id.tv_order_no_pay_select)
    TextView tvOrderNo;
    @Bind(R.id.tv_instruments_pay_select)
    TextView tvInstruments;
    @Bind(R.id.tv_address_pay_select)
    TextView tvAddress;
    @Bind(R.id.tv_date_pay_select)
    TextView tvDate;
    @Bind(R.id.tv_money_pay_select)
    TextView tvMoney;
    @Bind(R.id.rb_alipay_pay_select)
    RadioButton rbAlipay;
    @Bind(R.id.btn_pay_select)
    Button btnPay;

    /**
     * Read once from the intent in initView and used by all three requests.
     */
    private String mOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.tb_pay_select, "订单支付");
        // Null when the caller passed no orderNo; the requests then carry null.
        mOrderNo = getIntent().getStringExtra("orderNo");
        // 订单类型：1为搬运，其余为维修
        tvType.setText(getIntent().getIntExtra("type", 0) == 1 ? "乐器搬运" : "乐器维修");
        tvOrderNo.setText("订单编号：" + mOrderNo);
        tvInstruments.setText(getIntent().getStringExtra("instruments"));
        tvAddress.setText(getIntent().getStringExtra("address"));
        tvDate.setText("下单时间：" + getIntent().getStringExtra("date"));
        // A missing amount defaults to 0 and shows as "￥0.0". The float is printed as Java formats
        // it, so 12.5 shows "￥12.5".
        tvMoney.setText("￥" + getIntent().getFloatExtra("money", 0f));
        // BaseActivity's onClick runs first through super, then the switch below.
        btnPay.setOnClickListener(this);
    }

    //支付宝支付：取得服务器生成的订单信息后交给支付宝
    private void alipayRequest() {
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在支付……");
        AlipayReqEntity alipayReqEntity = new AlipayReqEntity(mOrderNo);
        // mType tells the HTTP layer how to parse the reply; here data is the signed order string
        // for the Alipay SDK.
        alipayReqEntity.mType = new TypeToken<MobileListWithObjectResponse<String>>() {
        }.getType();
        HttpRequestManager.getHttpRequestManager().request(alipayReqEntity, new OnResponseListener<String>(mContext) {
            @Override
            public void onRequestObjectSuccess(final String orderInfo) {
                super.onRequestObjectSuccess(orderInfo);
                // 支付宝的支付不能在主线程调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user leaves the Alipay flow, then returns the
                        // result as a map.
                        final Map<String, String> result = new PayTask(PaySelectActivity.this).payV2(orderInfo, true);
                        // The result goes back to the UI thread because both follow-ups touch the
                        // dialog and show toasts.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only "9000" counts as paid. The loading dialog stays up through
                                // the confirmation request, which dismisses it on success.
                                if ("9000".equals(result.get("resultStatus"))) {
                                    payOrderRequest();
                                } else {
                                    unpaid();
                                }
                            }
                        });
                    }
                }).start();
            }
        }, mTokenDeadlineHandler);
    }

    //微信支付：取得服务器生成的支付参数后交给微信
    private void weChatRequest() {
        // Kept final so the response listener below can use it.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WeChatAppId);
        // Checked before any dialog or request starts, so nothing needs undoing when WeChat is
        // absent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "正在支付……");
        WeChatReqEntity weChatReqEntity = new WeChatReqEntity(mOrderNo);
        weChatReqEntity.mType = new TypeToken<MobileListWithObjectResponse<WeChatResEntity>>() {
        }.getType();
        HttpRequestManager.getHttpRequestManager().request(weChatReqEntity, new OnResponseListener<WeChatResEntity>(mContext) {
            @Override
            public void onRequestObjectSuccess(WeChatResEntity obj) {
                super.onRequestObjectSuccess(obj);
                // Dismissed before handing over to WeChat, because payOrderRequest is not called
                // on this path.
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                PayReq req = new PayReq();
                req.appId = obj.appid;
                req.partnerId = obj.partnerid;
                req.prepayId = obj.prepayid;
                req.nonceStr = obj.noncestr;
                req.timeStamp = obj.timestamp;
                // Fixed package value that the WeChat SDK expects for app payments.
                req.packageValue = "Sign=WXPay";
                req.sign = obj.sign;
                // false means the request could not be handed to WeChat, so the order stays
                // unpaid.
                if (!api.sendReq(req)) {
                    unpaid();
                }
            }
        }, mTokenDeadlineHandler);
    }

    //支付成功后向服务器确认付款
    private void payOrderRequest() {
        // Sends the order number together with the saved token.
        PayReqEntity payReqEntity = new PayReqEntity(mOrderNo, SharePreferencesManager.getToken());
        payReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        HttpRequestManager.getHttpRequestManager().request(payReqEntity, new OnResponseListener<Object>(mContext) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                super.onRequestObjectSuccess(obj);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(PaySelectActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                // Closes the screen only after the server accepts the confirmation.
                finish();
            }
        }, mTokenDeadlineHandler);
    }

    //未完成支付：订单仍为待付款
    private void unpaid() {
        // Closes the loading dialog that either payment path may have left open.
        CirCleLoadingDialogUtil.dismissCircleProgressDialog();
        Toast.makeText(this, "支付未完成，订单仍为待付款", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay_select:
                // Every state other than Alipay checked, including nothing checked, goes to
                // WeChat.
                if (rbAlipay.isChecked()) {
                    alipayRequest();
                } else {
                    weChatRequest();
                }
                break;
        }
    }
}
