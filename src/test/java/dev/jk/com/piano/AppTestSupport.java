package dev.jk.com.piano;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import com.activeandroid.query.Select;

import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.LevelParamResEntity;
import dev.jk.com.piano.common.SelectCityActivity;
import dev.jk.com.piano.common.SelectProvinceActivity;
import dev.jk.com.piano.common.SplashActivity;
import dev.jk.com.piano.common.WellComeActivity;
import dev.jk.com.piano.config.Constant;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.user.entity.response.InstrumentResEntity;
import dev.jk.com.piano.utils.MD5Util;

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
     * application's preferences otherwise. Also lets ButterKnife's click guard take clicks again,
     * in case the last test ended before the guard's reset ran on its looper.
     */
    public static void freshApp() throws Exception {
        Field field = SharePreferencesManager.class.getDeclaredField("mSharedPreferences");
        field.setAccessible(true);
        field.set(null, null);
        SharePreferencesManager.init();
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Calls the backend replacement directly, as another client would, to set up a test's state. */
    public static JsonObject api(String path, String data, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.apiAddress() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String body = "data=" + URLEncoder.encode(data, "UTF-8") + (token == null ? "" : "&token=" + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Logs a seed account in with its password 123456 and answers the access token. */
    public static String login(String telephone) throws Exception {
        return api("/user/login", "{\"telephone\":\"" + telephone + "\",\"password\":\"" + MD5Util.encodeByMD5("123456") + "\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Registers a new customer through the server, as the app's register screen would; answers the token. */
    public static String newCustomer(String telephone, String nickname) throws Exception {
        String valiToken = api("/user/sendCodeForReg", "{\"telephone\":\"" + telephone + "\"}", null)
                .getAsJsonObject("data").get("valiToken").getAsString();
        return api("/user/register", "{\"userInfo\":{\"nickname\":\"" + nickname + "\",\"telephone\":\"" + telephone
                + "\",\"sex\":0,\"password\":\"" + MD5Util.encodeByMD5("123456") + "\",\"type\":\"0\"},\"verifyCode\":\""
                + SERVER.store().lastCode(telephone) + "\",\"verifyToken\":\"" + valiToken + "\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Registers a new technician through the server, audited, repairing 古筝 nationwide; answers the token. */
    public static String newTechnician(String telephone, String realName) throws Exception {
        String valiToken = api("/user/sendCodeForReg", "{\"telephone\":\"" + telephone + "\"}", null)
                .getAsJsonObject("data").get("valiToken").getAsString();
        String token = api("/user/register", "{\"userInfo\":{\"nickname\":\"" + realName + "\",\"telephone\":\"" + telephone
                + "\",\"sex\":0,\"password\":\"" + MD5Util.encodeByMD5("123456") + "\",\"type\":\"1\"},\"techInfo\":{\"realName\":\""
                + realName + "\"},\"optInstruments\":[{\"instruId\":42,\"isCarry\":0}],\"optRegions\":[{\"areaId\":1}],\"verifyCode\":\""
                + SERVER.store().lastCode(telephone) + "\",\"verifyToken\":\"" + valiToken + "\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
        SERVER.store().audit(telephone, 1, null);
        return token;
    }

    /** An order of a customer with the seed technician 2003, in the state asked for (see below). */
    public static String order(String customer, int state) throws Exception {
        return order(customer, login("13900000003"), state);
    }

    /**
     * An order of a customer with a technician, brought through the server to the state asked
     * for: 0 to be priced, 5 priced, 6 paid, 7 without a technician, 8 cancelled, 9 done.
     */
    public static String order(String customer, String techToken, int state) throws Exception {
        String techId = api("/user/getTechInfo", "{}", techToken).getAsJsonObject("data")
                .getAsJsonObject("userInfo").get("userId").getAsString();
        String tech = state == 7 ? "" : ",\"techUserId\":\"" + techId + "\"";
        String orderNo = api("/order/create", "{\"info\":{\"instruId\":11,\"instruName\":\"立式钢琴\",\"province\":\"北京\",\"city\":\"北京市\","
                + "\"address\":\"东城区1号\",\"cusName\":\"客户\",\"cusTel\":\"13800000001\",\"type\":0" + tech + "}}", customer)
                .getAsJsonObject("data").get("orderNo").getAsString();
        String order = "{\"orderNo\":\"" + orderNo + "\"";
        if (state == 8) {
            api("/order/cus/cancelOrder", order + "}", customer);
        } else if (state != 0 && state != 7) {
            api("/order/tech/setAmount", order + ",\"amount\":320}", techToken);
            if (state >= 6) {
                api("/order/cus/payOrder", order + "}", customer);
            }
            if (state == 9) {
                api("/order/cus/completeOrder", order + "}", customer);
            }
        }
        return orderNo;
    }

    /** Pulls a view down from near its top, as a finger would. */
    public static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Taps the view that shows the given text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        settle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * After a tap that opens the area picker for a result: picks the province, then the city, and
     * hands the choice back to the caller as the system would.
     */
    public static void pickArea(Activity caller, String province, String city) {
        Intent toProvince = forResult(caller);
        Activity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, toProvince).setup().get();
        tapRow((AbsListView) provinces.findViewById(R.id.lv_select_province), province);
        Intent toCity = forResult(provinces);
        Activity cities = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
        tapRow((AbsListView) cities.findViewById(R.id.lv_select_city), city);
        shadowOf(provinces).receiveResult(toCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(caller).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
    }

    /** The last visible view that shows the text: the one drawn on top. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), text);
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    /** The screen that the activity opened for a result, taken off the record of started screens. */
    public static Intent forResult(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Starts the app for the first time, so that its splash screen fills the local area, level and instrument tables. */
    public static void startApp() throws Exception {
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), WellComeActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new Select().from(LevelParamResEntity.class).executeSingle() != null
                        && new Select().from(AddressResEntity.class).executeSingle() != null
                        && new Select().from(InstrumentResEntity.class).executeSingle() != null;
            }
        });
        SharePreferencesManager.setIsFirstStart(false);
    }

    /** Logs an account in as the app does, keeping the token, type and profile; 139… numbers are technicians. */
    public static String loggedIn(String telephone) throws Exception {
        return loggedIn(telephone, login(telephone));
    }

    public static String loggedIn(String telephone, String token) throws Exception {
        SharePreferencesManager.setAccessToken(token);
        SharePreferencesManager.setIsFirstStart(false);
        boolean technician = telephone.startsWith("139");
        SharePreferencesManager.setUserType(technician ? 1 : 0);
        SharePreferencesManager.setCurrentUserInfo(api(technician ? "/user/getTechInfo" : "/user/getCusInfo", "{}", token)
                .get("data").toString());
        ApplicationApp.mUserInfoResEntity = null;
        ApplicationApp.mTechnicianInfoResEntity = null;
        return token;
    }

    /** Types the text into the screen's field. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the screen's text view shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list or grid that shows the given text. */
    public static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list.getAdapter().getCount() + " rows");
    }

    /** Builds the views of the activity's fragments again, as a detach and attach would. */
    public static void recreateViews(Activity activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        }
    }

    /** Runs a step with the backend out of reach, until the app shows that its request failed. */
    public static void offline(Runnable step) throws Exception {
        String api = Constant.mWebAddress;
        Constant.mWebAddress = "http://127.0.0.1:1/api";
        try {
            step.run();
            waitUntil(() -> "网络请求失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Constant.mWebAddress = api;
        }
    }

    /** Runs the main looper until the condition holds, the answers from the server included. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            settle();
            Thread.sleep(10);
        }
        settle();
    }

    /** Runs what is due on the main looper, a frame's layout included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for the screen that the activity opens next, then starts it as the system would. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        Intent started = started(from);
        if (!type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("opened " + started.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Waits for the screen that the activity opens next and answers its intent. */
    public static Intent started(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** The texts of every row of a list or grid, as its adapter builds them. */
    public static List<String> rowTexts(AbsListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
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
