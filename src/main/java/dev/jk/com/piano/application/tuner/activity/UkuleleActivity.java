/*
 * Runs the ukulele screen of the tuner, where four checkboxes pick a target frequency by hand, or
 * initBrightChoose picks one from a detected pitch. onCreate inflates the layout and binds the
 * views before init, which narrows the accepted range and routes clicks and check changes back to
 * this class. onClick plays a reference sound and sets frequencyView's target. onCheckedChanged
 * and clearChecked together leave the box that was just checked as the ticked one, once the
 * inherited isInit flag is true.
 */
package dev.jk.com.piano.application.tuner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.Capture.PlayMediaPlayer;
import dev.jk.com.piano.utils.DateUtil;

public class UkuleleActivity extends TunerBasicActivity implements CompoundButton.OnCheckedChangeListener{
    @Bind(R.id.ukulele_g)
    CheckBox ukuleleG;
    @Bind(R.id.ukulele_c)
    CheckBox ukuleleC;
    @Bind(R.id.ukulele_e)
    CheckBox ukuleleE;
    @Bind(R.id.ukulele_a)
    CheckBox ukuleleA;
    /**
     * Target frequencies for the C, E and A boxes; init derives the range bounds from the C and A
     * values.
     */
    float differenceUkuleleC = 261.62558f;
    float differenceUkuleleE = 329.62756f;
    float differenceUkuleleA = 440.00f;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivt_tuner_ukulele);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        // The range runs 25% above the A value and 25% below the C value: 440 × 1.25 = 550 and
        // 261.62558 × 0.75 ≈ 196.22.
        maxHZ = (float) (differenceUkuleleA * 1.25);
        minHz = (float) (differenceUkuleleC * 0.75);
        ukuleleG.setOnClickListener(this);
        ukuleleG.setOnCheckedChangeListener(this);
        ukuleleC.setOnClickListener(this);
        ukuleleC.setOnCheckedChangeListener(this);
        ukuleleE.setOnClickListener(this);
        ukuleleE.setOnCheckedChangeListener(this);
        ukuleleA.setOnClickListener(this);
        ukuleleA.setOnCheckedChangeListener(this);
    }

    public void clearChecked(){
        ukuleleG.setChecked(false);
        ukuleleC.setChecked(false);
        ukuleleE.setChecked(false);
        ukuleleA.setChecked(false);
    }

    @Override
    public void initBrightChoose(float hz) {
        super.initBrightChoose(hz);
        // The returned target is matched by exact float equality, so a box is ticked only when
        // getMinDifference returns one of its arguments unchanged; no branch compares against a
        // value for ukuleleG, so that box stays clear on this path.
        clearChecked();
        frequencyView.setTargetFrequency (DateUtil.getMinDifference(hz, differenceUkuleleA, differenceUkuleleC, differenceUkuleleE, differenceUkuleleA));
        if (frequencyView.getTargetFrequency() == differenceUkuleleA) {
            ukuleleA.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceUkuleleC) {
            ukuleleC.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceUkuleleE) {
            ukuleleE.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceUkuleleA) {
            ukuleleA.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing runs for every view routed to this listener, even when its id matches no case;
        // isInit is set afterwards, so the setChecked(true) below goes through the single-tick
        // logic in onCheckedChanged.
        clearChecked();
        isInit = true;
        switch (v.getId()){
            case R.id.ukulele_g:
                //这里用4A来矫正
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.ukulele_a);
                frequencyView.setTargetFrequency(differenceUkuleleA);
                frequencyView.CalculateDifference(444f);
                ((CheckBox)v).setChecked(true);
                break;
            case R.id.ukulele_c:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.ukulele_c);
                frequencyView.setTargetFrequency(differenceUkuleleC);
                ((CheckBox)v).setChecked(true);
                frequencyView.CalculateDifference(255.62558f);
                break;
            case R.id.ukulele_e:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.ukulele_e);
                frequencyView.setTargetFrequency(differenceUkuleleE);
                ((CheckBox)v).setChecked(true);
                frequencyView.CalculateDifference(335.62756f);
                break;
            case R.id.ukulele_a:
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.ukulele_a);
                frequencyView.setTargetFrequency(differenceUkuleleA);
                ((CheckBox)v).setChecked(true);
                frequencyView.CalculateDifference(435.00f);
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Once isInit is true, any change first clears all four boxes and then ticks buttonView
        // again if it was turning on; before that, a change only re-ticks a box that is turning
        // on.
        if (isInit)
            clearChecked();
        if (isChecked){
            buttonView.setChecked(true);
        }
    }
}
