/*
 * Custom FrameLayout that inflates the tuner layout and shows how far a measured frequency lies
 * from targetFrequency. CalculateDifference is the entry point: it writes the reading through
 * setHz and picks one of four color states through setIndicator. It also slides slicePointer left
 * or right through setSlicePointer, by an offset proportional to the relative error. Offsets use
 * getWidth(), so they depend on layout; onSizeChanged positions the LED and then draws the zero
 * reading.
 */
package dev.jk.com.piano.application.tuner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dev.jk.com.piano.R;

import java.text.DecimalFormat;

public class FrequencyView extends FrameLayout {

    private static final String TAG = "FrequencyView";
    @Bind(R.id.indicator_1)
    ImageView indicator_left;
    @Bind(R.id.indicator_2)
    ImageView indicator_right;
    @Bind(R.id.slice_pointer)
    ImageView slicePointer;
    @Bind(R.id.led)
    ImageView led;
    @Bind(R.id.hz_blue)
    TextView hz;
    /**
     * Reference in Hz; a reading within 5 Hz either side of it counts as in tune.
     */
    public float targetFrequency = 1000;

    float difference;
    DecimalFormat decimalFormat;
    public FrequencyView(Context context) {
        super(context);
        init(context);
    }

    public FrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.tuner_layout,this);
        ButterKnife.bind(this);
        // Always two decimals and no forced integer digit: 440.5 shows as 440.50, and 0.5 as .50.
        decimalFormat = new DecimalFormat(".00");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        led.setY((float) (getHeight()*0.14117));
        Log.e(TAG,"onSizeChanged: "+getHeight());
        // Draws the zero-reading state once a size is known: green with the green LED, pointer
        // centered.
        CalculateDifference(0f);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public float getTargetFrequency() {
        return targetFrequency;
    }

    public void setTargetFrequency(float targetFrequency) {
        this.targetFrequency = targetFrequency;
    }

    public void setHz(float hz) {
        // Zero is written explicitly because the pattern would print .00 for it.
        if(hz!=0){
            this.hz.setText(decimalFormat.format(hz)+"HZ");
        }else {
            this.hz.setText("0HZ");
        }

    }

    /**
     * 1 is red (more than 5% above target), 2 blue (more than 5% below), 3 green with the green
     * LED, 4 green with the plain LED; any other value changes nothing.
     */
    public void setIndicator(int indicator) {
        switch (indicator){
            case 1:
                indicator_left.setBackgroundResource(R.mipmap.indicator_red);
                indicator_right.setBackgroundResource(R.mipmap.indicator_red);
                slicePointer.setBackgroundResource(R.mipmap.slice_red);
                hz.setTextColor(0xffff0000);
                led.setBackgroundResource(R.mipmap.led);
                break;

            case 2:
                indicator_left.setBackgroundResource(R.mipmap.indicator_blue);
                indicator_right.setBackgroundResource(R.mipmap.indicator_blue);
                hz.setTextColor(getResources().getColor(R.color.hz_blue));
                slicePointer.setBackgroundResource(R.mipmap.slice_blue);
               led.setBackgroundResource(R.mipmap.led);
                break;

            case 3:
                led.setBackgroundResource(R.mipmap.led_green);
                slicePointer.setBackgroundResource(R.mipmap.slice_green);
                indicator_left.setBackgroundResource(R.mipmap.indicator_green);
                indicator_right.setBackgroundResource(R.mipmap.indicator_green);
                hz.setTextColor(0xff00ff00);
                break;

            case 4:
                led.setBackgroundResource(R.mipmap.led);
                slicePointer.setBackgroundResource(R.mipmap.slice_green);
                indicator_left.setBackgroundResource(R.mipmap.indicator_green);
                indicator_right.setBackgroundResource(R.mipmap.indicator_green);
                hz.setTextColor(0xff00ff00);
                break;
        }
    }

    public void  CalculateDifference(float value){
          difference =1 ;
          setHz(value);
          if(value==0){
              setIndicator(3);
              setHz(value);
              setSlicePointer(0f);
          }else {
              // Example: target 440 and reading 460 give difference 20/440 ≈ 0.045, so state 4 and
              // an offset of 0.09 of the width. A reading of 500 gives ≈ 0.136, so state 1 and an
              // offset past half the width, which setSlicePointer clamps.
              if(value>targetFrequency+5){
                  difference = (value-targetFrequency)/targetFrequency;
                  // A difference of exactly 0.05 matches neither branch on this side, so the
                  // colors from the previous call remain.
                  if(difference>0.05f){
                      setIndicator(1);
                  }else if(difference<0.05f){
                      setIndicator(4);
                  }
                  setSlicePointer(getWidth()*difference*2);
              }else if(value<targetFrequency-5){
                  difference = (targetFrequency-value)/targetFrequency;
                  if(difference>0.05f){
                    setIndicator(2);
                  }else if(difference<=0.05f){
                      setIndicator(4);
                  }
                  setSlicePointer(-getWidth()*difference*2);
              }else {
                  setIndicator(3);
                  setSlicePointer(0);
              }
          }

        }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setSlicePointer(float difference){
        // Clamp the offset to plus or minus half the width (integer-divided), so the pointer's
        // center stays inside the view.
        if(difference>=getWidth()/2){
            difference = getWidth()/2;
        }
        if(difference<=-getWidth()/2){
            difference = -getWidth()/2;
        }
        // x is the left edge, so subtracting half the pointer width puts its center at the view's
        // midpoint plus the offset; the 50 ms animation smooths successive readings.
        slicePointer.animate().x(getWidth()/2-slicePointer.getWidth()/2+difference).setDuration(50).start();
    }
    }
