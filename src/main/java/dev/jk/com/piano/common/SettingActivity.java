/*
 * Runs the settings screen, where four views share this activity as their click listener and
 * onClick dispatches on the view id. The about row logs a visit to the server and opens the about
 * screen, and the policy row opens the policy screen. The share row starts a share through
 * UniqueUtil. Logout asks for confirmation, then clears the stored session, local messages and
 * push alias and opens the login screen. onActivityResult forwards results to UMShareAPI, and
 * writeAssetsImageToSdcard copies a bundled image to app storage for sharing.
 */
package dev.jk.com.piano.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.db.MessageDao;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.utils.UniqueUtil;
import dev.jk.com.piano.utils.dialog.ConfirmDialogUtil;
import dev.jk.com.piano.view.ConfirmOrCancelDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingActivity extends BaseActivity {

    private static final String TAG = "SettingActivity";
    @Bind(R.id.btn_out_login)
    Button btnOutLogin;
    @Bind(R.id.rl_about)
    RelativeLayout about;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.rl_policy)
    RelativeLayout policy;


    /**
     * Reused for each navigation; it holds the last intent started from onClick.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        initTitleBar(R.id.tb_setting, "设置");
        // Each listener is this activity, so every tap goes through onClick below.
        btnOutLogin.setOnClickListener(this);
        about.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        policy.setOnClickListener(this);
    }


    /**
     * 分享图片保存，用于分享
     */
    public void writeAssetsImageToSdcard(Context context) {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = context.getAssets().open("img/share_image.png");
            String fileName = context.getPackageName();
            // The file goes under the package's data directory as share_image.png. createNewFile
            // runs only when the file is missing, and FileOutputStream without append overwrites
            // any existing file from the start.
            File file = new File("/data/data/" + fileName + "/share_image.png");
            if (!file.exists()) {
                file.createNewFile();
            }
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of 1024 bytes. read returns -1 at the end of the stream, which ends
            // the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
                myOutput.flush();
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is only printed, and the method returns
            // without reporting it to the caller.
            e.printStackTrace();

        }
        finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close.
            if (myOutput != null) {
                try {
                    myOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the Umeng share API receive results from activities it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_about:
                // The log request is sent before navigation and does not wait for a reply.
                logreq();
                intent = new Intent(SettingActivity.this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_policy:
                intent = new Intent(SettingActivity.this,PolicyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_share:
                new UniqueUtil().umengShare(this, "音律工坊是一款发布与承接乐器维修服务的APP。为广大乐器弹奏者与专业技师之间，搭建一个发布服务需求与供应的信息共享平台，并提供简单、快捷、精准的调音应用。精准专注，音你而生，让您的乐器重新焕发青春。");
                break;
            case R.id.btn_out_login:
                // Nothing is cleared until the user confirms; cancelClick does nothing, so the
                // session stays as it is.
                final ConfirmOrCancelDialog confirmOrCancelDialog = ConfirmDialogUtil.showDefaultConfirmDialog(mContext, null, "您确定退出登录吗？");
                confirmOrCancelDialog.setConfirmOrCancelDialogClickListener(new ConfirmOrCancelDialog.ConfirmOrCancelDialogClickListener() {
                    @Override
                    public void sureClick() {
                        // 清除当前登录对象信息
                        SharePreferencesManager.init();
                        // After SharePreferencesManager.init(), the tokens and address fields are
                        // reset to empty strings and the last message date to null.
                        SharePreferencesManager.setAccessToken("");
                        SharePreferencesManager.setRefreshToken("");
                        SharePreferencesManager.setProvince("");
                        SharePreferencesManager.setCity("");
                        SharePreferencesManager.setAddressDetail("");
                        SharePreferencesManager.setLastMessageDate(null);
                        SharePreferencesManager.removeCurrentUserInfo();
                        MessageDao messageDao = new MessageDao(mContext);
                        messageDao.deleteAll();
                        //清除推送缓存
                        JPushInterface.setAliasAndTags(mContext, "", null, null);
                        // 关闭所有打开的界面，再进入登录界面
                        ActivityManager.getActivityManager().popAllActivity();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                break;
        }
    }
    /**
     * Reports a visit to the about page. The entity carries that label and the current token, and
     * mType declares the expected response as MobileListWithObjectResponse<Object>. Success is
     * only logged, and token expiry goes to a new TokenDeadlineHandler.
     */
    private void logreq() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        Log.i(TAG,"发送消息日志");
        LogReqEntity logReqEntity = new LogReqEntity("关于", SharePreferencesManager.getToken());
        logReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();
        httpRequestManager.request(logReqEntity, new OnResponseListener<Object>(this) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                super.onRequestObjectSuccess(obj);
                Log.i(TAG,"发送消息日志完成");
            }
        }, new TokenDeadlineHandler(this));
    }


}
