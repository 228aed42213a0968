package dev.jk.com.piano;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import dev.jk.com.piano.config.SharePreferencesManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one backend replacement for the whole run, the app pointed at it, and the means to
 * wait for answers and to follow the screens that the app opens.
 */
public final class AppTestSupport {
    public static final BackendServer SERVER;

    static {
        try {
            SERVER = new BackendServer(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        SERVER.start();
        System.setProperty("piano.api", SERVER.apiAddress());
        System.setProperty("piano.upload", SERVER.uploadAddress());
    }

    private AppTestSupport() {
    }

    /**
     * Points the app's preferences at this test's application; the manager keeps the first
     * application's preferences otherwise.
     */
    public static void freshApp() throws Exception {
        Field field = SharePreferencesManager.class.getDeclaredField("mSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
        SharePreferencesManager.init();
    }

    /** Runs the main looper until the condition holds, the answers from the server included. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the screen that the activity opens next, then starts it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertNotNull(started[0]);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("opened " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
