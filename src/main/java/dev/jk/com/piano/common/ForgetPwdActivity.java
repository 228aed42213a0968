/*
 * Password reset screen that works in two steps. Tapping the code button sends the phone number;
 * on success it stores the returned valiToken and starts a 60 count on the button. Tapping reset
 * validates all fields, shows a loading dialog and sends the new password, phone, code and the
 * stored token. On success it saves the access and refresh tokens, closes the dialog and opens the
 * login screen. Both requests go through HttpRequestManager with the token-expiry handler from
 * BaseActivity.
 */
package dev.jk.com.piano.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.utils.CountDownUtil;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    @Bind(R.id.et_phone_forget_pwd)
    EditText etPhone;
    @Bind(R.id.et_verify_code_forget_pwd)
    EditText etVerifyCode;
    @Bind(R.id.btn_verify_code_forget_pwd)
    Button btnVerifyCode;
    @Bind(R.id.et_pwd_forget_pwd)
    EditText etPwd;
    @Bind(R.id.et_pwd_again_forget_pwd)
    EditText etPwdAgain;
    @Bind(R.id.btn_forget_pwd)
    Button btnForgetPwd;

    //验证码接口返回的令牌
    private String mValiToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.tb_forget_pwd, "忘记密码");

        btnVerifyCode.setOnClickListener(this);
        btnForgetPwd.setOnClickListener(this);
    }

    /**验证输入填写输入项**/
    private boolean checkValue(){
        // The checks run in order and only the first failure shows a message. The method returns
        // true only when every field passes, including an exact match of the two passwords.
        boolean checked = false;
        if (!DateUtil.isPhomeSize(etPhone.getText().toString())){
            Toast.makeText(this,"电话号码错误",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPhone.getText().toString())){
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etVerifyCode.getText().toString())){
            Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPwd.getText().toString())){
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPwdAgain.getText().toString())){
            Toast.makeText(this, "请再次输入密码！", Toast.LENGTH_SHORT).show();
        }else if (!etPwdAgain.getText().toString().equals(etPwd.getText().toString())){
            Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
        }else {
            checked = true;
        }
        return checked;
    }

    private void verifyCodeRequest(){
        // Only emptiness is checked here, not the format rule that checkValue applies.
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            ForgetPwdVerifyCodeReqEntity forgetPwdVerifyCodeReqEntity = new ForgetPwdVerifyCodeReqEntity(etPhone.getText().toString());
            // getType returns mType, so this tells the response handling to expect
            // MobileListWithObjectResponse wrapping a VerifyCodeResEntity, which is what
            // onRequestObjectSuccess receives.
            forgetPwdVerifyCodeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<VerifyCodeResEntity>>(){}.getType();
            httpRequestManager.request(forgetPwdVerifyCodeReqEntity,new OnResponseListener<VerifyCodeResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(VerifyCodeResEntity obj) {
                    mValiToken = obj.valiToken;
                    Toast.makeText(ForgetPwdActivity.this,"验证码发送成功！",Toast.LENGTH_SHORT).show();
                    // Runs only after a successful send, and hands the button to CountDownUtil
                    // with a count of 60 and a %s template.
                    new CountDownUtil(btnVerifyCode,"%s秒后重新发送",60).start();
                }
            },mTokenDeadlineHandler);
        }
    }

    private void forgetPwdRequest(){
        if (checkValue()){
            // The dialog is dismissed inside the success callback below.
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext,"重置密码中……");
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            ForgetPwdReqEntity forgetPwdReqEntity = new ForgetPwdReqEntity(etPwd.getText().toString(),
                    etPhone.getText().toString(),etVerifyCode.getText().toString(),mValiToken);
            forgetPwdReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>(){}.getType();
            httpRequestManager.request(forgetPwdReqEntity,new OnResponseListener<TokenResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(TokenResEntity obj) {
                    // Both tokens are saved before the login screen opens.
                    SharePreferencesManager.setAccessToken(obj.getAccessToken());
                    SharePreferencesManager.setRefreshToken(obj.getRefreshToken());
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Toast.makeText(ForgetPwdActivity.this, "密码重置成功！", Toast.LENGTH_SHORT).show();
                    // finish is not called, so this screen stays beneath the login screen.
                    Intent userMainIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(userMainIntent);
                }
            },mTokenDeadlineHandler);
        }
    }

    @Override
    public void onClick(View v) {
        // super handles the title bar's left image button, which finishes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verify_code_forget_pwd:
                verifyCodeRequest();
                break;
            case R.id.btn_forget_pwd:
                forgetPwdRequest();
                break;
            // Opens registration from the title bar's right text button.
            case R.id.btn_right_include_title:
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }
}
