/*
 * Hosts the technician's four tab fragments in R.id.fl_main. A tap on a tab hides every existing
 * tab and then shows or adds the chosen one, all in one transaction. The tuner tab opens for
 * anyone. The other three tabs need a stored token, and the order tab also needs an audit value of
 * 1; otherwise it fetches the technician's info and opens a hint screen. A receiver registered in
 * onCreate and unregistered in onDestroy reloads the order list on each push broadcast. Pressing
 * back twice within two seconds ends the whole process.
 */
package dev.jk.com.piano.technician.Activity;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ActivityManager;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.LogReqEntity;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.entity.request.TechnicianInfoReqEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.technician.fragment.MessageTechnicianFragment;
import dev.jk.com.piano.technician.fragment.OnlineOrderTechnicianFragment;
import dev.jk.com.piano.technician.fragment.PersonTechnicianFragment;
import dev.jk.com.piano.user.fragment.TunerUserFragment;
import dev.jk.com.piano.utils.dialog.CirCleLoadingDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TechnicianMainActivity extends BaseActivity {
    private static final String TAG = "TechnicianMainActivity";
    @Bind(R.id.tv_online_order_technician_main)
    TextView tvOnlineOrder;
    @Bind(R.id.tv_tuner_technician_main)
    TextView tvTuner;
    @Bind(R.id.tv_message_technician_main)
    TextView tvMessage;
    @Bind(R.id.tv_message_num_main)
    TextView tvMessageNum;
    @Bind(R.id.tv_person_technician_main)
    TextView tvPerson;

    private FragmentManager mFragmentManager;

    //订单Fragment
    private OnlineOrderTechnicianFragment mOnlineOrderTechnicianFragment;
    //调音师Fragment
    private TunerUserFragment mTunerUserFragment;
    //消息Fragment
    private MessageTechnicianFragment mMessageTechnicianFragment;
    //个人Fragment
    private PersonTechnicianFragment mPersonTechnicianFragment;
    //极光推送消息广播
    private JpushReceiver mJpushReceiver;
    /**
     * Public static flag shared by every instance. onCreate sets it to true, and every tab switch
     * sets it to false, including the switch to the order tab.
     */
    public static boolean mOnlineFragIsForeground = false;

    //极光推送消息广播过滤名称
    public static final String JPUSH_RECEIVED_ACTION = "dev.jk.com.piano.MESSAGE_RECEIVED_ACTION";
    //接收到的消息类型
    private int mMessageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_technician);
        ButterKnife.bind(this);
        mFragmentManager = getFragmentManager();
        // After a recreation the fragment manager has put the tabs back; they are taken up
        // again by tag, so no second copy is added.
        mOnlineOrderTechnicianFragment = (OnlineOrderTechnicianFragment) mFragmentManager.findFragmentByTag("online");
        mTunerUserFragment = (TunerUserFragment) mFragmentManager.findFragmentByTag("tuner");
        mMessageTechnicianFragment = (MessageTechnicianFragment) mFragmentManager.findFragmentByTag("message");
        mPersonTechnicianFragment = (PersonTechnicianFragment) mFragmentManager.findFragmentByTag("person");
        // Listeners must be set before performClick, since the click reaches onClick only through
        // the listener set in initView.
        initView();
        // Opens on the tuner tab because it needs no login. Routing through onClick builds and
        // commits the first transaction.
        tvTuner.performClick();

        // Runs after the tuner click, so it replaces the false that the click just set.
        mOnlineFragIsForeground = true;
        // 注册自定义推送消息接收器
        registerMessageReceiver();
    }

    private void initView() {
        tvOnlineOrder.setOnClickListener(this);
        tvTuner.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvPerson.setOnClickListener(this);

    }

    /**
     * Fragment界面切换时设置底部按钮的选中状态
     */
    private void setSelected() {
        // Clears all four tab buttons so the caller can select exactly one. tvMessageNum is not
        // touched.
        tvOnlineOrder.setSelected(false);
        tvTuner.setSelected(false);
        tvMessage.setSelected(false);
        tvPerson.setSelected(false);
    }

    /*
   隐藏Fragment
    */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // Fragments are created only on the first visit to their tab, so any of them may still be
        // null here. Hiding all of them lets onClick show or add only the chosen one.
        if (mOnlineOrderTechnicianFragment != null) {
            fragmentTransaction.hide(mOnlineOrderTechnicianFragment);
        }
        if (mTunerUserFragment != null) {
            fragmentTransaction.hide(mTunerUserFragment);
        }
        if (mMessageTechnicianFragment != null) {
            fragmentTransaction.hide(mMessageTechnicianFragment);
        }
        if (mPersonTechnicianFragment != null) {
            fragmentTransaction.hide(mPersonTechnicianFragment);
        }
    }

    //for receive customer msg from jpush server
    public void registerMessageReceiver() {
        // Kept in a field so onDestroy can unregister this same instance.
        mJpushReceiver = new JpushReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering among receivers of an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction(JPUSH_RECEIVED_ACTION);
        // Registered on the activity itself, so it lives only from onCreate to onDestroy.
        registerReceiver(mJpushReceiver, filter);
    }

    /**
     * Inner, non-static class so it can reach the activity's order fragment.
     */
    public class JpushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (JPUSH_RECEIVED_ACTION.equals(intent.getAction())) {
                //订单页面尚未创建时无需刷新
                if (mOnlineOrderTechnicianFragment == null) {
                    return;
                }
                // Resets the order fragment's page counter to 1 before reloading, so the request
                // starts from the first page.
                mOnlineOrderTechnicianFragment.mPageNo = 1;
                mOnlineOrderTechnicianFragment.onlineOrderRequest();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One transaction is used per tap. The hides queued here take effect only at commit, so
        // each early return below leaves the current tab on screen.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (v.getId()) {
            case R.id.tv_online_order_technician_main:
                //查询本地是否已经登陆
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    TechnicianInfoResEntity technicianInfoResEntity = ApplicationApp.getCurrentTechnician();
                    // Only audit value 1 opens the order tab. Any other value queries the status
                    // again, and that query leads to the hint screen instead of a tab switch.
                    if (technicianInfoResEntity.exInfo.audit != 1) {
                        //查询技师状态
                        getTechnicianInfo();
                        return;//中断进一步的操作
                    } else {
                        setSelected();
                        tvOnlineOrder.setSelected(true);
                        if (mOnlineOrderTechnicianFragment == null) {
                            mOnlineOrderTechnicianFragment = new OnlineOrderTechnicianFragment();
                            // The "online" tag matches the lookup in onCreate, so this fragment is
                            // found again after a recreation.
                            fragmentTransaction.add(R.id.fl_main, mOnlineOrderTechnicianFragment, "online");
                        } else {
                            fragmentTransaction.show(mOnlineOrderTechnicianFragment);
                        }
                        mOnlineFragIsForeground = false;
                    }
                } else {
                    Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // Returns before commit, so no tab changes while the user goes to log in.
                    return;//中断进一步的操作
                }
                break;
            case R.id.tv_tuner_technician_main:
                setSelected();
                tvTuner.setSelected(true);
                if (mTunerUserFragment == null) {
                    mTunerUserFragment = new TunerUserFragment();
                    fragmentTransaction.add(R.id.fl_main, mTunerUserFragment, "tuner");
                } else {
                    fragmentTransaction.show(mTunerUserFragment);
                }
                mOnlineFragIsForeground = false;
                break;
            case R.id.tv_message_technician_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    // isSelected still reflects the previous tab at this point, because
                    // setSelected runs after this check. The log is therefore sent only when the
                    // user switches into the message tab, not on repeated taps of it.
                    if (!tvMessage.isSelected()) {
                        logreq();
                    }
                    setSelected();
                    tvMessage.setSelected(true);
                    if (mMessageTechnicianFragment == null) {
                        mMessageTechnicianFragment = new MessageTechnicianFragment();
                        fragmentTransaction.add(R.id.fl_main, mMessageTechnicianFragment, "message");
                    } else {
                        fragmentTransaction.show(mMessageTechnicianFragment);
                    }
                    mOnlineFragIsForeground = false;
                } else {
                    Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;//中断进一步的操作
                }
                break;
            case R.id.tv_person_technician_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    setSelected();
                    tvPerson.setSelected(true);
                    if (mPersonTechnicianFragment == null) {
                        mPersonTechnicianFragment = new PersonTechnicianFragment();
                        fragmentTransaction.add(R.id.fl_main, mPersonTechnicianFragment, "person");
                    } else {
                        fragmentTransaction.show(mPersonTechnicianFragment);
                    }
                    mOnlineFragIsForeground = false;
                } else {
                    Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;//中断进一步的操作
                }
                break;
            default:
                break;
        }
        // Runs only when a tab was actually chosen; every early return above skips it.
        fragmentTransaction.commit();
    }

    /**
     * 获取技师基本信息
     */
    public void getTechnicianInfo() {
        // The dialog is dismissed only in the success callback, after the hint activity is
        // started.
        CirCleLoadingDialogUtil.showCircleProgressDialog(mContext, "加载中……");
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        TechnicianInfoReqEntity technicianInfoReqEntity = new TechnicianInfoReqEntity(SharePreferencesManager.getToken());
        // The anonymous TypeToken subclass keeps the full generic type that erasure would drop.
        // The request manager uses it to parse the reply into a TechnicianInfoResEntity.
        technicianInfoReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TechnicianInfoResEntity>>() {
        }.getType();
        httpRequestManager.request(technicianInfoReqEntity, new OnResponseListener<TechnicianInfoResEntity>(mContext) {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onRequestObjectSuccess(TechnicianInfoResEntity obj) {
                // Stores the fresh info both in preferences, as JSON, and in
                // ApplicationApp.mTechnicianInfoResEntity.
                SharePreferencesManager.setCurrentUserInfo(BaseEntity.gson.toJson(obj));
                ApplicationApp.mTechnicianInfoResEntity = obj;

                // The hint screen receives the audit state, the telephone number and the audit
                // result as extras.
                Intent intent = new Intent(mContext, TechnicianCompletHintActivity.class);
                intent.putExtra("audit", obj.exInfo.audit);
                intent.putExtra("telephone", obj.userInfo.telephone);
                intent.putExtra("auditRes", obj.exInfo.auditRes);
                startActivity(intent);
                CirCleLoadingDialogUtil.dismissCircleProgressDialog();
            }
        }, new TokenDeadlineHandler(mContext));
    }

    /**
     * 消息日志
     */
    private void logreq() {
        // Sends a "消息中心" log entry with the token. The response is only written to the log and has
        // no effect on the UI.
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        Log.i(TAG, "发送消息日志");
        LogReqEntity logReqEntity = new LogReqEntity("消息中心", SharePreferencesManager.getToken());
        // Parsed as Object because nothing in the reply is used.
        logReqEntity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {
        }.getType();
        httpRequestManager.request(logReqEntity, new OnResponseListener<Object>(this) {
            @Override
            public void onRequestObjectSuccess(Object obj) {
                super.onRequestObjectSuccess(obj);
                Log.i(TAG, "发送消息日志完成");
            }
        }, new TokenDeadlineHandler(this));
    }

    /**
     * Unregisters the receiver created in onCreate before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        //you should unregist receiver
        unregisterReceiver(mJpushReceiver);
        super.onDestroy();
    }


    /**
     * 监听回退按钮
     */
    private static Boolean isExit = false;

    /**
     * Only the back key is acted on. Every key, whether handled or not, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets the static flag and schedules it to reset after 2000 ms. A second press
     * while the flag is set exits. For example, presses at 0 s and 1.5 s exit, while a press at
     * 2.5 s counts as a new first press.
     */
    private void exitBy2Click() {
        Timer tExit;
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A new Timer is made for each first press, and its background thread runs the reset.
            tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // Finishes this activity and pops every activity held by ActivityManager before
            // System.exit ends the process.
            finish();
            ActivityManager.getActivityManager().popAllActivity();
            System.exit(0);// 否则退出程序
        }
    }
}
