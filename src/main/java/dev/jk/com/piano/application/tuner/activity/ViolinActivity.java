/*
 * Runs the violin screen of the tuner, where four checkboxes choose a target frequency by hand, or
 * initBrightChoose picks one with DateUtil.getMinDifference from a detected pitch. onCreate
 * inflates and binds the layout, offsets the boxes by screen size, and then calls init to set the
 * range and attach the listeners. onClick also sets the inherited mToneTmend for each string
 * before playing the reference sound.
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

public class ViolinActivity extends TunerBasicActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ViolinActivity";

    @Bind(R.id.violin_1)
    CheckBox violin_1;

    @Bind(R.id.violin_2)
    CheckBox violin_2;

    @Bind(R.id.violin_3)
    CheckBox violin_3;

    @Bind(R.id.violin_4)
    CheckBox violin_4;

    /**
     * Target frequencies for boxes 1 to 4; box 2 holds the lowest value and box 3 the highest, and
     * init derives the range from those two.
     */
    float differenceViolin1 = 391.99545F;
    float differenceViolin2 = 293.66476F;
    float differenceViolin3 = 440.00F;
    float differenceViolin4 = 329.62756f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivt_tuner_violin);
        ButterKnife.bind(this);
        // These lines must come after ButterKnife.bind, which fills the fields. For example, a
        // width of 1080 gives x values of 300, 432, 562.5 and about 696.8, and a height of 1920
        // puts every box at y ≈ −151.2.
        violin_1.setX((float) (getWidth() / 3.6));
        violin_1.setY((float) (-getHeight() / 12.7));
        violin_2.setX((float) (getWidth() / 2.5));
        violin_2.setY((float) (-getHeight() / 12.7));
        violin_3.setX((float) (getWidth() / 1.92));
        violin_3.setY((float) (-getHeight() / 12.7));
        violin_4.setX((float) (getWidth() / 1.55));
        violin_4.setY((float) (-getHeight() / 12.7));
        init();
    }


    @Override
    public void init() {
        super.init();
        // 440 × 1.25 = 550 and 293.66476 × 0.75 ≈ 220.25.
        maxHZ = (float) (differenceViolin3 * 1.25);
        minHz = (float) (differenceViolin2 * 0.75);
        violin_1.setOnClickListener(this);
        violin_1.setOnCheckedChangeListener(this);
        violin_2.setOnClickListener(this);
        violin_2.setOnCheckedChangeListener(this);
        violin_3.setOnClickListener(this);
        violin_3.setOnCheckedChangeListener(this);
        violin_4.setOnClickListener(this);
        violin_4.setOnCheckedChangeListener(this);

    }

    @Override
    public void initBrightChoose(float hz) {
        super.initBrightChoose(hz);
        clearChecked();
        // Exact float equality decides which box is ticked, so a box is ticked only when
        // getMinDifference returns one of the four constants unchanged; any other result leaves
        // all boxes clear.
        frequencyView.setTargetFrequency(DateUtil.getMinDifference(hz, differenceViolin1, differenceViolin2, differenceViolin3, differenceViolin4));
        if (frequencyView.getTargetFrequency() == differenceViolin1) {
            violin_1.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceViolin2) {
            violin_2.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceViolin3) {
            violin_3.setChecked(true);
        } else if (frequencyView.getTargetFrequency() == differenceViolin4) {
            violin_4.setChecked(true);
        }
    }

    public void clearChecked() {
        violin_1.setChecked(false);
        violin_2.setChecked(false);
        violin_3.setChecked(false);
        violin_4.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clearing runs for every view sent here, and isInit is set after it, so the following
        // setChecked(true) goes through the single-tick logic.
        clearChecked();
        isInit = true;
        switch (v.getId()) {
            case R.id.violin_1:
                // mToneTmend is 0.5 for boxes 1 and 4 and 1.0 for boxes 2 and 3, and it is always
                // set before the sound starts.
                mToneTmend = 0.5f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.violin_g);
                frequencyView.setTargetFrequency(differenceViolin1);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.violin_2:
                mToneTmend = 1.0f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.violin_d);
                frequencyView.setTargetFrequency(differenceViolin2);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.violin_3:
                mToneTmend = 1.0f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.violin_a);
                frequencyView.setTargetFrequency(differenceViolin3);
                ((CheckBox) v).setChecked(true);
                break;
            case R.id.violin_4:
                mToneTmend = 0.5f;
                PlayMediaPlayer.getPlayMediaPlayer().playChordEffect(this, R.raw.violin_e);
                frequencyView.setTargetFrequency(differenceViolin4);
                ((CheckBox) v).setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With isInit true, any change clears all boxes, and a box that is turning on is ticked
        // again, so it ends as the one checked box.
        if (isInit)
            clearChecked();
        if (isChecked) {
            buttonView.setChecked(true);
        }
    }
}
