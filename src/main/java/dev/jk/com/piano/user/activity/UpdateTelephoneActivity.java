/*
 * Rebinds the account's phone number in two steps. The verify-code button sends the new number and
 * the token; on success it keeps the returned valiToken in mValiToken and starts a 60 count on the
 * button through CountDownUtil. The submit button validates the form, shows a progress dialog, and
 * sends the password, number, code, mValiToken and token. On success it stores the returned access
 * and refresh tokens and returns the number to the caller as a RESULT_OK "telephone" extra.
 */
package dev.jk.com.piano.user.activity;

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
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.RebindTelephoneReqEntity;
import dev.jk.com.piano.common.RebindTelephoneVerifyCodeReqEntity;
import dev.jk.com.piano.common.TokenResEntity;
import dev.jk.com.piano.common.VerifyCodeResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.utils.CountDownUtil;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

public class UpdateTelephoneActivity extends BaseActivity {

    @Bind(R.id.et_pwd_update_phone)
    EditText etPwd;

    @Bind(R.id.et_new_telephone_update_phone)
    EditText etNewTelephone;

    @Bind(R.id.et_verify_code_update_telephone)
    EditText etVerifyCode;

    @Bind(R.id.btn_verify_code_update_telephone)
    Button btnVerifyCode;

    @Bind(R.id.btn_update_telephone)
    Button btnUpdateTelephone;

    /**
     * Holds the valiToken from the last successful code request. It stays null until one succeeds,
     * and each later success overwrites it.
     */
    private String mValiToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_telephone);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        initTitleBar(R.id.tb_update_telephone, "绑定手机");

        btnVerifyCode.setOnClickListener(this);
        btnUpdateTelephone.setOnClickListener(this);
    }

    private boolean checkValue() {
        // The number format is checked before any emptiness check, so the later empty-number
        // branch is reached only if DateUtil.isPhomeSize accepts an empty string.
        if (!DateUtil.isPhomeSize(etNewTelephone.getText().toString())) {
            Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The remaining checks toast only the first empty field. For example, an accepted number
        // with the password filled but no code stops at the code prompt.
        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etNewTelephone.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码请求
     */
    private void verifyCodeRequest() {
        // Only emptiness is checked here, not the isPhomeSize format, so a code can be requested
        // for a number that submission would later reject.
        if (TextUtils.isEmpty(etNewTelephone.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager hrm = HttpRequestManager.getHttpRequestManager();

            RebindTelephoneVerifyCodeReqEntity rebindTelephoneVerifyCodeReqEntity
                    = new RebindTelephoneVerifyCodeReqEntity(etNewTelephone.getText().toString(), SharePreferencesManager.getToken());

            // Gson parses the response into VerifyCodeResEntity through the generic type kept by
            // this TypeToken subclass.
            rebindTelephoneVerifyCodeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<VerifyCodeResEntity>>() {
            }.getType();


            hrm.request(rebindTelephoneVerifyCodeReqEntity,
                    new OnResponseListener<VerifyCodeResEntity>(mContext) {
                        @Override
                        public void onRequestObjectSuccess(VerifyCodeResEntity obj) {
                            mValiToken = obj.valiToken;
                            Toast.makeText(UpdateTelephoneActivity.this, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                            // The counter is given btnVerifyCode, a "%s" format and 60, and starts
                            // only after the code request succeeded.
                            new CountDownUtil(btnVerifyCode, "%s秒后重新发送", 60).start();
                        }
                    },
                    mTokenDeadlineHandler);
        }
    }

    /**
     * 重新绑定电话请求
     */
    private void rebindTelephoneRequest() {
        if (checkValue()) {
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "修改密码中……");
            HttpRequestManager hrm = HttpRequestManager.getHttpRequestManager();
            // mValiToken is passed as it stands, which is null if no code request has succeeded on
            // this screen.
            RebindTelephoneReqEntity rebindTelephoneReqEntity =
                    new RebindTelephoneReqEntity(etPwd.getText().toString(),
                            etNewTelephone.getText().toString(),
                            etVerifyCode.getText().toString(),
                            mValiToken,
                            SharePreferencesManager.getToken());
            rebindTelephoneReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>() {
            }.getType();

            hrm.request(rebindTelephoneReqEntity, new OnResponseListener<TokenResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(TokenResEntity obj) {
                    // Only the two tokens are replaced here; unlike the password change, the user
                    // type is not stored.
                    SharePreferencesManager.setAccessToken(obj.getAccessToken());
                    SharePreferencesManager.setRefreshToken(obj.getRefreshToken());
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Intent intent = new Intent();
                    // The caller receives the number read from the field at response time, under
                    // the "telephone" key with RESULT_OK.
                    intent.putExtra("telephone", etNewTelephone.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }, mTokenDeadlineHandler);
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first. The switch then sends the code button to verifyCodeRequest and
        // the submit button to rebindTelephoneRequest, and ignores other ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verify_code_update_telephone:
                verifyCodeRequest();
                break;
            case R.id.btn_update_telephone:
                rebindTelephoneRequest();
                break;
            default:
                break;
        }
    }
}
