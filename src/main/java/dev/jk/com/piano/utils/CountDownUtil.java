/*
 * Counts down on a button in one-second steps. Each tick disables the button and shows the
 * remaining seconds through the format, and finish re-enables it and restores the text it had when
 * constructed.
 */
package dev.jk.com.piano.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时：倒计时期间按钮不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountDownUtil extends CountDownTimer {
    private final Button mButton;
    private final String mFormat;
    private final CharSequence mText;

    /**
     * @param format  倒计时文字，%s为剩余秒数，如"%s秒后重新发送"
     * @param seconds 倒计时秒数
     */
    public CountDownUtil(Button button, String format, int seconds) {
        // seconds * 1000L is computed as a long, so large counts don't overflow int.
        super(seconds * 1000L, 1000);
        mButton = button;
        mFormat = format;
        // Captured at construction, so any text set later is replaced on finish.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up: 59400 ms left shows 60, and 400 ms left shows 1.
        mButton.setText(String.format(mFormat, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
