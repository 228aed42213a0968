/*
 * Screen where a technician binds an Alipay account, either alone or together with an amount. Both
 * buttons report to onClick, which runs one of two request methods. Each method checks the inputs,
 * shows a loading dialog, and sends a request carrying the saved token. Both response callbacks
 * close that dialog and show a message through showDialog. The bind status label depends on the
 * cached technician's alipayNo. Of the two paths, only the plain bind path writes the new account
 * back to that cache and persists it.
 */
package dev.jk.com.piano.technician.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.entity.request.BindAlipayAmountReqEntity;
import dev.jk.com.piano.technician.entity.request.BindAlipayReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

import java.util.Iterator;
import java.util.Set;

/* Function:  技师绑定支付宝
 * remark: 技师绑定支付宝界面
 */
public class BindAlipayActivity extends BaseActivity {
    
    /**
     * Shows the current account: the "account" intent extra, or a dash when no account is cached.
     */
    @Bind(R.id.tv_alipay_account)
    TextView tvAlipayAccount;
    /**
     * Reads 已绑定 or 未绑定, depending on the cached technician's alipayNo.
     */
    @Bind(R.id.tv_status_bind_alipay)
    TextView tvStatusBindAlipay;
    /**
     * Account input read by both request methods.
     */
    @Bind(R.id.et_alipay_account)
    EditText etAlipayAccount;
    @Bind(R.id.btn_bind_alipay)
    Button btnBindAlipay;
    /**
     * Amount input, used only by the amount request after it passes DateUtil.isNumber.
     */
    @Bind(R.id.et_amount_bind_alipay)
    EditText etAmountBindAlipay;
    @Bind(R.id.btn_amount_bind_alipay)
    Button btnAmountBindAlipay;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        // Must run before initView, which reads the bound fields and would otherwise find them
        // null.
        ButterKnife.bind(this);
        initView();
    }
    
    private void initView() {
        initTitleBar(R.id.tb_bind_alipay, "绑定支付宝");
        // Both buttons use this activity as their listener, so their clicks arrive in onClick
        // below.
        btnBindAlipay.setOnClickListener(this);
        btnAmountBindAlipay.setOnClickListener(this);
        tvAlipayAccount.setText(getIntent().getStringExtra("account"));
        // An empty cached alipayNo replaces the intent's account text with a dash, so an account
        // passed in is not shown while nothing is bound.
        if (TextUtils.isEmpty(ApplicationApp.getCurrentTechnician().exInfo.alipayNo)) {
            tvStatusBindAlipay.setText("未绑定");
            tvAlipayAccount.setText("——");//当前账户支付宝号
        } else {
            tvStatusBindAlipay.setText("已绑定");
        }
        
    }
    
    //技师端绑定支付宝——接口请求
    private void bindAlipayRequest() {
        // A field holding only spaces is not empty to TextUtils.isEmpty, so that text is sent as
        // the account.
        if (TextUtils.isEmpty(etAlipayAccount.getText().toString())) {
            Toast.makeText(this, "请输入支付宝账号！", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // Read once before sending. The success callback stores this value, not whatever the
            // field holds when the response arrives.
            final String account = etAlipayAccount.getText().toString();
            BindAlipayReqEntity bindAlipayReqEntity = new BindAlipayReqEntity(account, SharePreferencesManager.getToken());
            // The request carries the type its response is read as: a MobileListWithObjectResponse
            // of Object.
            bindAlipayReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            // Shown before the request starts. Both callbacks dismiss it, so success or a data
            // failure each clear it.
            CirCleLoadingDialogUtil.showCircleProgressDialog(this, "请稍后");
            httpRequestManager.request(bindAlipayReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    // This success handler calls the superclass first; the amount request's
                    // success handler does not.
                    super.onRequestObjectSuccess(obj);
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    showDialog("支付宝账号已绑定");
                    // The cached technician is updated and saved as JSON so initView shows it as
                    // bound next time. The account stored is the one sent, even if the field was
                    // edited while waiting.
                    TechnicianInfoResEntity technicianInfoResEntity = ApplicationApp.getCurrentTechnician();
                    technicianInfoResEntity.exInfo.alipayNo = account;
                    SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(technicianInfoResEntity));
                }
                
                @Override
                public void onRequestDataFail(Set<String> messageSet) {
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    // Only the first message in the set is shown. An empty set or an empty first
                    // message shows no dialog.
                    Iterator<String> iterator = messageSet.iterator();
                    if (iterator.hasNext()) {
                        String errorMsg = iterator.next();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            showDialog(errorMsg);
                        }
                    }
                }
            }, mTokenDeadlineHandler);
        }
    }
    
    //技师端绑定支付宝账号并打入金额——接口请求
    private void bindAlipayAmountRequest() {//绑定支付宝账号打入金额
        if (TextUtils.isEmpty(etAlipayAccount.getText().toString())) {
            Toast.makeText(this, "请输入支付宝账号！", Toast.LENGTH_SHORT).show();
        } else if (!DateUtil.isNumber(etAmountBindAlipay.getText().toString())) {
            Toast.makeText(this, "请输入打入金额！", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // The account is read here, when the request is built, and not captured separately as
            // in bindAlipayRequest.
            BindAlipayAmountReqEntity bindAlipayAmountReqEntity = new BindAlipayAmountReqEntity(etAlipayAccount.getText().toString(), Float.parseFloat(etAmountBindAlipay.getText().toString()), SharePreferencesManager.getToken());
            bindAlipayAmountReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            CirCleLoadingDialogUtil.showCircleProgressDialog(this, "请稍后");
            httpRequestManager.request(bindAlipayAmountReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    // The cached technician is left unchanged here, so initView's status label
                    // does not reflect this binding.
                    showDialog("支付宝账号绑定成功");
                }
                
                @Override
                public void onRequestDataFail(Set<String> messageSet) {
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Iterator<String> iterator = messageSet.iterator();
                    if (iterator.hasNext()) {
                        // The first message is passed on as it is. showDialog itself drops it when
                        // it is empty.
                        showDialog(iterator.next());
                    }
                }
            }, mTokenDeadlineHandler);
        }
    }
    
    
    //Dialog显示
    private void showDialog(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            // Double quotes are stripped from the message, so "\"失败\"" is shown as 失败. The dialog
            // has no title, an empty cancel label and one 我知道了 button. Back cannot cancel it, and
            // its empty listener callbacks add no further action.
            ConfirmDialogUtil.showConfirmDialog(this, null, message.replace("\"", ""), "", "我知道了")
                    .setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                        @Override
                        public void sureClick() {
                        }
                        
                        @Override
                        public void cancelClick() {
                        }
                    }).setCancelable(false);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        // Base class handling runs first. Ids other than the two buttons do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_bind_alipay:
                bindAlipayRequest();
                break;
            case R.id.btn_amount_bind_alipay:
                bindAlipayAmountRequest();
                break;
            default:
                break;
        }
    }
}
