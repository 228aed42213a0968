/*
 * Handles sign-in: once the phone and password fields pass local checks, it sends a login request
 * and, on success, saves the access token, refresh token and user type in shared preferences. Type
 * 0 then fetches the user profile and opens the user main screen; any other type fetches the
 * technician profile and opens the technician main screen, and this screen finishes either way.
 * Each profile reply is cached as JSON in preferences and in a static ApplicationApp field, then
 * the user id is registered as a JPush alias with tag "0" or "1". All clicks route through onClick
 * by view id.
 */
package dev.jk.com.piano.common;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.entity.requsest.UserInfoReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.DateUtil;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录activity
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "BaseActivity";
    //请求返回的实体类
    TokenResEntity mTokenResEntity;

    /**
     * These fields are set by LoginActivity$$ViewBinder during ButterKnife.bind in onCreate, so
     * they are null until then.
     */
    @Bind(R.id.et_phone_login)
    EditText etPhoneLogin;//手机号输入框
    @Bind(R.id.et_pwd_login)
    EditText etPwdLogin;//密码输入框
    @Bind(R.id.btn_login)
    Button btnLogin;//登录按钮
    @Bind(R.id.tv_forget_pwd_login)
    TextView tvForgetPwd;//忘记密码文本
    @Bind(R.id.tv_register_login)
    TextView tvRegister;//注册文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because binding finds the views in the inflated layout, and
        // must precede intView, which sets listeners on them.
        ButterKnife.bind(this);
        // Initialized here so that preference reads in onClick, such as the stored user type for
        // the back arrow, come after an init call.
        SharePreferencesManager.init();
        intView();
    }

    /**
     * 初始化控件
     */
    private void intView() {
        //设置标题栏的内容
        initTitleContent(R.id.tb_login, "登录");
        //对按钮设置监听
        btnLogin.setOnClickListener(this);
        // The activity is the listener for each of these views; onClick tells them apart by id.
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        //设置标题栏返回箭头可见，及设置监听
        titleBar.imgBtnLeft.setVisibility(View.VISIBLE);
        // The back arrow reaches onClick as R.id.img_btn_left_include_title.
        titleBar.imgBtnLeft.setOnClickListener(this);
    }

    /**
     * 检查输入数据，向服务器请求登录
     */
    private void loginRequest() {
        //检查各输入框是否合法
        if (TextUtils.isEmpty(etPhoneLogin.getText().toString())) {
            // Checks run in order: empty phone, empty password, then phone format via
            // DateUtil.isPhomeSize. The first failure shows a toast and returns before the loading
            // dialog or any request, so a blank phone reports only the first message.
            Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPwdLogin.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DateUtil.isPhomeSize(etPhoneLogin.getText().toString())) {
            Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        //显示加载框
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "登录中……");
        //获取网络请求管理对象
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        //获取请求的参数
        LoginReqEntity reqEntity = new LoginReqEntity(
                etPhoneLogin.getText().toString(),
                etPwdLogin.getText().toString());
        // mType carries the full generic reply type, MobileListWithObjectResponse of
        // TokenResEntity, which the anonymous TypeToken subclass keeps despite erasure.
        reqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>() {
        }.getType();
        //创建回调接口的匿名类对象
        OnResponseListener<TokenResEntity> requestListener = new OnResponseListener<TokenResEntity>(
                this) {
            //当请求成功的时候调用
            @Override
            public void onRequestObjectSuccess(TokenResEntity tokenResEntity) {
                // Closes the dialog opened before the request.
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
                mTokenResEntity = tokenResEntity;
                SharePreferencesManager.init();
                //保存从服务器中获取凭证及刷新凭证
                SharePreferencesManager.setAccessToken(mTokenResEntity.getAccessToken());
                SharePreferencesManager.setRefreshToken(mTokenResEntity.getRefreshToken());
                // The stored type is what onClick reads for the back arrow: 0 for user, 1 for
                // technician.
                SharePreferencesManager.setUserType(tokenResEntity.getType());

                //根据用户身份是普通用户还是技师分别进行跳转
                if (tokenResEntity.getType() == 0) {
                    // The profile request is only started here; its reply arrives later through
                    // the listener, after startActivity and finish have already run.
                    getUserInfoRequest(mTokenResEntity.getAccessToken());
                    Intent intent = new Intent(mContext, UserMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Unlike the user branch, no token is passed in; getTechnicianInfo reads it
                    // from preferences via getToken.
                    getTechnicianInfo();
                    Intent intent = new Intent(mContext, TechnicianMainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        };//向服务器发起请求
        // The deadline handler passed here is the inherited one, not one created for this request
        // as in getTechnicianInfo.
        httpRequestManager.request(reqEntity, requestListener, mTokenDeadlineHandler);

    }

    /**
     * 请求个人信息
     *
     * @param token
     */
    public void getUserInfoRequest(String token) {
        // Fetches the user profile with the token given by the caller, which loginRequest passes
        // as the newly saved access token.
        HttpRequestManager httpRequestManager = HttpRequestManager
                .getHttpRequestManager();
        UserInfoReqEntity userInfoReqEntity = new UserInfoReqEntity(
                token);
        // Same TypeToken pattern as the login request, here for a UserInfoResEntity reply.
        userInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<UserInfoResEntity>>() {
        }.getType();
        httpRequestManager.request(userInfoReqEntity,
                new OnResponseListener<UserInfoResEntity>(mContext) {
                    @Override
                    public void onRequestObjectSuccess(UserInfoResEntity obj) {
                        super.onRequestObjectSuccess(obj);
                        // The profile is kept both as JSON in preferences and as a static field;
                        // the technician path writes the same preference key, so it holds
                        // whichever profile was saved last.
                        SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson
                                .toJson(obj));
                        ApplicationApp.mUserInfoResEntity = obj;

                        // One tag, "0", marks a user device; the alias is the profile's userId, so
                        // JPush can address this account.
                        Set<String> set = new HashSet<String>();
                        set.add("0"); // 用户0 技师1
                        // 调用JPush API设置Alias
                        JPushInterface
                                .setAliasAndTags(mContext, obj.userInfo.userId, set,
                                        new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int code, String alias,
                                                                  Set<String> tags) {
                                                String logs;
                                                // Code 0 means success and 6002 a timeout, both
                                                // logged at info level; any other code is logged as
                                                // an error. Nothing is retried.
                                                switch (code) {
                                                    case 0:
                                                        logs = "Set tag and alias success";
                                                        Log.i(TAG, logs);
                                                        break;
                                                    case 6002:
                                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                                        Log.i(TAG, logs);
                                                        break;
                                                    default:
                                                        logs = "Failed with errorCode = "
                                                                + code;
                                                        Log.e(TAG, logs);
                                                }
                                            }
                                        });
                    }
                }, mTokenDeadlineHandler);
    }

    /**
     * 技师信息
     */
    public void getTechnicianInfo() {
        HttpRequestManager httpRequestManager = HttpRequestManager
                .getHttpRequestManager();
        // Init runs before getToken reads the stored token.
        SharePreferencesManager.init();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(
                SharePreferencesManager.getToken());
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();
        // This path creates its own TokenDeadlineHandler instead of using the inherited one used
        // elsewhere in this class.
        httpRequestManager.request(technicianInfoReqEntity,
                new OnResponseListener<TechnicianInfoResEntity>(mContext) {
                    // TargetApi only tells lint that this method is meant for API 16 and up; it
                    // adds no run-time check.
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                        // Overwrites the same current-user preference as the user path, so after
                        // this the key holds the technician profile.
                        SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson
                                .toJson(obj));
                        ApplicationApp.mTechnicianInfoResEntity = obj;

                        Set<String> set = new HashSet<String>();
                        // Tag "1" marks a technician device, matching the stored user type values.
                        set.add("1"); // 用户0 技师1
                        // 调用JPush API设置Alias
                        JPushInterface
                                .setAliasAndTags(mContext, obj.userInfo.userId, set,
                                        new TagAliasCallback() {
                                            @Override
                                            public void gotResult(int code, String alias,
                                                                  Set<String> tags) {
                                                String logs;
                                                // Success logs under TAG, while timeout and other
                                                // failures log under "logingActy".
                                                switch (code) {
                                                    case 0:
                                                        logs = "Set tag and alias success";
                                                        Log.i(TAG, logs);
                                                        break;
                                                    case 6002:
                                                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                                        Log.i("logingActy", logs);
                                                        break;
                                                    default:
                                                        logs = "Failed with errorCode = "
                                                                + code;
                                                        Log.e("logingActy", logs);
                                                }
                                            }
                                        });
                    }
                }, new TokenDeadlineHandler(mContext));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back arrow: reopens the main screen for stored type 0 or 1; any other stored value
            // opens nothing, yet finish still closes this screen.
            case R.id.img_btn_left_include_title:   //左边的返回箭头
                int userType = SharePreferencesManager.getUserType();
                // 用户0 技师1
                if (userType == 0) {
                    startActivity(new Intent(mContext, UserMainActivity.class));
                } else if (userType == 1) {
                    startActivity(new Intent(mContext, TechnicianMainActivity.class));
                }
                finish();
                break;
            case R.id.btn_login:
                loginRequest();
                break;
            case R.id.tv_forget_pwd_login:
                // The forgot-password and register screens open on top without finishing this one,
                // so pressing back returns to login.
                Intent intent=new Intent(mContext, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_register_login:
                Intent intentRegister = new Intent(mContext,RegisterActivity.class);
                startActivity(intentRegister);
                break;
            default:
                break;
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
