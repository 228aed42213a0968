/*
 * Drives app start-up under Robolectric. Each test begins from freshApp, builds a SplashActivity
 * and follows the activity it hands off to through next. The first test covers a first launch: the
 * splash fills the local ActiveAndroid tables, the welcome banner shows its start button only on
 * its third page, and once started a second splash skips the welcome. The other tests check that
 * stored preferences pick the main screen by user type, and that an expired token sends a screen
 * to LoginActivity.
 */
package dev.jk.com.piano.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.activeandroid.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.activity.PointsActivity;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;

import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: splash, prefetch, welcome, and the screen for a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void firstLaunchPrefetchesAndWelcomes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WellComeActivity welcome = next(splash, WellComeActivity.class);
        // The table counts are polled rather than checked once, so the test still passes if the
        // prefetch finishes after the welcome screen has opened. All three counts (4 level rows,
        // 14 address rows, 12 instrument rows) must match in the same poll.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new Select().from(LevelParamResEntity.class).execute().size() == 4
                        && new Select().from(AddressResEntity.class).execute().size() == 14
                        && new Select().from(InstrumentResEntity.class).execute().size() == 12;
            }
        });
        View start = welcome.findViewById(R.id.btn_start_wellcome);
        // On the first two banner pages the start button stays hidden.
        assertEquals(View.GONE, start.getVisibility());
        // The banner widget holds its ViewPager somewhere in its own view tree, so findPager
        // searches for it. Setting item 2 selects the third page, and that alone must make the
        // button visible.
        ViewPager pager = findPager(welcome.findViewById(R.id.convenient_banner_wellcome));
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        next(welcome, UserMainActivity.class);
        // Pressing start clears the first-start flag. That is why the second splash below opens
        // UserMainActivity directly and skips the welcome.
        assertFalse(SharePreferencesManager.getIsFirstStart());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(again, UserMainActivity.class);
    }

    @Test
    public void storedLoginOpensItsMainScreen() throws Exception {
        // With first-start off and a token stored, the splash routes by user type: type 0 must
        // open UserMainActivity and type 1 TechnicianMainActivity. The same preferences are
        // reused, and only the type changes between the two launches.
        SharePreferencesManager.setIsFirstStart(false);
        SharePreferencesManager.setAccessToken("token");
        SharePreferencesManager.setUserType(0);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), UserMainActivity.class);
        SharePreferencesManager.setUserType(1);
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), TechnicianMainActivity.class);
    }

    @Test
    public void expiredTokenOpensLogin() throws Exception {
        // A token the test server rejects is stored first. PointsActivity's own request must then
        // lead to LoginActivity, without any login flow being started by the test.
        SharePreferencesManager.setAccessToken("expired");
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        assertTrue(next(points, LoginActivity.class) != null);
    }

    /**
     * Depth-first search that returns the first ViewPager found in pre-order: the view itself,
     * then each child subtree in index order. Returns null when the tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
