/*
 * Shows a technician the result of their account review, chosen by the audit intent extra, and
 * lets a rejected technician go on to edit their certificate. initView fills the title, image and
 * text from the extras and hides either the button or the team note. A click fetches the
 * technician's info from the server using the stored token. On success, it opens
 * UpdateIDCardOrCertificationActivity with the current quality certificate.
 */
package dev.jk.com.piano.technician.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

public class TechnicianCompletHintActivity extends BaseActivity
{
    @Bind(R.id.hint_button)
    Button hint_button;
    @Bind(R.id.hint_text)
    TextView hint_text;
    @Bind(R.id.hint_title)
    TextView hint_title;
    @Bind(R.id.hint_image)
    ImageView hint_image;
    @Bind(R.id.hint_teamtext)
    TextView hint_teamtext;//团队信息,此条信息只在等待验证时显示


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // it once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complete_hint);
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        // Only audit 0 means waiting for review. Any other value, including the default -1 when
        // the extra is missing, gets the rejection text with the auditRes reason. A missing
        // telephone or auditRes extra is null and shows up as the word null in the message.
        if (getIntent().getIntExtra("audit", -1) == 0)
        {
            hint_title.setText("等待审核");
            hint_image.setImageResource(R.mipmap.complete_wait);
            // The button is hidden while waiting, so only the rejected state can reach
            // getTechnicianInfo through it.
            hint_button.setVisibility(View.GONE);
            hint_text.setText("您注册的帐号" + "  " + getIntent().getStringExtra("telephone") + "  还在审核中." +
                    "\n请耐心等待给你造成的困扰我们深表歉意!");
            hint_teamtext.setVisibility(View.VISIBLE);
        } else
        {
            hint_title.setText("审核不通过");
            hint_text.setText("您注册的帐号" + "  " + getIntent().getStringExtra("telephone") + "  审核不通过." +
                    "原因如下:\n" + getIntent().getStringExtra("auditRes") + "\n请至个人中心修改您的资料,谢谢!");
            hint_teamtext.setVisibility(View.GONE);
        }
        hint_button.setOnClickListener(this);
    }

    public void getTechnicianInfo()
    {
        CirCleLoadingDialogUtil.showCircleProgressDialog(this,"加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        // The anonymous TypeToken subclass keeps the full generic response type at runtime, so the
        // reply can be parsed.
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {}.getType();
        httpRequestManager.request(technicianInfoReqEntity, new OnResponseListener<TechnicianInfoResEntity>(this)
        {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onRequestObjectSuccess(TechnicianInfoResEntity obj)
            {
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                // The loading dialog is closed before the next screen opens, and that screen
                // receives the isFromCertification flag and the current qualityCertificate from
                // exInfo.
                Intent updateCertificationIntent = new Intent(mContext, UpdateIDCardOrCertificationActivity.class);
                updateCertificationIntent.putExtra("isFromCertification", true);
                updateCertificationIntent.putExtra("qualityCertificate",obj.exInfo.qualityCertificate);
                startActivity(updateCertificationIntent);
            }
        }, new TokenDeadlineHandler(this));
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Every click that reaches here sends the request, whatever view it came from.
        getTechnicianInfo();
    }
}
