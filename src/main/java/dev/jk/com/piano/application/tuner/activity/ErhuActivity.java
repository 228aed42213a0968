/*
 * Two-string tuner screen built on TunerBasicActivity, with targets of 293.66 Hz for erhuD and 440
 * Hz for erhuA. Clicking a string box plays its reference sound, makes its frequency the
 * FrequencyView target and leaves only that box checked. initBrightChoose takes a detected value,
 * lets DateUtil.getMinDifference pick one of the two targets, and checks the box whose frequency
 * equals the result.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.Capture.PlayMediaPlayer;
import dev.jk.com.piano.utils.DateUtil;

public class ErhuActivity extends TunerBasicActivity implements CompoundButton.OnCheckedChangeListener {
    String TAG = "ErhuActivity";
    float differenceErhuD = 293.66476f;
    float differenceErhuA = 440;

    @Bind(R.id.erhu_group)
    LinearLayout erhuGroup;
    @Bind(R.id.erhu_1)
    CheckBox erhuD;
    @Bind(R.id.erhu_2)
    CheckBox erhuA;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivt_tuner_erhu);
        ButterKnife.bind(this);
        init();
    }


    @Override
    public void init() {
        super.init();
        // Bounds set from the two targets: 440 × 1.25 = 550 Hz and 293.66 × 0.75 ≈ 220.25 Hz.
        maxHZ = (float) (differenceErhuA * 1.25);
        minHz = (float) (differenceErhuD * 0.75);

        erhuA.setOnClickListener(this);
        erhuA.setOnCheckedChangeListener(this);
        erhuD.setOnClickListener(this);
        erhuD.setOnCheckedChangeListener(this);
    }

    @Override
    public void initBrightChoose(float value) {
        super.initBrightChoose(value);
        clearChecked();
        frequencyView.setTargetFrequency(DateUtil.getMinDifference(value, differenceErhuD, differenceErhuA));
        // Exact float comparison; neither box is checked unless the returned value equals one of
        // the fields exactly.
        if (frequencyView.getTargetFrequency() == differenceErhuD) {
            erhuD.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceErhuA) {
            erhuA.setChecked(true);
        }
    }

    public void clearChecked() {
        erhuD.setChecked(false);
        erhuA.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        clearChecked();
        // Setting isInit makes onCheckedChanged clear both boxes on every later change.
        isInit = true;
        switch (v.getId()) {
            case R.id.erhu_2:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.erhu_a);
                frequencyView.setTargetFrequency(differenceErhuA);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.erhu_1:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.erhu_d);
                mToneTmend = 0.5f;
                frequencyView.setTargetFrequency(differenceErhuD);
                ((CheckBox) v).setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Once isInit is set, each change first unchecks both boxes. A box that is being checked
        // is then checked again, so it ends as the only checked box.
        if (isInit)
            clearChecked();
        if (isChecked) {
            buttonView.setChecked(true);
        }
    }
}
