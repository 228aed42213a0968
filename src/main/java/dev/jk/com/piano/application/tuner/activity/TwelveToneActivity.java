/*
 * Live pitch display with twelve note buttons. A capture thread sends measured frequencies to a
 * main-thread Handler. The Handler scales each reading by mToneTmend, drops readings outside
 * minHz..maxHZ, and moves a pointer and a hertz label relative to targetFrequency. While isInit is
 * false, each in-range reading picks the target again from the twelve reference values and checks
 * the matching box. A tap on a note fixes the target, plays that note's sample and sets the
 * multiplier. The capture thread starts in init, stops in onPause and onDestroy, and is rebuilt in
 * onResume if it isn't running.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.Capture.CaptureThread;
import dev.jk.com.piano.application.tuner.Capture.PlayMediaPlayer;
import dev.jk.com.piano.application.tuner.TwelveToneCheckBox;
import dev.jk.com.piano.common.BaseActivity;
import dev.jk.com.piano.utils.DateUtil;

import java.text.DecimalFormat;

/**
 * The activity is both the click listener and the checked-change listener for every note box, so
 * one tap on a box reaches both onClick and onCheckedChanged.
 */
public class TwelveToneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "TwelveToneActivity";

    /**
     * Used only by onKeyDown to change the music stream volume.
     */
    AudioManager audio;

    @Bind(R.id.hz_bg)
    TextView hz;
    @Bind(R.id.pointer)
    ImageView pointer;
    @Bind(R.id.back_tuner)
    ImageButton back;
    @Bind(R.id.twelve_c)
    TwelveToneCheckBox twelveC;
    @Bind(R.id.twelve_c2)
    TwelveToneCheckBox twelveC2;
    @Bind(R.id.twelve_d)
    TwelveToneCheckBox twelveD;
    @Bind(R.id.twelve_d2)
    TwelveToneCheckBox twelveD2;
    @Bind(R.id.twelve_f)
    TwelveToneCheckBox twelveF;
    @Bind(R.id.twelve_f2)
    TwelveToneCheckBox twelveF2;
    @Bind(R.id.twelve_e)
    TwelveToneCheckBox twelveE;
    @Bind(R.id.twelve_g2)
    TwelveToneCheckBox twelveG2;
    @Bind(R.id.twelve_g)
    TwelveToneCheckBox twelveG;
    @Bind(R.id.twelve_a2)
    TwelveToneCheckBox twelveA2;
    @Bind(R.id.twelve_a)
    TwelveToneCheckBox twelveA;
    @Bind(R.id.twelve_b)
    TwelveToneCheckBox twelveB;


    /**
     * Reference frequencies in hertz, rising from the C value to the B value. They act as pointer
     * targets, as the inputs for automatic selection, and as the bounds of the accepted range.
     */
    float differenceTwelveC = 261.62558f;
    float differenceTwelveC2 = 277.18262f;
    float differenceTwelveD = 293.66476f;
    float differenceTwelveD2 = 311.12698f;
    float differenceTwelveE = 329.62756f;
    float differenceTwelveF = 349.22824f;
    float differenceTwelveF2 = 369.99442f;
    float differenceTwelveG = 391.99545f;
    float differenceTwelveG2 = 415.3047f;
    float differenceTwelveA = 440f;
    float differenceTwelveA2 = 466.16376f;
    float differenceTwelveB = 493.8833f;


    /**
     * Multiplies every captured frequency before the range test. It starts at 1, and onClick sets
     * it to 0.25, 0.5 or 1 depending on the note.
     */
    float mToneTmend = 1;
    /**
     * Last relative deviation from the target, for example 0.05 for a 5% offset.
     */
    float difference;
    /**
     * Stays at 400 until initBrightChoose or onClick chooses a reference value.
     */
    float targetFrequency = 400;
    /**
     * While false, each accepted reading picks the target again. In this class only onClick sets
     * it to true, and nothing sets it back.
     */
    public boolean isInit = false;
    private CaptureThread mCapture;
    private Handler mHandler;
    float Freq;
    DecimalFormat decimalFormat;
    /**
     * Filled in by init. Readings outside this range are ignored.
     */
    float maxHZ = 0;
    float minHz = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivt_tuner_twelve_tone);
        // Must run before init, because init calls methods on the bound views.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        init();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void init() {
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The range is 25% above the highest reference and 25% below the lowest: about 617.35 Hz
        // and about 196.22 Hz.
        maxHZ = (float) (differenceTwelveB * 1.25);
        minHz = (float) (differenceTwelveC * 0.75);
        back.setOnClickListener(this);
        // Always prints two decimals, for example 440 becomes "440.00".
        decimalFormat = new DecimalFormat(".00");

        // The sharp-note labels use HTML: the letter is enlarged three times and a "#" is raised
        // as a double superscript.
        twelveC2.setTextSize(20);
        twelveC2.setText(Html.fromHtml(String.format("<big><big><big>C</big></big></big><sup><sup>%1$s</sup></sup>", "#")));
        twelveD2.setTextSize(20);
        twelveD2.setText(Html.fromHtml(String.format("<big><big><big>D</big></big></big><sup><sup>%1$s</sup></sup>", "#")));
        twelveG2.setTextSize(20);
        twelveG2.setText(Html.fromHtml(String.format("<big><big><big>G</big></big></big><sup><sup>%1$s</sup></sup>", "#")));
        twelveA2.setTextSize(20);
        twelveA2.setText(Html.fromHtml(String.format("<big><big><big>A</big></big></big><sup><sup>%1$s</sup></sup>", "#")));
        twelveF2.setTextSize(20);
        twelveF2.setText(Html.fromHtml(String.format("<big><big><big>F</big></big></big><sup><sup>%1$s</sup></sup>", "#")));

        // Created on the main thread with the no-argument constructor, so handleMessage runs on
        // the main looper and can touch views. Each message carries the reading under the key
        // "Freq".
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Freq = message.getData().getFloat("Freq") * mToneTmend;
                // Both bounds are strict, so a reading equal to minHz or maxHZ is dropped.
                if (minHz < Freq && Freq < maxHZ) {
                    if (!isInit) {
                        initBrightChoose(Freq);
                    }
                    CalculateDifference(Freq);
                }
            }
        };
        // The thread only receives the handler, so every reading reaches the screen through
        // handleMessage.
        mCapture = new CaptureThread(mHandler);
        mCapture.setRunning(true);
        mCapture.start();
        // The back button was already registered above. The note boxes get both listeners here.
        twelveC.setOnClickListener(this);
        twelveC.setOnCheckedChangeListener(this);
        twelveC2.setOnClickListener(this);
        twelveC2.setOnCheckedChangeListener(this);
        twelveF.setOnClickListener(this);
        twelveF.setOnCheckedChangeListener(this);
        twelveF2.setOnClickListener(this);
        twelveF2.setOnCheckedChangeListener(this);
        twelveA.setOnClickListener(this);
        twelveA.setOnCheckedChangeListener(this);
        twelveA2.setOnClickListener(this);
        twelveA2.setOnCheckedChangeListener(this);
        twelveB.setOnClickListener(this);
        twelveB.setOnCheckedChangeListener(this);
        twelveD.setOnClickListener(this);
        twelveD.setOnCheckedChangeListener(this);
        twelveD2.setOnClickListener(this);
        twelveD2.setOnCheckedChangeListener(this);
        twelveE.setOnClickListener(this);
        twelveE.setOnCheckedChangeListener(this);
        twelveG.setOnClickListener(this);
        twelveG.setOnCheckedChangeListener(this);
        twelveG2.setOnClickListener(this);
        twelveG2.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds a new thread with the same handler instead of starting the old one again. This
        // only happens after the thread reports it isn't running, which is the state onPause
        // leaves it in.
        if (mCapture != null && !mCapture.isRunning) {
            mCapture = new CaptureThread(mHandler);
            mCapture.setRunning(true);
            mCapture.start();
        }
    }

    /**
     * Unchecks every box, asks DateUtil.getMinDifference for a target from the measured value and
     * the twelve references, then checks the box whose reference equals the result.
     */
    public void initBrightChoose(float mFreq) {
        clearChecked();
        targetFrequency = DateUtil.getMinDifference(mFreq, differenceTwelveC, differenceTwelveC2
                , differenceTwelveD, differenceTwelveD2, differenceTwelveE, differenceTwelveF, differenceTwelveF2, differenceTwelveG
                , differenceTwelveG2, differenceTwelveA, differenceTwelveA2, differenceTwelveB);
        // Uses exact float equality against the same field values that were passed in. If the
        // result matches none of them, every box is left unchecked.
        if (targetFrequency == differenceTwelveC) {
            twelveC.setChecked(true);
        } else if (targetFrequency == differenceTwelveC2) {
            twelveC2.setChecked(true);
        } else if (targetFrequency == differenceTwelveD) {
            twelveD.setChecked(true);
        } else if (targetFrequency == differenceTwelveD2) {
            twelveD2.setChecked(true);
        } else if (targetFrequency == differenceTwelveE) {
            twelveE.setChecked(true);
        } else if (targetFrequency == differenceTwelveF) {
            twelveF.setChecked(true);
        } else if (targetFrequency == differenceTwelveF2) {
            twelveF2.setChecked(true);
        } else if (targetFrequency == differenceTwelveG) {
            twelveG.setChecked(true);
        } else if (targetFrequency == differenceTwelveG2) {
            twelveG2.setChecked(true);
        } else if (targetFrequency == differenceTwelveA) {
            twelveA.setChecked(true);
        } else if (targetFrequency == differenceTwelveA2) {
            twelveA2.setChecked(true);
        } else if (targetFrequency == differenceTwelveB) {
            twelveB.setChecked(true);
        }
    }

    /**
     * Calling setChecked(false) on each box also fires onCheckedChanged for every box that was
     * checked.
     */
    public void clearChecked() {
        twelveC.setChecked(false);
        twelveC2.setChecked(false);
        twelveG.setChecked(false);
        twelveG2.setChecked(false);
        twelveE.setChecked(false);
        twelveD.setChecked(false);
        twelveD2.setChecked(false);
        twelveA.setChecked(false);
        twelveA2.setChecked(false);
        twelveB.setChecked(false);
        twelveF.setChecked(false);
        twelveF2.setChecked(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets mCapture to null after stopping it, so onResume's null check skips rebuilding it.
        if (mCapture != null) {
            mCapture.setRunning(false);
            mCapture = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops the thread. Keeping the reference lets onResume detect that it has stopped
        // and replace it.
        mCapture.setRunning(false);
    }

    /**
     * Maps the gap between the reading and the target to a pointer offset, with a ±5 Hz dead zone.
     * For example, with a target of 440 and a reading of 462: 462 > 445, so difference = 22/440 =
     * 0.05, and the offset is 0.125 × getWidth() to the right.
     */
    public void CalculateDifference(float Freq) {
        difference = 1;
        if (Freq == 0) {
            setHz(Freq);
            setSlicePointer(0);
        } else if (Freq > targetFrequency + 5) {//大于了
            // Multiplying by 2.5 means a deviation of 20% or more reaches the ±getWidth()/2 clamp
            // in setSlicePointer.
            difference = (Freq - targetFrequency) / (targetFrequency);
            setHz(Freq);
            setSlicePointer((float) (getWidth() * (difference * 2.5)));
        } else if (Freq < targetFrequency - 5) {//小于向左
            difference = (targetFrequency - Freq) / (targetFrequency);
            setHz(Freq);
            setSlicePointer(-(float) (getWidth() * (difference * 2.5)));
        } else {//当上了
            setHz(Freq);
            setSlicePointer(0);
        }
    }


    @Override
    public void onClick(View v) {
        // Clears all boxes and sets isInit first, so later readings no longer pick the target
        // automatically. The back button also passes through these two steps before finish.
        clearChecked();
        isInit = true;
        switch (v.getId()) {
            case R.id.back_tuner:
                finish();
                break;
            case R.id.twelve_c:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_c);
                targetFrequency = differenceTwelveC;
                ((CheckBox) v).setChecked(true);
                mToneTmend = 0.25f;
                break;
            case R.id.twelve_c2:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_c2);
                targetFrequency = differenceTwelveC2;
                ((CheckBox) v).setChecked(true);
                // The target plus 4 is inside the dead zone. The pointer centers and the label
                // shows "281.18HZ" right away.
                CalculateDifference(differenceTwelveC2+4);
                mToneTmend = 0.25f;
                break;

            case R.id.twelve_d:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_d);
                targetFrequency = differenceTwelveD;
                ((CheckBox) v).setChecked(true);
                mToneTmend = 1;
                break;
            case R.id.twelve_d2:
                mToneTmend = 0.25f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_d2);
                targetFrequency = differenceTwelveD2;
                ((CheckBox) v).setChecked(true);
                // The target minus 3 is also inside the dead zone, so the pointer centers and the
                // label reads "308.13HZ".
                CalculateDifference(differenceTwelveD2-3);
                break;

            case R.id.twelve_e:
                mToneTmend = 0.25f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_e);
                targetFrequency = differenceTwelveE;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_f:
                mToneTmend = 0.5f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_f);
                targetFrequency = differenceTwelveF;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_f2:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_f2);
                targetFrequency = differenceTwelveF2;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_g:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_g);
                targetFrequency = differenceTwelveG;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_g2:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_g2);
                targetFrequency = differenceTwelveG2;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_a:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_a);
                targetFrequency = differenceTwelveA;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_a2:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_a2);
                targetFrequency = differenceTwelveA2;
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.twelve_b:
                mToneTmend = 0.5f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.twelve_b);
                targetFrequency = differenceTwelveB;
                ((CheckBox) v).setChecked(true);
                break;
        }
    }

    /**
     * A reading of zero shows "0HZ" without decimals. Any other reading gets two decimals and the
     * "HZ" suffix.
     */
    private void setHz(float Hz) {
        if (Hz != 0) {
            hz.setText(decimalFormat.format(Hz) + "HZ");
        } else {
            hz.setText("0HZ");
        }
    }

    /**
     * Clamps the offset to ±getWidth()/2, then animates the pointer so its center sits at
     * getWidth()/2 plus the offset. The one-millisecond duration makes the move practically
     * instant.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setSlicePointer(float pointer_x) {
        if (pointer_x >= (getWidth() / 2)) {
            pointer_x = getWidth() / 2;
        }
        if (pointer_x <= (-(getWidth() / 2))) {
            pointer_x = -(getWidth() / 2);
        }
        pointer.animate().x(getWidth() / 2 - pointer.getWidth() / 2 + pointer_x).setDuration(1).start();
    }

    /**
     * Once isInit is true, any change to a box unchecks every box. The box that was just checked
     * is then checked again, so at most that box stays checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isInit) {
            clearChecked();
        }
        if (isChecked) {
            buttonView.setChecked(true);
        }
    }


    /**
     * The volume keys adjust the music stream with a sound and the system volume UI, and report
     * the event as handled. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                handled = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
