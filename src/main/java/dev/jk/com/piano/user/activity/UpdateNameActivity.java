/*
 * Lets the user edit a name and submit it to the server as either teacher info or user info,
 * chosen by the "isFromTech" intent extra. onCreate binds the views, fills the field from the
 * "name" extra and reads the flag. A button click runs updateNameRequest, which validates the
 * text, shows a progress dialog and sends the request through HttpRequestManager. On success the
 * shared listener dismisses the dialog and returns the entered name to the caller as a RESULT_OK
 * "name" extra.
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
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.user.entity.requsest.UpdateTechInfo;
import dev.jk.com.piano.user.entity.requsest.UpdateUserInfo;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

public class UpdateNameActivity extends BaseActivity {

    @Bind(R.id.et_update_name)
    EditText etUpdateName;

    @Bind(R.id.btn_update_name_user)
    Button btnUpdateName;

    /**
     * 为 true 时提交老师信息，否则提交用户信息
     */
    private boolean mIsFromTech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        ButterKnife.bind(this);
        // SharePreferencesManager is initialised here, before updateNameRequest reads the token
        // from it.
        SharePreferencesManager.init();

        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_update_name, "修改姓名");

        btnUpdateName.setOnClickListener(this);

        // A missing or empty "name" extra skips the prefill and leaves the field as laid out.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            etUpdateName.setText(getIntent().getStringExtra("name"));
        }

    }

    private void initData() {
        // If the extra is missing this defaults to false, so the user-info branch is taken.
        mIsFromTech = getIntent().getBooleanExtra("isFromTech", false);
    }

    private void updateNameRequest() {
        // Empty input shows a toast and sends nothing; whitespace-only text has length above zero
        // and passes.
        if (TextUtils.isEmpty(etUpdateName.getText().toString())) {
            Toast.makeText(this, "请输入称呼!", Toast.LENGTH_SHORT).show();
        } else {
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");

            HttpRequestManager hrm = HttpRequestManager.getHttpRequestManager();

            // Both branches send the same text: teacher requests put it in realName, user requests
            // put it in nickname.
            if (mIsFromTech) {
                UpdateTechInfo request = new UpdateTechInfo();
                request.realName = etUpdateName.getText().toString();
                request.token = SharePreferencesManager.getToken();

                request.updateTechInfoParam();

                // The anonymous TypeToken subclass keeps the generic type
                // MobileListWithObjectResponse<Object> available at runtime for Gson, which a
                // plain class literal would erase.
                request.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
                }.getType();

                hrm.request(request, mOnResponseListener, mTokenDeadlineHandler);
            } else {
                UpdateUserInfo request = new UpdateUserInfo();
                request.nickname = etUpdateName.getText().toString();
                request.token = SharePreferencesManager.getToken();

                request.updateUserInfoParam();

                request.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
                }.getType();

                hrm.request(request, mOnResponseListener, mTokenDeadlineHandler);
            }

        }
    }

    /**
     * The listener is created with the activity, so on success it reads the field's text at
     * response time, not at click time.
     */
    OnResponseListener<Object> mOnResponseListener = new OnResponseListener<Object>(this) {
        @Override
        public void onRequestObjectSuccess(Object obj) {
            CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            Intent intent = new Intent();
            intent.putExtra("name", etUpdateName.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_update_name_user:
                updateNameRequest();
                break;
            default:
                break;
        }
    }
}
