/*
 * Shows a splash screen that, before moving on, fills three local ActiveAndroid tables (level
 * parameters, addresses, instruments) from the server when any of them is empty. initData checks
 * each table for a row and requests only the empty ones. Each request's success callback copies
 * the returned list into new rows inside one transaction. After a one-second pause, skip reads the
 * saved preferences to pick the next screen. JPush is initialised on start and told of each resume
 * and pause.
 */
package dev.jk.com.piano.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobilePageInfo;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.entity.requsest.InstrumentRepairReqEntity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.dialog.DataCacheUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {

    private final String TAG = "SplashActivity";
    private Context mContext;

    DataCacheUtil mDataCacheUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // mContext is this activity; it is the context handed to the cache, JPush, the intents and
        // every response listener.
        mContext = this;
        mDataCacheUtil = DataCacheUtil.get(mContext);

        // 数据拉取
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because this is in onStart, JPush is initialised again each time the screen comes back
        // to the foreground, not only on creation.
        JPushInterface.init(mContext);
    }


    private void initData() {

        try {
            // Ordering by RANDOM() with executeSingle gives one row or null; only null matters,
            // and it means the table is empty and must be fetched.
            LevelParamResEntity levelParamResEntity = new Select().from(LevelParamResEntity.class).orderBy("RANDOM()").executeSingle();

            if (levelParamResEntity == null){
                levelParamRequest();
            }

            AddressResEntity addressResEntity = new Select().from(AddressResEntity.class).orderBy("RANDOM()").executeSingle();

            if (addressResEntity == null){
                addressRequest();
            }

            InstrumentResEntity instrumentResEntity = new Select().from(InstrumentResEntity.class).orderBy("RANDOM()").executeSingle();

            if (instrumentResEntity == null){
                instrumentRequest();
            }
        } catch (Exception e) {
           // Any exception from the checks is only logged; the delayed jump below still runs, so a
           // failed check never leaves the user stuck on the splash screen.
           Log.e(TAG, "开始数据拉取出错" + e.toString());
        }

        // The pause runs on a new thread so the UI thread is not blocked and can keep drawing the
        // splash layout.
        new Thread(new Runnable() {//开启线程
            public void run() {
                SystemClock.sleep(1000);//休眠1秒
                if (!isFinishing() && !isDestroyed()) {   // 已退出或已重建的界面不再跳转
                    skip();
                }
            }
        }).start();
    }

    /**
     * 跳转既定界面
     */
    public void skip() {

        // 是否第一次启动
        if (SharePreferencesManager.getIsFirstStart()){
            startActivity(new Intent(mContext, WellComeActivity.class));
        }else {
            // An empty token means nobody is logged in, so the user main screen opens whatever
            // user type is saved.
            if (TextUtils.isEmpty(SharePreferencesManager.getToken())){
                startActivity(new Intent(SplashActivity.this,UserMainActivity.class));
            }else if(SharePreferencesManager.getUserType() == 0){ //普通用户
                startActivity(new Intent(SplashActivity.this,UserMainActivity.class));
            }else if(SharePreferencesManager.getUserType() == 1){//technician
                startActivity(new Intent(SplashActivity.this,TechnicianMainActivity.class));
            }
        }
        // finish runs on every branch, so the splash never stays on the back stack; with a saved
        // user type other than 0 or 1, no screen is started before it.
        finish();
    }

    /**
     * Fetches the instrument list and saves each item as a new InstrumentResEntity row, copying
     * six fields one by one; initData calls it only when that table has no rows.
     */
    private void instrumentRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        InstrumentRepairReqEntity instrumentRepairReqEntity = new InstrumentRepairReqEntity();

        httpRequestManager.requestWithObj(instrumentRepairReqEntity, new OnResponseListener<InstrumentReqResEntity>(mContext) {

            @Override
            public void onRequestList2Success(List<InstrumentReqResEntity> list, MobilePageInfo pageInfo) {

                // All saves share one transaction: setTransactionSuccessful is reached only if
                // every save succeeds, and endTransaction in finally then commits or rolls back. A
                // failed save therefore leaves the table empty, and it is fetched again on the
                // next launch. An empty list commits no rows, so the fetch also repeats.
                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        InstrumentResEntity instrumentResEntity = new InstrumentResEntity();
                        instrumentResEntity.sId = list.get(i).sId;
                        instrumentResEntity.pId = list.get(i).pId;
                        instrumentResEntity.name = list.get(i).name;
                        instrumentResEntity.img = list.get(i).img;
                        instrumentResEntity.isCarry = list.get(i).isCarry;
                        instrumentResEntity.sort = list.get(i).sort;

                        instrumentResEntity.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

        }, mTokenDeadlineHandler);
    }

    /**
     * Same pattern as instrumentRequest, for address rows holding aid, pid and name.
     */
    private void addressRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();
        AddressReqEntity addressReqEntity = new AddressReqEntity();

        httpRequestManager.requestWithObj(addressReqEntity, new OnResponseListener<AddressReqResEntity>(mContext) {

            @Override
            public void onRequestList2Success(List<AddressReqResEntity> list, MobilePageInfo pageInfo) {

                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        // 保存表
                        AddressResEntity addressResEntity = new AddressResEntity();
                        addressResEntity.aid = list.get(i).aid;
                        addressResEntity.pid = list.get(i).pid;
                        addressResEntity.name = list.get(i).name;
                        addressResEntity.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

        }, mTokenDeadlineHandler);
    }

    /**
     * Same pattern for level parameters, storing name and value pairs, with a debug log after the
     * transaction is marked successful.
     */
    private void levelParamRequest() {
        HttpRequestManager httpRequestManager = HttpRequestManager.getHttpRequestManager();

        LevelParamReqEntity levelParamReqEntity = new LevelParamReqEntity();

        httpRequestManager.requestWithObj(levelParamReqEntity, new OnResponseListener<LevelParamReqResEntity>(mContext) {

            @Override
            public void onRequestList2Success(List<LevelParamReqResEntity> list, MobilePageInfo pageInfo) {

                ActiveAndroid.beginTransaction();
                try {
                    for (int i = 0; i < list.size(); i++) {
                        // 保存表
                        LevelParamResEntity levelParamResEntity = new LevelParamResEntity();
                        levelParamResEntity.name = list.get(i).name;
                        levelParamResEntity.value = list.get(i).value;
                        levelParamResEntity.save();
                    }
                    ActiveAndroid.setTransactionSuccessful();
                    Log.d(TAG, "onRequestObjectWithListSuccess: 等级数据拉取保存数据库成功");
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }
        }, mTokenDeadlineHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // JPush is told the screen resumed here and paused in onPause, so the two calls always
        // come as a pair.
        JPushInterface.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(mContext);
    }
}
