/*
 * Changes the account password. The user enters the old password and the new one twice; a button
 * click validates the entries and sends an UpdatePwdReqEntity carrying the stored token. On
 * success, the access token, refresh token and user type in the response replace the stored ones
 * in SharePreferencesManager. A toast is shown and the screen closes without setting a result for
 * the caller.
 */
package dev.jk.com.piano.user.activity;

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
import dev.jk.com.piano.common.TokenResEntity;
import dev.jk.com.piano.common.UpdatePwdReqEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;

public class UpdatePasswordActivity extends BaseActivity {

    @Bind(R.id.et_update_pwd)
    EditText etUpdatePwd;

    @Bind(R.id.et_new_update_pwd)
    EditText etNewUpdatePwd;

    @Bind(R.id.et_new_again_update_pwd)
    EditText etNewAgainUpdatePwd;

    @Bind(R.id.btn_update_password)
    Button btnUpdatePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        initTitleBar(R.id.tb_update_pwd, "修改密码");
        btnUpdatePassword.setOnClickListener(this);
    }

    /**
     * The checks run in order and only the first failure is toasted. For example, old "a", new
     * "abc" and repeat "abd" pass all the empty checks, stop at the mismatch, and return false.
     */
    private boolean checkValue() {
        if (TextUtils.isEmpty(etUpdatePwd.getText().toString())) {
            Toast.makeText(this, "请输入原始密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etNewUpdatePwd.getText().toString())) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etNewAgainUpdatePwd.getText().toString())) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!etNewAgainUpdatePwd.getText().toString().equals(etNewUpdatePwd.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 修改密码请求
     */
    private void updatePasswordRequest() {
        if (checkValue()) {
            HttpRequestManager hrm = HttpRequestManager.getHttpRequestManager();
            // The arguments are the old password, the repeated new password and the current token.
            // Once checkValue passes, the repeated password equals the first entry.
            UpdatePwdReqEntity updatePwdReqEntity = new UpdatePwdReqEntity(
                    etUpdatePwd.getText().toString(),
                    etNewAgainUpdatePwd.getText().toString(),
                    SharePreferencesManager.getToken());
            // TokenResEntity as the type argument lets the listener receive the parsed token
            // payload directly.
            updatePwdReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>() {
            }.getType();
            hrm.request(updatePwdReqEntity, new OnResponseListener<TokenResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(TokenResEntity obj) {
                    // All three values are stored before finish(), so the screen closes only after
                    // the new values are saved.
                    SharePreferencesManager.setAccessToken(obj.getAccessToken());
                    SharePreferencesManager.setRefreshToken(obj.getRefreshToken());
                    SharePreferencesManager.setUserType(obj.getType());
                    Toast.makeText(UpdatePasswordActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, mTokenDeadlineHandler);

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only this screen's button id starts a request
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_update_password:
                updatePasswordRequest();
                break;
            default:
                break;
        }
    }
}
