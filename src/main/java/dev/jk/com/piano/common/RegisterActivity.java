/*
 * Runs a sign-up screen with two tabs: an ordinary user account that is registered directly, and a
 * technician path that checks the verification code and then hands the nickname to
 * FillTechnicianActivity. Every tap arrives in onClick, which switches tabs, tracks gender through
 * mSex and two flags, or starts one of the server calls. Sending a code stores the server's token
 * in mVerifyToken, and both paths send it back, so a code must be requested before either path can
 * pass validation. onStop saves a draft of the form, and initData reads name, gender and phone
 * back on each onStart. After a successful registration, isRegisterOk makes onStop clear the draft
 * instead.
 */
package dev.jk.com.piano.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.Activity.FillTechnicianActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.entity.requsest.UserInfoReqEntity;
import dev.jk.com.piano.user.entity.requsest.UserRegisterReqEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.CountDownUtil;
import dev.jk.com.piano.utils.DateUtil;

import java.util.HashSet;
import java.util.Set;

public class RegisterActivity extends BaseActivity{

    /**
     * Log tag used by the push alias callback.
     */
    private static final String TAG = "RegisterActivity";

    /**
     * These fields are package-private so that RegisterActivity$$ViewBinder, in the same package,
     * can assign them during ButterKnife.bind.
     */
    @Bind(R.id.tv_user_register_label) TextView tvUserRegisterLabel;
    @Bind(R.id.view_user_register) View viewUserRegister;
    @Bind(R.id.rl_user_register_label) RelativeLayout rlUserRegisterLabel;
    @Bind(R.id.tv_technician_register_label) TextView tvTechnicianRegisterLabel;
    @Bind(R.id.view_technician_register) View viewTechnicianRegister;
    @Bind(R.id.rl_technician_register_label) RelativeLayout mRlTechnicianRegisterLabel;
    @Bind(R.id.et_name_register) EditText etNameRegister;
    @Bind(R.id.tv_male_user_register) TextView tvMaleUserRegister;
    @Bind(R.id.tv_female_user_register) TextView tvFemaleUserRegister;
    @Bind(R.id.et_phone_register) EditText etPhoneRegister;
    @Bind(R.id.et_verify_code_register) EditText etVerifyCodeRegister;
    @Bind(R.id.btn_verify_code_register) Button btnVerifyCodeRegister;
    @Bind(R.id.et_pwd_register) EditText etPwdRegister;
    @Bind(R.id.et_pwd_again_register) EditText etPwdAgainRegister;
    @Bind(R.id.btn_user_register) Button btnUserRegister;
    @Bind(R.id.btn_next_technician_register) Button btnNextTechnicianRegister;
    @Bind(R.id.ll_technician_register_layout) LinearLayout llTechnicianRegisterLayout;
    @Bind(R.id.ll_user_register_layout) LinearLayout llUserRegisterLayout;
    @Bind(R.id.tv_protocol_remind) TextView tvProtocolRemind;

    /**
     * Staging copies of the form values, assigned only in onStop just before they are written to
     * preferences.
     */
    private String mNickname;
    /**
     * Gender code sent with registration: 0 for male, 1 for female. onStop stores -1 when neither
     * flag is set.
     */
    private int mSex = 0;
    /**
     * Selection flags behind the two gender buttons. Turning one on clears the other, and both
     * false means no gender is chosen, which checkValueValidate rejects.
     */
    private boolean mMaleSelectFlag = false;
    private boolean mFemaleSelectFlag = false;
    private String mTelephone;
    private String mVerifyCode;
    private String mPassword;
    private String mPasswordAgain;
    /**
     * Set only in verifyCodeRequest's success callback and never read back from preferences, so it
     * stays null from creation until a code is sent.
     */
    private String mVerifyToken;
    /**
     * Set only after a successful user registration; onStop reads it to decide whether to delete
     * or save the draft.
     */
    boolean isRegisterOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and the views bound before initView
        // touches them, so these calls keep this order.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning to this screen reloads the draft
        // the previous onStop saved.
        initData();
    }

    private void initView(){
        initTitleBar(R.id.tb_register,"注册",null,"已有账号");
        this.titleBar.imgBtnLeft.setVisibility(View.GONE);
        this.titleBar.imgBtnLeft.setOnClickListener(this);
        // Every listener is this activity, so each tap is dispatched by view id in onClick.
        rlUserRegisterLabel.setOnClickListener(this);                   // 用户注册标题
        mRlTechnicianRegisterLabel.setOnClickListener(this);            // 调律师注册标题
        tvMaleUserRegister.setOnClickListener(this);                    // 男用户按钮
        tvFemaleUserRegister.setOnClickListener(this);                  // 女用户按钮
        btnVerifyCodeRegister.setOnClickListener(this);                 // 发送验证码按钮
        btnUserRegister.setOnClickListener(this);                       // 普通用户注册按钮
        btnNextTechnicianRegister.setOnClickListener(this);             // 调律师注册下一步
        // Html.fromHtml turns the font tag into a colored span, so only the bracketed title gets
        // the accent color. The whole text is clickable and opens PolicyActivity.
        tvProtocolRemind.setText(Html.fromHtml("点击注册即为同意 <font color='#009BEB'>《音律工坊服务法律声明》</font>"));
        // setTextSize with a bare float is read as sp.
        tvProtocolRemind.setTextSize(14);
        tvProtocolRemind.setOnClickListener(this);
    }

    private void initData(){
        // 获取本地存储数据，进行默认的显示
        etNameRegister.setText(SharePreferencesManager.getRegisterName());
        // A stored 0 selects male and 1 selects female. Any other value, such as the -1 onStop
        // saves when no gender was picked, matches neither branch and leaves the buttons and flags
        // as they are.
        mSex = SharePreferencesManager.getRegisterSex();
        if (mSex == 0) {
            mMaleSelectFlag = true;
            tvMaleUserRegister.setSelected(true);
            tvFemaleUserRegister.setSelected(false);
        } else if(mSex == 1){
            mFemaleSelectFlag = true;
            tvMaleUserRegister.setSelected(false);
            tvFemaleUserRegister.setSelected(true);
        }
        // Only name, gender and phone are restored here. The password, code and token that onStop
        // also saves are not read back.
        etPhoneRegister.setText(SharePreferencesManager.getRegisterPhone());
    }

    private void verifyCodeRequest(){
        // Here the phone is only checked for being empty; the format check through
        // DateUtil.isPhomeSize comes at submission.
        if(TextUtils.isEmpty(etPhoneRegister.getText().toString())){
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            RegisterVerifyCodeReqEntity registerVerifyCodeReqEntity = new RegisterVerifyCodeReqEntity(etPhoneRegister.getText().toString());

            // An anonymous TypeToken subclass keeps the full generic type
            // MobileListWithObjectResponse<VerifyCodeResEntity>, which erasure would otherwise
            // lose, and it travels with the request in mType.
            registerVerifyCodeReqEntity.mType = new TypeToken<MobileListWithObjectResponse<VerifyCodeResEntity>>(){}.getType();
            httpRequestManager.request(registerVerifyCodeReqEntity, new OnResponseListener<VerifyCodeResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(VerifyCodeResEntity obj) {
                    // Keeping valiToken lets checkValueValidate pass its token check and sends the
                    // token back with the registration or the code check.
                    mVerifyToken = obj.valiToken;
                    Toast.makeText(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    // The CountDownUtil is started only after a successful send, on the same
                    // button, with 60 and a label format holding one %s.
                    new CountDownUtil(btnVerifyCodeRegister, "%s秒后重新发送", 60).start();
                }
            }, mTokenDeadlineHandler);
        }
    }

    // 检测输入值的正确性
    private boolean checkValueValidate() {
        // Checks run top to bottom, and the first failing one shows its toast and ends the chain,
        // so each tap gives one message. For example, a filled form whose password fields read
        // "abc" and "abd" passes every check but the last and gets the mismatch toast. Gender is
        // judged by the flags, not by mSex.
        boolean valid = false;
        if (TextUtils.isEmpty(etNameRegister.getText().toString())) {
            Toast.makeText(this, "请输入姓名或昵称", Toast.LENGTH_SHORT).show();
        }else if (!mMaleSelectFlag && !mFemaleSelectFlag) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
        }else if(!DateUtil.isPhomeSize(etPhoneRegister.getText().toString())){
            Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPhoneRegister.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etVerifyCodeRegister.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mVerifyToken)) {
            Toast.makeText(this, "验证码已失效，请重点击新发送", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPwdRegister.getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPwdAgainRegister.getText().toString())) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
        }else if (!etPwdRegister.getText().toString().equals(etPwdAgainRegister.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        }else{
            valid = true;
        }
        return valid;
    }

    private void userRegisterRequest(){
        if (checkValueValidate()){
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // Values are read straight from the fields at submit time, and mSex is sent as the
            // gender code.
            UserRegisterReqEntity userRegisterReqEntity = new UserRegisterReqEntity(etNameRegister.getText().toString(),
                    etPhoneRegister.getText().toString(),
                    mSex,
                    etPwdRegister.getText().toString(),
                    etVerifyCodeRegister.getText().toString(),
                    mVerifyToken);

            userRegisterReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>(){}.getType();
            httpRequestManager.request(userRegisterReqEntity, new OnResponseListener<TokenResEntity>(mContext) {
                @Override
                public void onRequestObjectSuccess(TokenResEntity tokenResEntity) {
                    // Tokens and user type are saved first, and the access token is then passed
                    // directly to getUserInfoRequest rather than read back.
                    SharePreferencesManager.setAccessToken(tokenResEntity.getAccessToken());
                    SharePreferencesManager.setRefreshToken(tokenResEntity.getRefreshToken());
                    SharePreferencesManager.setUserType(tokenResEntity.getType());

                    // 获取当前登录用户信息
                    getUserInfoRequest(tokenResEntity.getAccessToken());

                    // The main screen is started and ActivityManager is asked to pop LoginActivity
                    // by class before this screen finishes.
                    Intent intent = new Intent(mContext,UserMainActivity.class);
                    startActivity(intent);
                    ActivityManager activityManager = ActivityManager.getActivityManager();
                    activityManager.popActivityByClass(LoginActivity.class);

                    // This must be set before finish, because onStop, which reads it, runs after
                    // the activity finishes.
                    isRegisterOk = true;
                    // 注册成功后onStop不再保存注册数据，而是清除
                    finish();
                }
            }, mTokenDeadlineHandler);
        }
    }

    /**
     * Fetches the profile for the given access token and caches it both as JSON in preferences and
     * in the static ApplicationApp.mUserInfoResEntity. It then registers push under the user's id.
     */
    private void getUserInfoRequest(String accessToken){
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        UserInfoReqEntity userInfoReqEntity = new UserInfoReqEntity(accessToken);
        userInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<UserInfoResEntity>>() {}.getType();

        httpRequestManager.request(userInfoReqEntity, new OnResponseListener<UserInfoResEntity>(mContext) {
            @Override
            public void onRequestObjectSuccess(UserInfoResEntity userInfoResEntity) {
                // Unlike the other listeners in this class, this one calls the base success
                // handler first.
                super.onRequestObjectSuccess(userInfoResEntity);
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(userInfoResEntity));
                ApplicationApp.mUserInfoResEntity = userInfoResEntity;

                // 极光推送，使用userId设置别名，标签0表示普通用户
                Set<String> tagSet = new HashSet<String>();
                tagSet.add("0");
                // userInfo.userId becomes the alias, and the outcome arrives through gotResult
                // rather than as a return value.
                JPushInterface.setAliasAndTags(mContext, userInfoResEntity.userInfo.userId, tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        String logs ;
                        // The result is only logged: 0 as success, 6002 as a timeout, and any
                        // other code as an error. No retry is made here.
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
                                logs = "Failed with errorCode = " + code;
                                Log.e(TAG, logs);
                        }
                    }
                });
            }
        }, mTokenDeadlineHandler);
    }

    private void checkTechnicianVerifyCodeRequest(){
        // Only the phone and code are checked before the call, and mVerifyToken is sent as it is.
        // The full form check runs only after the server accepts the code.
        if(!DateUtil.isPhomeSize(etPhoneRegister.getText().toString())){
            Toast.makeText(this, "电话号码错误", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etPhoneRegister.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(etVerifyCodeRegister.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }else {
            HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
            // ValidVerifyCodeResEntity serves here as the request, and its response body is typed
            // as Object and not read.
            ValidVerifyCodeResEntity validVerifyCodeResEntity = new ValidVerifyCodeResEntity(etPhoneRegister.getText().toString(), etVerifyCodeRegister.getText().toString(), mVerifyToken);
            validVerifyCodeResEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>(){}.getType();

            httpRequestManager.request(validVerifyCodeResEntity, new OnResponseListener<Object>(mContext) {
                @Override
                public void onRequestObjectSuccess(Object obj) {
                    // The rest of the form is checked only on success, so the server sees the code
                    // even while other fields are incomplete. Only the nickname reaches
                    // FillTechnicianActivity, as the "nickName" extra.
                    if (checkValueValidate()){
                        Intent fillTechnicianIntent = new Intent(mContext, FillTechnicianActivity.class);
                        fillTechnicianIntent.putExtra("nickName",etNameRegister.getText().toString());
                        startActivity(fillTechnicianIntent);
                    }
                }
            }, mTokenDeadlineHandler);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The base class handles the tap first; the switch then acts on this screen's ids.
        super.onClick(v);
        switch (v.getId()){

            case R.id.tv_protocol_remind:
                intent = new Intent(this, PolicyActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_user_register_label:
                // Choosing a tab colors its label and shows its underline and layout, while the
                // other tab is greyed and hidden. The underlines use INVISIBLE so the row keeps
                // its size; the layouts use GONE.
                tvUserRegisterLabel.setTextColor(getResources().getColor(R.color.colorTechnicianLabel)); // 字体显示选中状态
                viewUserRegister.setVisibility(View.VISIBLE);                                           // 选中下划显示
                tvTechnicianRegisterLabel.setTextColor(getResources().getColor(R.color.colorTextPrimaryDark));    // 字体显示未选中状态
                viewTechnicianRegister.setVisibility(View.INVISIBLE);                                   // 选中下划隐藏

                llUserRegisterLayout.setVisibility(View.VISIBLE);                                    // 普通用户注册相应的显示
                llTechnicianRegisterLayout.setVisibility(View.GONE);                              // 调律师注册相应的隐藏
                break;

            case R.id.rl_technician_register_label:
                tvTechnicianRegisterLabel.setTextColor(getResources().getColor(R.color.colorTechnicianLabel));  // 字体显示选中状态
                viewTechnicianRegister.setVisibility(View.VISIBLE);                                             // 选中下划显示
                tvUserRegisterLabel.setTextColor(getResources().getColor(R.color.colorTextPrimaryDark));  // 字体显示未选中状态
                viewUserRegister.setVisibility(View.INVISIBLE);                                         // 选中下划隐藏

                llTechnicianRegisterLayout.setVisibility(View.VISIBLE);                               // 调律师注册相应的显示
                llUserRegisterLayout.setVisibility(View.GONE);                                    // 普通用户注册相应的隐藏
                break;

            case R.id.tv_male_user_register:    // 标记男用户sex为0
                // Each tap toggles this flag. Turning it on sets mSex and deselects the other
                // button. Turning it off only clears the flag, leaving mSex and both buttons'
                // selected state unchanged, so validation then asks for a gender.
                mMaleSelectFlag = !mMaleSelectFlag;
                if (mMaleSelectFlag){
                    mSex = 0;
                    tvMaleUserRegister.setSelected(true);
                    tvFemaleUserRegister.setSelected(false);
                    mFemaleSelectFlag = false;
                }
                break;

            case R.id.tv_female_user_register:  // 标记女用户sex为1
                // Mirror of the male case, with mSex set to 1.
                mFemaleSelectFlag = !mFemaleSelectFlag;
                if (mFemaleSelectFlag){
                    mSex = 1;
                    tvFemaleUserRegister.setSelected(true);
                    tvMaleUserRegister.setSelected(false);
                    mMaleSelectFlag = false;
                }
                break;

            case R.id.btn_verify_code_register: // 普通用户注册发送验证码
                verifyCodeRequest();
                break;

            case R.id.btn_user_register:        // 普通用户注册
                userRegisterRequest();
                break;

            case R.id.btn_next_technician_register:
                checkTechnicianVerifyCodeRequest();
                break;

            case R.id.btn_right_include_title:
                // Leaving this way skips registration, so onStop saves the draft because
                // isRegisterOk is still false.
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs after finish, so here the session ends in either a cleared or a saved
        // draft.
        if (isRegisterOk){
            SharePreferencesManager.DeleteRegister();   // 注册成功后清除本地缓存的注册数据
        }else{
            // 对未注册成功的数据进行存储，下次注册时可以直接使用

            // 对用户输入的值进行存储
            mNickname = etNameRegister.getText().toString();
            // The gender is recomputed from the flags rather than taken from mSex, so a deselected
            // gender is stored as -1.
            if (mMaleSelectFlag ) {
                mSex = 0;
            } else if (mFemaleSelectFlag) {
                mSex = 1;
            } else {
                mSex = -1;  // 未选择性别
            }
            mTelephone = etPhoneRegister.getText().toString();
            mVerifyCode = etVerifyCodeRegister.getText().toString();
            mPassword = etPwdRegister.getText().toString();
            mPasswordAgain = etPwdAgainRegister.getText().toString();
            // mVerifyToken在获取验证码的回调中赋值
            SharePreferencesManager.setRegisterName(mNickname);
            SharePreferencesManager.setRegisterSex(mSex);
            SharePreferencesManager.setRegisterPhone(mTelephone);
            SharePreferencesManager.setRegisterPwd(mPassword);
            SharePreferencesManager.setRegisterPwdAgain(mPasswordAgain);
            SharePreferencesManager.setRegisterVerifyCode(mVerifyCode);
            // mVerifyToken is still null here if no code was sent in this activity.
            SharePreferencesManager.setRegisterVerifyToken(mVerifyToken);
        }


    }
}
