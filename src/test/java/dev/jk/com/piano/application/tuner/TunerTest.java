/*
 * Runs the tuner screens under Robolectric with a fake microphone and recorded media players.
 * setUp installs a source that fills every AudioRecord read with a sine wave at mToneHz. A test
 * picks a pitch by writing that volatile field while the screens keep reading. Each MediaPlayer
 * the screens create is added to mPlayers, newest last, so a test can check the clip a tap
 * started. Tests wait for the frequency text with readingStarts, and each tuner a test starts is
 * ended with pause, stop and destroy.
 */
package dev.jk.com.piano.application.tuner;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.tuner.activity.ErhuActivity;
import dev.jk.com.piano.application.tuner.activity.GuitarActivity;
import dev.jk.com.piano.application.tuner.activity.GuitarSecondActivity;
import dev.jk.com.piano.application.tuner.activity.TwelveToneActivity;
import dev.jk.com.piano.application.tuner.activity.UkuleleActivity;
import dev.jk.com.piano.application.tuner.activity.ViolinActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;

import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.recreateViews;
import static dev.jk.com.piano.AppTestSupport.tapRow;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tuner: the instrument grid, readings from the microphone, reference tones, pause and resume. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest {
    /** A steady tone for the microphone, at the recorder's own sample rate. */
    private volatile double mToneHz;
    /**
     * Shadows of every media player created during the test, in creation order. Right after a tap,
     * the last one is the player that tap made.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        freshApp();
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    // The phase carries over from one read to the next, so buffers join into one
                    // continuous wave instead of restarting at zero with a jump at every buffer
                    // edge.
                    private double mPhase;

                    @Override
                    public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                        try {
                            // Each read is paced by about 5 ms so a reading loop doesn't spin. An
                            // interrupt ends the read early with 0 samples.
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            return 0;
                        }
                        for (int i = 0; i < size; i++) {
                            // An amplitude of 8000 stays well inside the short range of ±32767, so
                            // the cast never wraps.
                            data[offset + i] = (short) (8000 * Math.sin(mPhase));
                            // The step per sample is 2π·f/rate. At 440 Hz and a 44100 Hz rate that
                            // is about 0.0627 radians, so one cycle spans about 100 samples.
                            mPhase += 2 * Math.PI * mToneHz / record.getSampleRate();
                        }
                        return size;
                    }
                };
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Every clip claims a length of 800 ms and no preparation delay, so prepare and
                // start complete at once.
                return new ShadowMediaPlayer.MediaInfo(800, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
                mPlayers.add(shadow);
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the source installed in setUp, so recorders in later tests don't read this
        // test's tone.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Class name of the next screen the activity asked to start. It is taken off the record, so
     * the next call sees the one after. If nothing was started, getComponent is called on null and
     * the test fails.
     */
    private static String opened(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    /**
     * Waits until the frequency text begins with the prefix, for example "44" for a 440 Hz tone.
     * It then runs the main looper 200 ms more, so work posted after the text changed is done
     * before the caller asserts.
     */
    private static void readingStarts(final TextView hz, final String prefix) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hz.getText().toString().startsWith(prefix);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void gridOpensEachTuner() throws Exception {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        recreateViews(main);
        GridView grid = (GridView) main.findViewById(R.id.tuner_grid);
        // There are four tiles. 吉他 leads to a second grid of 吉他 and 尤克里里 rather than straight to a
        // tuner.
        assertEquals(4, grid.getAdapter().getCount());
        tapRow(grid, "二胡");
        assertEquals(ErhuActivity.class.getName(), opened(main));
        tapRow(grid, "小提琴");
        assertEquals(ViolinActivity.class.getName(), opened(main));
        tapRow(grid, "十二平均律");
        assertEquals(TwelveToneActivity.class.getName(), opened(main));
        tapRow(grid, "吉他");
        assertEquals(GuitarSecondActivity.class.getName(), opened(main));
        GuitarSecondActivity second = Robolectric.buildActivity(GuitarSecondActivity.class).setup().get();
        GridView guitars = (GridView) second.findViewById(R.id.tuner_grid_guita);
        tapRow(guitars, "吉他");
        assertEquals(GuitarActivity.class.getName(), opened(second));
        tapRow(guitars, "尤克里里");
        assertEquals(UkuleleActivity.class.getName(), opened(second));
    }

    @Test
    public void steadyToneShowsPitchStringAndPointer() throws Exception {
        mToneHz = 440;
        ActivityController<GuitarActivity> controller = Robolectric.buildActivity(GuitarActivity.class).setup();
        GuitarActivity guitar = controller.get();
        TextView hz = (TextView) guitar.findViewById(R.id.hz_blue);
        android.view.View pointer = guitar.findViewById(R.id.slice_pointer);
        android.view.View dial = guitar.findViewById(R.id.tuner);
        // The pointer x that counts as centred on the dial, read once after setup. The in-tune
        // check compares against it within 1 px.
        float centre = dial.getWidth() / 2f - pointer.getWidth() / 2f;
        readingStarts(hz, "44");
        // A 440 Hz tone checks the A string without a tap, shows the reading in green and leaves
        // the pointer centred.
        assertTrue(((CheckBox) guitar.findViewById(R.id.guitar_a)).isChecked());
        assertEquals(0xff00ff00, hz.getCurrentTextColor());
        assertEquals(centre, pointer.getX(), 1);

        guitar.findViewById(R.id.guitar_a).performClick();
        mToneHz = 470;
        readingStarts(hz, "47");
        assertEquals(0xffff0000, hz.getCurrentTextColor());
        // 470 Hz lies above 440, so the reading turns red and the pointer moves more than 10 px
        // right of centre.
        assertTrue(pointer.getX() > centre + 10);

        mToneHz = 410;
        readingStarts(hz, "41");
        // 410 Hz lies below, so the reading takes the hz_blue colour and the pointer moves left.
        // The A string is still checked after both off-pitch tones.
        assertEquals(guitar.getResources().getColor(R.color.hz_blue), hz.getCurrentTextColor());
        assertTrue(pointer.getX() < centre - 10);
        assertTrue(((CheckBox) guitar.findViewById(R.id.guitar_a)).isChecked());
        // Ending this screen stops its capture before the next tuner starts reading the same fake
        // microphone.
        controller.pause().stop().destroy();

        mToneHz = 392;
        ActivityController<TwelveToneActivity> twelve = Robolectric.buildActivity(TwelveToneActivity.class).setup();
        readingStarts((TextView) twelve.get().findViewById(R.id.hz_bg), "39");
        assertTrue(((CheckBox) twelve.get().findViewById(R.id.twelve_g)).isChecked());
        twelve.pause().stop().destroy();

        mToneHz = 440;
        ActivityController<UkuleleActivity> ukulele = Robolectric.buildActivity(UkuleleActivity.class).setup();
        readingStarts((TextView) ukulele.get().findViewById(R.id.hz_blue), "44");
        assertTrue(((CheckBox) ukulele.get().findViewById(R.id.ukulele_a)).isChecked());
        ukulele.pause().stop().destroy();
    }

    @Test
    public void tappingStringOrNotePlaysItsClip() throws Exception {
        ActivityController<GuitarActivity> guitar = Robolectric.buildActivity(GuitarActivity.class).setup();
        guitar.get().findViewById(R.id.guitar_d).performClick();
        // The newest player is the one this tap created. Its URI ends with the raw resource id, so
        // guitar_d plays guitar_4.
        ShadowMediaPlayer player = mPlayers.get(mPlayers.size() - 1);
        assertTrue(player.getSourceUri().toString().endsWith("/" + R.raw.guitar_4));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        guitar.get().findViewById(R.id.guitar_b).performClick();
        // Tapping another string moves the first player to END, the state a released player
        // reaches.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        guitar.pause().stop().destroy();

        ActivityController<TwelveToneActivity> twelve = Robolectric.buildActivity(TwelveToneActivity.class).setup();
        twelve.get().findViewById(R.id.twelve_f2).performClick();
        ShadowMediaPlayer note = mPlayers.get(mPlayers.size() - 1);
        assertTrue(note.getSourceUri().toString().endsWith("/" + R.raw.twelve_f2));
        assertEquals(ShadowMediaPlayer.State.STARTED, note.getState());
        twelve.pause().stop().destroy();
    }

    @Test
    public void leavingStopsCaptureAndComingBackRestartsIt() throws Exception {
        mToneHz = 440;
        ActivityController<ErhuActivity> controller = Robolectric.buildActivity(ErhuActivity.class).setup();
        TextView hz = (TextView) controller.get().findViewById(R.id.hz_blue);
        readingStarts(hz, "44");
        controller.pause();
        // While the screen is paused, the tone changes and half a second passes both in real time
        // and on the main looper. A reading still starting with 44 shows that no new capture
        // reached the screen.
        mToneHz = 300;
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(hz.getText().toString().startsWith("44"));
        controller.resume();
        // After resume, capture restarts and the 300 Hz tone appears as a reading that starts with
        // 30.
        readingStarts(hz, "30");
        assertFalse(hz.getText().toString().startsWith("44"));
        controller.pause().stop().destroy();
    }
}
