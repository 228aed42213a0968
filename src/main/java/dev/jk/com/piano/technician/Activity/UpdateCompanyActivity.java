/*
 * Lets a technician edit their work organisation and send it to the server. The field is prefilled
 * from the "company" intent extra. Pressing the button checks that the text is not empty and sends
 * it with the stored token. On success the page returns the entered text under "company" with
 * RESULT_OK and closes.
 */
package dev.jk.com.piano.technician.Activity;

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
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

/**
 *  修改工作机构页面
 */
public class UpdateCompanyActivity extends BaseActivity {

    @Bind(R.id.et_update_company)
    EditText etUpdateCompany;//工作机构

    @Bind(R.id.btn_update_company)
    Button btnUpdateCompany;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_company);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.tb_update_company,"工作机构");
        btnUpdateCompany.setOnClickListener(this);
        //判断company是否为空；
        if (!TextUtils.isEmpty(getIntent().getStringExtra("company"))) {
            etUpdateCompany.setText(getIntent().getStringExtra("company"));
        }
    }

    /**
     * 修改机构请求
     *
     */
    private void updateCompanyRequest() {
      //判断工作机构是否为空
        if (TextUtils.isEmpty(etUpdateCompany.getText().toString())) {
            // Empty input only shows this toast; no loading dialog opens and no request is sent.
            Toast.makeText(this,"请输入工作机构!",Toast.LENGTH_SHORT).show();
        }else {
            //显示圈圈
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            UpdateTechInfo updateTechInfo = new UpdateTechInfo();
            // Only workPlace and token are filled in before updateTechInfoParam runs on the
            // request.
            updateTechInfo.workPlace = etUpdateCompany.getText().toString();
            updateTechInfo.token = SharePreferencesManager.getToken();
            updateTechInfo.updateTechInfoParam();
            updateTechInfo.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            httpRequestManager.request(updateTechInfo, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    //取消圈圈
                    CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                    Toast.makeText(UpdateCompanyActivity.this, "工作机构修改成功！", Toast.LENGTH_SHORT).show();
                    // The caller gets the field's current text under "company", the same key this
                    // page reads its starting value from.
                    Intent intent = new Intent();
                    intent.putExtra("company",etUpdateCompany.getText().toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // super.onClick runs first for every view; only the submit button starts the request
            // here.
            case R.id.btn_update_company:
                //修改机构请求
                updateCompanyRequest();
                break;
            default:
                break;
        }
    }
}
