/*
 * Read-only screen showing an Alipay account and a check result. Both come from the launching
 * intent's "account" and "checkAlipay" extras. onCreate sets the layout, binds the views and then
 * fills them, in that order, so the fields exist when they are written.
 */
package dev.jk.com.piano.technician.Activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;

/* Function:  支付宝绑定
 * remark: 支付宝绑定
 */
public class CheckAlipayActivity extends BaseActivity {
    
    @Bind(R.id.tv_alipay_no_check_alipay)
    TextView tvAlipayNo;
    @Bind(R.id.tv_check_result)
    TextView tvCheckResult;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_alipay);
        ButterKnife.bind(this);
        bindView();
    }
    
    private void bindView() {
        initTitleBar(R.id.tb_check_alipay, "绑定支付宝");
        // If the "account" extra is absent, string concatenation displays the literal text null
        // after the label.
        tvAlipayNo.setText("支付宝账号：" + getIntent().getStringExtra("account"));
        tvCheckResult.setText(getIntent().getStringExtra("checkAlipay"));
    }
}
