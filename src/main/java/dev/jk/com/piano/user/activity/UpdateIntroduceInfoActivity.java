/*
 * Edits a technician's free-text introduction. The text box starts with the introduce intent
 * extra, and a watcher keeps a count label and holds the text to 200 characters. Submit sends only
 * the introduction along with the saved token. On success the new text goes back to the caller as
 * the introduce extra with RESULT_OK, and the screen closes.
 */
package dev.jk.com.piano.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class UpdateIntroduceInfoActivity extends BaseActivity{

    @Bind(R.id.et_update_introduce)
    EditText etUpdateIntroduce;
    @Bind(R.id.tv_input_count_comment)
    TextView tvInputCountComment;
    @Bind(R.id.btn_update_introduce)
    Button btnUpdateIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_introduce_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitleBar(R.id.tb_update_introduce_info,"个人说明");
        btnUpdateIntroduce.setOnClickListener(this);
        // Pre-fills only when the caller passed non-empty text; otherwise the box keeps its layout
        // default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("introduce"))) {
            etUpdateIntroduce.setText(getIntent().getStringExtra("introduce"));
        }

        // Added after the pre-fill, so the counter label keeps its layout value until the first
        // edit.
        etUpdateIntroduce.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            int inputNumber;
            int maxCount = 200;
            int selectionStart;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the length after the change, kept along with the text itself for
                // afterTextChanged.
                inputNumber = s.length();
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                tvInputCountComment.setText(inputNumber + "/200");
                selectionStart = etUpdateIntroduce.getSelectionStart();
                selectionEnd = etUpdateIntroduce.getSelectionEnd();
                tvInputCountComment.setText(inputNumber + "/200");
                // Over the limit, this cuts from the character before the cursor through the end
                // of any selection, then moves the cursor back one place. For example, typing a
                // 201st character at the end leaves the cursor at 201, so the range 200 to 201 is
                // deleted and the cursor lands on 200.
                if (temp.length() > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    etUpdateIntroduce.setText(s);
                    etUpdateIntroduce.setSelection(tempSelection);
                    Toast.makeText(UpdateIntroduceInfoActivity.this, "评论字数不可以超过200！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateIntroduceRequest() {
        // Empty text is refused with a toast before any dialog is shown or request is sent.
        if (TextUtils.isEmpty(etUpdateIntroduce.getText().toString())){
            Toast.makeText(this,"请输入个人说明!",Toast.LENGTH_SHORT).show();
            return;
        }else {
            CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "提交信息中……");
        }
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        // Only introduce and token are set on this entity; the other UpdateTechInfo fields stay at
        // their defaults.
        UpdateTechInfo updateTechInfo=new UpdateTechInfo();
        updateTechInfo.introduce=etUpdateIntroduce.getText().toString();
        updateTechInfo.token = SharePreferencesManager.getToken();
        updateTechInfo.updateTechInfoParam();
        updateTechInfo.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {}.getType();
        httpRequestManager.request(updateTechInfo, new OnResponseListener<Object>(mContext) {

            @Override
            public void onRequestObjectSuccess(Object obj) {
                // After the base success handling, the dialog closes and the edited text is
                // returned to the caller.
                super.onRequestObjectSuccess(obj);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                Toast.makeText(UpdateIntroduceInfoActivity.this, "信息修改成功！", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                // Uses the same introduce key that initView reads to pre-fill the box.
                intent.putExtra("introduce",etUpdateIntroduce.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_update_introduce:
                updateIntroduceRequest();
                break;
        }
    }
}
