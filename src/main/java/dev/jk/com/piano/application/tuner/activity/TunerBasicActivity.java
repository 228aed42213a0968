/*
 * Runs the tuner screen. A CaptureThread posts frequency readings to a Handler built in init. The
 * handler scales each reading by mToneTmend and ignores it unless it lies strictly between minHz
 * and maxHZ. Otherwise it passes the value to frequencyView.CalculateDifference. init must run
 * after the views are bound, since it uses back and frequencyView. The lifecycle methods stop and
 * restart the capture thread.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.Bind;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.Capture.CaptureThread;
import dev.jk.com.piano.application.tuner.Capture.PlayMediaPlayer;
import dev.jk.com.piano.application.tuner.FrequencyView;
import dev.jk.com.piano.common.BaseActivity;

public class TunerBasicActivity extends BaseActivity {
    public boolean isInit = false;

    private CaptureThread mCapture;
    private Handler mHandler;
    private String TAG="TunerBasicActivity";

    /**
     * 当前录制到的频率
     */
    float Freq;
    /**
     * Every reading is multiplied by this. At 1.0 readings pass unchanged; at 2.0 a 220 Hz reading
     * becomes 440 Hz.
     */
    float mToneTmend = 1.0f;
    /**
     * While both bounds stay 0, no positive reading passes the minHz < Freq < maxHZ check, so
     * nothing is shown until they are set.
     */
    float maxHZ=0.0f;
    float minHz=0.0f;
    float agoFreq = 0.0f;
    int number = 0;

    @Bind(R.id.tuner)
    FrequencyView frequencyView;

    @Bind(R.id.back_tuner)
    ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is built only when one exists and has stopped, so nothing starts before
        // init. A Java Thread cannot be started twice, so the stopped one is replaced.
        if (mCapture !=null && !mCapture.isRunning) {
            mCapture = new CaptureThread(mHandler);
            mCapture.setRunning(true);
            mCapture.start();
        }
    }

    int i = 0;

    /**
     * 初始录制线程并开始录制
     */
    public void init() {
        back.setOnClickListener(this);
        //录制频率内容
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (frequencyView != null) {
                    // The reading is read from the message bundle under the key "Freq".
                    Freq = m.getData().getFloat("Freq") * mToneTmend;
                    /**
                     *  如果录制的频率不在选择的音区内频率不予显示
                     */
                    if(minHz <Freq && Freq<maxHZ) {
                        /**
                         * 判断频率请求自动检查音准是否方框初始化成功。
                         */
                        if (!isInit) {
                            // Runs the empty hook initBrightChoose on each in-range reading until
                            // isInit becomes true.
                            initBrightChoose(Freq);
                        }
                        /**
                         * 计算音高
                         */
                        Log.e(TAG, "handleMessage:" +(i++) + m.getData().getFloat("Freq"));
                        frequencyView.CalculateDifference(Freq);
                    }
                }
            }
        };

        mCapture = new CaptureThread(mHandler);
        mCapture.setRunning(true);
        mCapture.start();
    }

    public void initBrightChoose(float mFreq){ }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCapture != null) {
            // Stopping the loop before dropping the reference lets the thread end instead of
            // running on.
            mCapture.setRunning(false);
            mCapture = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This only stops the loop; onResume later starts a replacement thread.
        mCapture.setRunning(false);
        PlayMediaPlayer.getPlayMediaPlayer().releasePlay();
    }

    @Override
    public void onClick(View v) {
        // Any click clears isInit, so the next in-range reading calls initBrightChoose again.
        isInit = false;
        switch (v.getId()) {
            case R.id.back_tuner:
                finish();
                break;
        }
    }
}
