/*
 * Shows one message passed in by the caller: the intent extras "title", "publishDtm" and "message"
 * fill the title, date and content views. A missing extra is null, and its view shows empty text.
 */
package dev.jk.com.piano.common;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;

/**
 * 消息详情：标题、时间和内容来自调用者
 */
public class MessageDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title_message_detail)
    TextView tvTitle;
    @Bind(R.id.tv_date_message_detail)
    TextView tvDate;
    @Bind(R.id.tv_content_message_detail)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Binding must follow setContentView so the views exist.
        ButterKnife.bind(this);
        initTitleBar(R.id.tb_message_detail, "消息详情");
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvDate.setText(getIntent().getStringExtra("publishDtm"));
        tvContent.setText(getIntent().getStringExtra("message"));
    }
}
