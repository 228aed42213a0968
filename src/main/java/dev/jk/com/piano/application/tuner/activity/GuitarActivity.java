/*
 * Six-string guitar tuner screen built on TunerBasicActivity, with one checkbox per string and a
 * target frequency in Hz for each. A click on a string box plays that string's reference sound,
 * makes its frequency the FrequencyView target and leaves only that box checked. initBrightChoose
 * instead lets DateUtil.getMinDifference choose among the six targets for a detected value, and
 * checks the box that matches the result. After a click sets isInit, onCheckedChanged keeps the
 * boxes mutually exclusive.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.Capture.PlayMediaPlayer;
import dev.jk.com.piano.utils.DateUtil;

public class GuitarActivity extends TunerBasicActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * E1 and E2 share the same value, 329.63 Hz; the other targets are D 293.66, G 392.00, A 440
     * and B 493.88.
     */
    float differenceGuitarE1 = 329.62756f;
    float differenceGuitarA = 440;
    float differenceGuitarD = 293.66476f;
    float differenceGuitarG = 391.99545f;
    float differenceGuitarB = 493.8833f;
    float differenceGuitarE2 = 329.62756f;

    /**
     * May be absent from the layout; the binder then leaves it null.
     */
    @Nullable
    @Bind(R.id.guitar_group)
    LinearLayout guitarGroup;
    @Bind(R.id.guitar_e1)
    CheckBox guitarE1;
    @Bind(R.id.guitar_a)
    CheckBox guitarA;
    @Bind(R.id.guitar_d)
    CheckBox guitarD;
    @Bind(R.id.guitar_g)
    CheckBox guitarG;
    @Bind(R.id.guitar_b)
    CheckBox guitarB;
    @Bind(R.id.guitar_e2)
    CheckBox guitarE2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivt_tuner_guitar);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        // Bounds from the highest and lowest targets: B 493.88 × 1.25 ≈ 617.35 Hz and D 293.66 ×
        // 0.75 ≈ 220.25 Hz.
        maxHZ = (float) (differenceGuitarB * 1.25);
        minHz = (float) (differenceGuitarD * 0.75);
        guitarE1.setOnClickListener(this);
        guitarE1.setOnCheckedChangeListener(this);
        guitarA.setOnClickListener(this);
        guitarA.setOnCheckedChangeListener(this);
        guitarD.setOnClickListener(this);
        guitarD.setOnCheckedChangeListener(this);
        guitarG.setOnClickListener(this);
        guitarG.setOnCheckedChangeListener(this);
        guitarB.setOnClickListener(this);
        guitarB.setOnCheckedChangeListener(this);
        guitarE2.setOnClickListener(this);
        guitarE2.setOnCheckedChangeListener(this);
    }

    @Override
    public void initBrightChoose(float value) {
        super.initBrightChoose(value);
        // Clearing first means at most one box ends up checked, or none if the chosen value
        // matches no field exactly.
        clearChecked();
        frequencyView.setTargetFrequency(DateUtil.getMinDifference(value, differenceGuitarE1, differenceGuitarA,
                differenceGuitarD, differenceGuitarG, differenceGuitarB, differenceGuitarE2));
        // E1 is tested before E2 and the two values are equal, so an E target always checks
        // guitarE1 here.
        if (frequencyView.getTargetFrequency() == differenceGuitarE1) {
            guitarE1.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceGuitarD) {
            guitarD.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceGuitarA) {
            guitarA.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceGuitarB) {
            guitarB.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceGuitarG) {
            guitarG.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceGuitarE2) {
            guitarE2.setChecked(true);
        }
    }


    /**
     * Unchecks all six boxes; called before each selection.
     */
    public void clearChecked() {
        guitarE1.setChecked(false);
        guitarE2.setChecked(false);
        guitarA.setChecked(false);
        guitarD.setChecked(false);
        guitarG.setChecked(false);
        guitarB.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clear all boxes first, then set isInit so that later checked-state changes also keep a
        // single selection.
        clearChecked();
        isInit = true;
        switch (v.getId()) {
            case R.id.guitar_e1:
                // E1 alone uses an mToneTmend of 0.5; every other string uses 1.
                mToneTmend = 0.5f;
                // Sound resources do not follow button order: E1 plays guitar_1, A guitar_2, B
                // guitar_3, D guitar_4, E2 guitar_5 and G guitar_6.
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_1);
                frequencyView.setTargetFrequency(differenceGuitarE1);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.guitar_a:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_2);
                frequencyView.setTargetFrequency(differenceGuitarA);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.guitar_d:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_4);
                frequencyView.setTargetFrequency(differenceGuitarD);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.guitar_g:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_6);
                frequencyView.setTargetFrequency(differenceGuitarG);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.guitar_b:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_3);
                frequencyView.setTargetFrequency(differenceGuitarB);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.guitar_e2:
                mToneTmend = 1;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.guitar_5);
                frequencyView.setTargetFrequency(differenceGuitarE2);
                ((CheckBox) v).setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Once isInit is set, every change unchecks all six boxes, and a box that is being checked
        // is checked again, so it alone remains checked.
        if (isInit)
            clearChecked();
        if (isChecked) {
            buttonView.setChecked(true);
        }
    }
}
