/*
 * Collects a star rating and an optional comment of up to 200 characters for the order whose
 * number arrives as the "orderNo" extra, and submits them with the stored token. A text watcher
 * keeps the count label current and trims input past the limit. The button click sends the
 * request, and a successful response shows a toast, sets RESULT_OK and closes the screen.
 */
package dev.jk.com.piano.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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
import dev.jk.com.piano.user.entity.requsest.FillCommentReqEntity;

public class CommentActivity extends BaseActivity {
    @Bind(R.id.rb_comment)
    RatingBar rbComment;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_input_count_comment)
    TextView tvInputCountComment;
    @Bind(R.id.btn_comment)
    Button btnComment;

    /**
     * Read from the intent in initData; it is null if the caller passed no "orderNo", and is sent
     * as is.
     */
    private String mOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.tb_comment, "评价");
        btnComment.setOnClickListener(this);

        etComment.addTextChangedListener(new TextWatcher() {
            int maxCount = 200;
            private CharSequence temp;
            // Filled in onTextChanged and read in afterTextChanged, which the framework calls
            // after it for the same edit.
            int selectionStart, selectionEnd, inputNumber;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumber = s.length();
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvInputCountComment.setText((inputNumber) + "/" + maxCount);
                selectionStart = etComment.getSelectionStart();
                selectionEnd = etComment.getSelectionEnd();

                tvInputCountComment.setText((inputNumber) + "/" + maxCount);
                // Past 200 characters, the character just before the cursor is removed. Typing a
                // 201st character at the end leaves the cursor at 201, so the range 200 to 201 is
                // deleted and the cursor goes back to 200. setText calls this watcher again, which
                // then sees 200 characters and does nothing more.
                if (temp.length() > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    etComment.setText(s);
                    etComment.setSelection(tempSelection);
                    Toast.makeText(CommentActivity.this, "评论字数不可以超过200！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    private void fillCommentRequest() {
        // A rating of 0 means no star was chosen, so the request is not sent.
        if (rbComment.getRating() == 0) {
            Toast.makeText(this, "请选择评分！", Toast.LENGTH_SHORT).show();
        } else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            FillCommentReqEntity fillCommentReqEntity = new FillCommentReqEntity(mOrderNo,
                    rbComment.getRating(), etComment.getText().toString(), SharePreferencesManager.getToken());
            // The TypeToken tells the request manager how to parse the reply; with Object as the
            // item type, the success callback receives an untyped object.
            fillCommentReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
            }.getType();
            httpRequestManager.request(fillCommentReqEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    Toast.makeText(CommentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_comment:
                fillCommentRequest();
                break;

        }
    }
}
