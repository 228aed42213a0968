/*
 * Resolves the manifest's launcher activity through the package manager and starts it with
 * Robolectric's full setup. It then loops until the deadline. Each pass runs the main looper's due
 * tasks and follows any explicit activity start to the new screen. When time is up, the last
 * screen's decor view is measured and laid out at its current size, its visible texts are printed
 * depth first, and it is drawn into a bitmap saved as a PNG.
 */
package dev.jk.com.piano;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a launcher would (the README's start command): the
 * manifest's launcher activity against the server named by -Dpiano.api, following every screen it
 * opens for -Dlauncher.seconds (5), then prints the screen now showing with its visible texts and
 * saves its picture to -Dlauncher.png (target/screen.png). Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches the launcher intent. If the manifest declares
        // none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = start(launcher);
        // Integer.getInteger reads the system property, falling back to 5 seconds.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("launcher.seconds", 5);
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's due tasks, so work a screen posted can happen before the next
            // check.
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity consumes the intent. Only intents naming a component are
            // followed, and the previous screen is left as it is.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = start(next);
            }
            // Pauses 20 ms between passes, so the loop does not spin.
            Thread.sleep(20);
        }
        View decor = screen.getWindow().getDecorView();
        // Measures with EXACTLY at the window's current size, so the picture matches the screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        System.out.println("Screen: " + screen.getClass().getName());
        print(decor);
        File png = new File(System.getProperty("launcher.png", "target/screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The PNG quality argument of 100 is ignored, because PNG is lossless.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Prints the texts of the visible text views, in layout order. */
    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, whether it is
        // INVISIBLE or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Opens " + type.getSimpleName());
        // setup drives the new activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
