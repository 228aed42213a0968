/*
 * Records mono 16-bit audio from the microphone at 16 kHz in frames of 2048 samples. For each full
 * frame with a clear pitch, it posts a message whose data holds the frequency in Hz under "Freq".
 * The loop runs while isRunning is true, so callers call setRunning(true) before start and
 * setRunning(false) to stop, and the recorder is released on every exit after it was created.
 * pitch is a static function that applies the YIN difference method to one frame and returns 0 for
 * silence or no clear period.
 */
package dev.jk.com.piano.application.tuner.Capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 录音线程：运行时从麦克风录音，测出基音频率（Hz），以浮点数"Freq"放在消息数据里发给handler
 */
public class CaptureThread extends Thread {
    private static final int SAMPLE_RATE = 16000;
    /** 每次分析的采样数（128ms） */
    private static final int FRAME = 2048;
    /** 可测的最低、最高频率 */
    private static final float MIN_FREQ = 70f;
    private static final float MAX_FREQ = 2600f;
    /** 低于此均方根音量视为无声 */
    private static final double SILENCE = 100;

    /**
     * volatile so a stop set from another thread is seen by the read loop.
     */
    public volatile boolean isRunning;
    private final Handler mHandler;

    public CaptureThread(Handler handler) {
        mHandler = handler;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    @Override
    public void run() {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, FRAME * 2));
        // Stops early when the microphone can't be opened; isRunning turns false so callers can
        // tell.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            isRunning = false;
            return;
        }
        short[] buffer = new short[FRAME];
        try {
            audioRecord.startRecording();
            while (isRunning) {
                int count = 0;
                // read may return fewer samples than requested, so this loop fills the whole frame
                // before analysis. A negative value is an error code and ends the thread through
                // finally.
                while (isRunning && count < FRAME) {
                    int read = audioRecord.read(buffer, count, FRAME - count);
                    if (read < 0) {
                        return;
                    }
                    count += read;
                }
                // A stop in the middle of a frame skips analysing the partial frame.
                float freq = isRunning ? pitch(buffer, SAMPLE_RATE) : 0;
                // 0 means silence or no pitch, and nothing is sent.
                if (freq > 0) {
                    Message message = mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putFloat("Freq", freq);
                    message.setData(data);
                    mHandler.sendMessage(message);
                }
            }
        } finally {
            // Also runs on the early return from a read error.
            isRunning = false;
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
        }
    }

    /**
     * 基音频率（YIN 累积均值归一化差分），无声或无明显音高时为0
     */
    static float pitch(short[] samples, int sampleRate) {
        double energy = 0;
        for (short sample : samples) {
            // Each square is at most 32768², which still fits in an int before being added to the
            // double.
            energy += sample * sample;
        }
        // RMS below 100, on a scale that reaches 32767, counts as silence.
        if (Math.sqrt(energy / samples.length) < SILENCE) {
            return 0;
        }
        // At 16000 Hz, minLag = 16000/2600 = 6 (6.15 truncated) and maxLag = 16000/70 = 228, so
        // window = 2048 - 228 - 1 = 1819 samples are compared per lag.
        int minLag = (int) (sampleRate / MAX_FREQ);
        int maxLag = (int) (sampleRate / MIN_FREQ);
        int window = samples.length - maxLag - 1;
        // Filled up to maxLag + 1, so interpolation at best = maxLag still has a right neighbour.
        double[] diff = new double[maxLag + 2];
        for (int lag = 1; lag <= maxLag + 1; lag++) {
            double sum = 0;
            for (int i = 0; i < window; i++) {
                double d = samples[i] - samples[i + lag];
                sum += d * d;
            }
            diff[lag] = sum;
        }
        // 累积均值归一化
        double running = 0;
        double[] cmnd = new double[maxLag + 2];
        cmnd[0] = 1;
        for (int lag = 1; lag <= maxLag + 1; lag++) {
            running += diff[lag];
            // cmnd = diff × lag / (sum of diff up to lag). When running is 0, as for a frame of
            // identical samples, the value is 1, which avoids dividing by zero.
            cmnd[lag] = running == 0 ? 1 : diff[lag] * lag / running;
        }
        int best = -1;
        // Starting at lag 2 or more keeps best - 1 at index 1 or higher. The first lag below 0.15
        // is taken and then followed downhill to its local minimum, so the earliest dip wins over
        // later multiples of the period.
        for (int lag = Math.max(2, minLag); lag <= maxLag; lag++) {
            if (cmnd[lag] < 0.15) {
                while (lag + 1 <= maxLag && cmnd[lag + 1] < cmnd[lag]) {
                    lag++;
                }
                best = lag;
                break;
            }
        }
        // No lag below 0.15 means no clear period.
        if (best < 0) {
            return 0;
        }
        // 抛物线插值求更精确的周期
        double left = cmnd[best - 1];
        double right = cmnd[best + 1];
        double denominator = left + right - 2 * cmnd[best];
        // The parabola through three points gives the offset (left - right) / (2 × denominator).
        // For example, left 0.3, centre 0.1 and right 0.2 give denominator 0.3 and offset ≈ 0.17,
        // so best 36 becomes period 36.17 and 16000 / 36.17 ≈ 442.4 Hz.
        double period = best + (denominator == 0 ? 0 : (left - right) / (2 * denominator));
        return (float) (sampleRate / period);
    }
}
