/*
 * Main screen of the user side: one frame shows one of five tab fragments, chosen by five tab text
 * views. onCreate binds the views, takes back any tab fragments the fragment manager kept, wires
 * the tabs to onClick, then simulates a click that opens the repair tab if a token is saved or the
 * tuner tab if not. An intent extra "action" of 0 then switches to the message tab. Each switch is
 * one fragment transaction: hide every known fragment, mark one tab selected, then add the tab's
 * fragment under a fixed tag on first use or show it afterwards. Every tab except the tuner one
 * needs a token, and without one the user is sent to the login screen. Pressing back twice within
 * two seconds ends the app.
 */
package dev.jk.com.piano.user.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.common.LogReqEntity;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.common.TokenResEntity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.user.fragment.InstrumentCarryUserFragment;
import dev.jk.com.piano.user.fragment.InstrumentRepairUserFragment;
import dev.jk.com.piano.user.fragment.MessageUserFragment;
import dev.jk.com.piano.user.fragment.PersonUserFragment;
import dev.jk.com.piano.user.fragment.TunerUserFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户端的主界面
 */

public class UserMainActivity extends BaseActivity {

    private static final String TAG = "UserMainActivity";
    /**
     * Static, so it is shared by every instance; the first back press sets it and a timer clears
     * it 2000 ms later.
     */
    private static Boolean isExit = false;

    @Bind(R.id.fl_main) FrameLayout framelayout;
    @Bind(R.id.tv_instrument_repair_main) TextView tvInstrumentRepair;
    @Bind(R.id.tv_instrument_carry_main) TextView tvInstrumentCarry;
    @Bind(R.id.tv_tuner_technician_main) TextView tvTuner;
    @Bind(R.id.tv_message_technician_main) TextView tvMessage;
    @Bind(R.id.tv_message_num_main) TextView tvMessageNum;
    @Bind(R.id.tv_person_technician_main) TextView tvPerson;

    /**
     * Holds -1 when the intent carries no "action" extra; only 0 changes the start tab.
     */
    private int mAction;
    private FragmentManager mFragmentManager;

    /**
     * Each stays null until its tab is first opened or restored by tag; hideAllFragment and
     * onClick treat null as "not yet added to the frame".
     */
    private InstrumentRepairUserFragment mInstrumentRepairUserFragment;
    private InstrumentCarryUserFragment mInstrumentCarryUserFragment;
    private TunerUserFragment mTunerUserFragment;
    private MessageUserFragment mMessageUserFragment;
    private PersonUserFragment mPersonUserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_user);

        ButterKnife.bind(this);

        mFragmentManager = getFragmentManager();
        // After a recreation the fragment manager has put the tabs back; they are taken up
        // again by tag, so no second copy is added.
        mInstrumentRepairUserFragment = (InstrumentRepairUserFragment) mFragmentManager.findFragmentByTag("repair");
        mInstrumentCarryUserFragment = (InstrumentCarryUserFragment) mFragmentManager.findFragmentByTag("carry");
        mTunerUserFragment = (TunerUserFragment) mFragmentManager.findFragmentByTag("tuner");
        mMessageUserFragment = (MessageUserFragment) mFragmentManager.findFragmentByTag("message");
        mPersonUserFragment = (PersonUserFragment) mFragmentManager.findFragmentByTag("person");

        // Called before getToken is read below and in onClick.
        SharePreferencesManager.init();

        // Must come before the performClick calls, which only reach onClick once the listeners are
        // set.
        initView();

        // The tuner tab is the one tab with no token check, so opening it without a token avoids a
        // login redirect at start.
        if (TextUtils.isEmpty(SharePreferencesManager.getToken())) {
            tvTuner.performClick();
        } else {
            tvInstrumentRepair.performClick();
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            mAction = intent.getIntExtra("action", -1);
            // This runs after the performClick transaction above, so it hides the tab just opened
            // and shows the message tab instead. Unlike a tap on the message tab, it sends no log
            // request.
            if(mAction == 0){
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

                hideAllFragment(fragmentTransaction);
                setSelected();
                tvMessage.setSelected(true);

                if (mMessageUserFragment == null) {
                    mMessageUserFragment = new MessageUserFragment();
                    fragmentTransaction.add(R.id.fl_main, mMessageUserFragment, "message");
                } else {
                    fragmentTransaction.show(mMessageUserFragment);
                }
                fragmentTransaction.commit();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passing this as the listener compiles only because BaseActivity implements
     * View.OnClickListener, so every tab tap goes to onClick below.
     */
    private void initView() {

        tvInstrumentRepair.setOnClickListener(this);
        tvInstrumentCarry.setOnClickListener(this);
        tvTuner.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvPerson.setOnClickListener(this);
    }

    /**
     * Clears the selected state of all five tabs; each caller then selects exactly one.
     */
    private void setSelected() {
        tvInstrumentRepair.setSelected(false);
        tvInstrumentCarry.setSelected(false);
        tvTuner.setSelected(false);
        tvMessage.setSelected(false);
        tvPerson.setSelected(false);
    }

    /**
     * Only queues hide operations on the given transaction and does not commit. Null fragments are
     * skipped, so it is harmless before any tab has been opened.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mInstrumentRepairUserFragment != null) {
            fragmentTransaction.hide(mInstrumentRepairUserFragment);
        }
        if (mInstrumentCarryUserFragment != null) {
            fragmentTransaction.hide(mInstrumentCarryUserFragment);
        }
        if (mTunerUserFragment != null) {
            fragmentTransaction.hide(mTunerUserFragment);
        }
        if (mMessageUserFragment != null) {
            fragmentTransaction.hide(mMessageUserFragment);
        }
        if (mPersonUserFragment != null) {
            fragmentTransaction.hide(mPersonUserFragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        // The hides are queued before the tab is known. The login branches return before commit,
        // so those hides are dropped and the current tab stays visible.
        hideAllFragment(fragmentTransaction);
        switch (v.getId()) {
            case R.id.tv_instrument_repair_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    setSelected();
                    tvInstrumentRepair.setSelected(true);
                    if (mInstrumentRepairUserFragment == null) {
                        mInstrumentRepairUserFragment = new InstrumentRepairUserFragment();
                        fragmentTransaction.add(R.id.fl_main, mInstrumentRepairUserFragment, "repair");
                    } else {
                        fragmentTransaction.show(mInstrumentRepairUserFragment);
                    }
                } else {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // Skips the commit at the end of the method; the same pattern repeats in the
                    // other token-checked tabs.
                    return;
                }
                break;
            case R.id.tv_instrument_carry_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    setSelected();
                    tvInstrumentCarry.setSelected(true);
                    if (mInstrumentCarryUserFragment == null) {
                        mInstrumentCarryUserFragment = new InstrumentCarryUserFragment();
                        fragmentTransaction.add(R.id.fl_main, mInstrumentCarryUserFragment, "carry");
                    } else {
                        fragmentTransaction.show(mInstrumentCarryUserFragment);
                    }
                } else {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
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
                break;
            case R.id.tv_message_technician_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    // The log request is sent only when switching to the message tab from another
                    // tab, so repeated taps on it log once.
                    if (!tvMessage.isSelected()) {
                        logreq();
                    }
                    setSelected();
                    tvMessage.setSelected(true);
                    if (mMessageUserFragment == null) {
                        mMessageUserFragment = new MessageUserFragment();
                        fragmentTransaction.add(R.id.fl_main, mMessageUserFragment, "message");
                    } else {
                        fragmentTransaction.show(mMessageUserFragment);
                    }

                } else {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                break;
            case R.id.tv_person_technician_main:
                if (!TextUtils.isEmpty(SharePreferencesManager.getToken())) {
                    setSelected();
                    tvPerson.setSelected(true);
                    if (mPersonUserFragment == null) {
                        mPersonUserFragment = new PersonUserFragment();
                        fragmentTransaction.add(R.id.fl_main, mPersonUserFragment, "person");
                    } else {
                        fragmentTransaction.show(mPersonUserFragment);
                    }

                } else {
                    Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
        }
        // An id that matches no case still commits the queued hides, which leaves the frame with
        // no visible fragment.
        fragmentTransaction.commit();
    }

    /**
     * Sends one log entry labelled with the message-centre name and the current token; the success
     * callback only defers to the base listener.
     */
    private void logreq() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();

        Log.i(TAG, "发送消息日志");

        LogReqEntity logReqEntity = new LogReqEntity("消息中心", SharePreferencesManager.getToken());
        // The anonymous subclass keeps the full generic type at runtime, which erasure would
        // otherwise drop, so the response is read as a list-with-object response of
        // TokenResEntity.
        logReqEntity.mType = new TypeToken<MobileListWithObjectResponse<TokenResEntity>>() {
        }.getType();

        httpRequestManager.request(logReqEntity, new OnResponseListener<TokenResEntity>(this) {
            @Override
            public void onRequestObjectSuccess(TokenResEntity obj) {
                super.onRequestObjectSuccess(obj);
            }

        }, new TokenDeadlineHandler(this));

    }

    /**
     * 重写监听按返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on here; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    /**
     * The first press sets isExit, shows a toast and starts a timer. A second press within 2000
     * ms, while the flag is still true, finishes the activity and then ends the whole process with
     * System.exit(0).
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The task runs on the Timer's own thread, not the UI thread, and cancels the timer
            // after its single run so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel(); // 结束计时线程
                }
            }, 2000); // 2秒后重置退出标志

        } else {
            finish();
            System.exit(0);
        }
    }
}
