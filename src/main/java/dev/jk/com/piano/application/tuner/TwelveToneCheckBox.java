/*
 * CheckBox whose text is white while checked and the twelveColor resource color otherwise.
 * drawableStateChanged runs on every drawable-state change, checking included, so the color
 * follows the box without a separate listener. Each constructor calls init, which does nothing.
 */
package dev.jk.com.piano.application.tuner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

import dev.jk.com.piano.R;

public class TwelveToneCheckBox extends CheckBox {
    public TwelveToneCheckBox(Context context) {
        super(context);
        init(context);
    }

    public TwelveToneCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwelveToneCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if(isChecked()){
            setTextColor(Color.WHITE);
        }else {
            setTextColor(getResources().getColor(R.color.twelveColor));
        }
    }
}
