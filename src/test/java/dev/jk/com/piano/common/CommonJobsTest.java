/*
 * Drives the sign-in, registration, password reset, settings, area picker and message screens
 * against the shared backend replacement from AppTestSupport. That backend supplies the seed
 * accounts, the verification codes it stored and its request log. Every test first rebinds the
 * preferences through freshApp, then types into fields, taps views and follows the screens that
 * open with next or forResult. Server answers arrive asynchronously, so results are awaited with
 * waitUntil on a toast, a stored preference or a list's rows instead of being asserted right after
 * a tap. One test runs its own small HTTP server to hand the request layer a body that is not
 * JSON.
 */
package dev.jk.com.piano.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.db.MessageDao;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.login;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.pull;
import static dev.jk.com.piano.AppTestSupport.tapRow;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.type;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, forgotten password, settings, the address pickers and a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    @Before
    public void setUp() throws Exception {
        // The runner gives each test a new application, so the preferences must be rebound before
        // every test, not once per class.
        freshApp();
    }

    /**
     * Only the most recent toast is compared, so the awaited text must be the last one shown when
     * a poll runs.
     */
    private static void toast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits until the profile JSON stored in the preferences contains the name. The value stays
     * null until the app has written one.
     */
    private static void profileStored(final String name) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String info = SharePreferencesManager.getCurrentUserInfo();
                return info != null && info.contains(name);
            }
        });
    }

    @Test
    public void logInAsCustomerAndAsTechnician() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // The empty-phone check answers without the server, so its toast is asserted at once. The
        // wrong password needs a round trip, so its toast is awaited.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_login, "13800000001");
        type(login, R.id.et_pwd_login, "000000");
        login.findViewById(R.id.btn_login).performClick();
        toast("手机号或密码错误");
        type(login, R.id.et_pwd_login, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // Seed customer 13800000001 (李明) with password 123456 opens the customer main screen and
        // stores type 0 and a non-empty token.
        next(login, UserMainActivity.class);
        profileStored("李明");
        assertEquals(0, SharePreferencesManager.getUserType());
        assertFalse(SharePreferencesManager.getToken().isEmpty());

        LoginActivity technician = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(technician, R.id.et_phone_login, "13900000002");
        type(technician, R.id.et_pwd_login, "123456");
        technician.findViewById(R.id.btn_login).performClick();
        // Seed technician 13900000002 (刘静) opens the technician main screen instead and stores
        // type 1.
        next(technician, TechnicianMainActivity.class);
        profileStored("刘静");
        assertEquals(1, SharePreferencesManager.getUserType());
    }

    @Test
    public void registerCustomer() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_name_register, "小周");
        // Choosing female is stored as sex 1 in the profile, which is checked at the end.
        register.findViewById(R.id.tv_female_user_register).performClick();
        type(register, R.id.et_phone_register, "13712340001");
        final Button sendCode = (Button) register.findViewById(R.id.btn_verify_code_register);
        sendCode.performClick();
        // A disabled button counting down with 秒后重新发送 shows that the code request was accepted.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sendCode.isEnabled() && sendCode.getText().toString().endsWith("秒后重新发送");
            }
        });
        // The code is read from the server's store for this number.
        type(register, R.id.et_verify_code_register, SERVER.store().lastCode("13712340001"));
        type(register, R.id.et_pwd_register, "abc123");
        type(register, R.id.et_pwd_again_register, "abc123");
        register.findViewById(R.id.btn_user_register).performClick();
        next(register, UserMainActivity.class);
        profileStored("小周");
        assertTrue(SharePreferencesManager.getCurrentUserInfo().contains("\"sex\":1"));
    }

    /** Left unfinished, the register screen writes no password to the preferences. */
    @Test
    public void unfinishedRegisterKeepsNoPassword() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        type(register, R.id.et_pwd_register, "abc999");
        type(register, R.id.et_pwd_again_register, "abc999");
        // Pausing and stopping runs the screen's leaving callbacks. Afterwards, no value in the
        // saveInfo preferences may equal the typed password.
        controller.pause().stop();
        assertFalse(register.getSharedPreferences("saveInfo", Context.MODE_PRIVATE).getAll().containsValue("abc999"));
    }

    /** A reply that is no JSON, such as an error page, reaches the listener as a failed request. */
    @Test
    public void replyThatIsNoJsonFailsTheRequest() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // The status is 200 with an HTML body, so any failure has to come from reading the
            // reply, not from the HTTP status.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            BaseReqEntity entity = new BaseReqEntity();
            entity.requestUrl = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
            // The type the manager would parse the body into.
            entity.mType = new TypeToken<MobileListWithObjectResponse<Object>>() {}.getType();
            Context app = RuntimeEnvironment.getApplication();
            final int[] failed = {0};
            // Failures are counted in an array because the anonymous listener can only capture
            // effectively final locals.
            OnResponseListener<Object> listener = new OnResponseListener<Object>(app) {
                @Override
                public void onRequestFail() {
                    failed[0]++;
                }
            };
            HttpRequestManager.getHttpRequestManager().request(entity, listener, new TokenDeadlineHandler(app));
            // Both request paths get the same reply. The wait needs two failures, one from each
            // path, and fails after 15 s otherwise.
            HttpRequestManager.getHttpRequestManager().requestWithObj(entity, listener, new TokenDeadlineHandler(app));
            waitUntil(() -> failed[0] == 2);
        } finally {
            // Stops the server with no delay, even when the wait failed.
            page.stop(0);
        }
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        // Registers 老吴 directly with the password x, which the reset then replaces.
        String valiToken = api("/user/sendCodeForReg", "{\"telephone\":\"13712340002\"}", null)
                .getAsJsonObject("data").get("valiToken").getAsString();
        api("/user/register", "{\"userInfo\":{\"nickname\":\"老吴\",\"telephone\":\"13712340002\",\"sex\":0,\"password\":\"x\",\"type\":\"0\"},"
                + "\"verifyCode\":\"" + SERVER.store().lastCode("13712340002") + "\",\"verifyToken\":\"" + valiToken + "\"}", null);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone_forget_pwd, "13712340002");
        forget.findViewById(R.id.btn_verify_code_forget_pwd).performClick();
        // The reset screen asks the server for a code for this number, and the success toast is
        // awaited before that code is typed.
        toast("验证码发送成功！");
        type(forget, R.id.et_verify_code_forget_pwd, SERVER.store().lastCode("13712340002"));
        type(forget, R.id.et_pwd_forget_pwd, "new456");
        type(forget, R.id.et_pwd_again_forget_pwd, "new456");
        forget.findViewById(R.id.btn_forget_pwd).performClick();
        // A successful reset returns to the login screen with 密码重置成功！ as the latest toast. The new
        // password then logs the account in.
        LoginActivity login = next(forget, LoginActivity.class);
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone_login, "13712340002");
        type(login, R.id.et_pwd_login, "new456");
        login.findViewById(R.id.btn_login).performClick();
        next(login, UserMainActivity.class);
        profileStored("老吴");
    }

    @Test
    public void settingsAboutPolicyShareAndLogOut() throws Exception {
        // Session for seed customer 13800000001 with an empty profile JSON of {}.
        SharePreferencesManager.setAccessToken(login("13800000001"));
        SharePreferencesManager.setUserType(0);
        SharePreferencesManager.setCurrentUserInfo("{}");
        // A stored old message, so the test can show that logging out empties the message table.
        MessageDao messages = new MessageDao(org.robolectric.RuntimeEnvironment.getApplication());
        MessageResEntity message = new MessageResEntity();
        message.title = "旧消息";
        messages.add(message);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.rl_about).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 1.0"));
        // The about screen also sends a request, and its entry is awaited in the server's log.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SERVER.store().log().contains("1001 关于");
            }
        });

        setting.findViewById(R.id.rl_policy).performClick();
        PolicyActivity policy = next(setting, PolicyActivity.class);
        assertEquals("file:///android_asset/agreement.htm",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.policy)).getLastLoadedUrl());

        setting.findViewById(R.id.rl_share).performClick();
        // Share opens a chooser that wraps the share intent, whose text mentions 乐器维修服务.
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("乐器维修服务"));

        setting.findViewById(R.id.btn_out_login).performClick();
        // Logging out goes through a confirm dialog. Confirming opens login, sets the token to an
        // empty string, removes the profile, deletes the stored messages and finishes the settings
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        next(setting, LoginActivity.class);
        assertEquals("", SharePreferencesManager.getToken());
        assertNull(SharePreferencesManager.getCurrentUserInfo());
        assertTrue(messages.findAll().isEmpty());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void pickProvinceThenCity() throws Exception {
        final SelectProvinceActivity province = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        final ListView provinces = (ListView) province.findViewById(R.id.lv_select_province);
        // Pulling the refresh layout loads the provinces, and the list is awaited until it holds
        // the 5 rows the server returns.
        pull(province.findViewById(R.id.pcfl_select_province));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getAdapter().getCount() == 5;
            }
        });
        tapRow(provinces, "北京");
        // Takes the city screen's intent off the record, so the screen can be built from it and
        // its result handed back.
        Intent toCity = forResult(province);
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
        tapRow((ListView) city.findViewById(R.id.lv_select_city), "北京市");
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        // Handing the city's result back as the system would makes the province screen set its own
        // result, 北京, 北京市 and aid 21, and finish.
        shadowOf(province).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        Intent picked = shadowOf(province).getResultIntent();
        assertEquals("北京", picked.getStringExtra("province"));
        assertEquals("北京市", picked.getStringExtra("city"));
        assertEquals(21, picked.getIntExtra("aid", -1));
        assertTrue(province.isFinishing());
    }

    @Test
    public void readMessageInItsDetail() throws Exception {
        String customer = login("13800000001");
        // An order for seed technician 2001. Pricing it as 13900000001 at 320 gives the customer a
        // message, which is awaited below.
        JsonObject order = api("/order/create", "{\"info\":{\"instruId\":12,\"address\":\"路9号\",\"cusName\":\"李\",\"cusTel\":\"13800000001\",\"techUserId\":\"2001\",\"type\":0}}", customer);
        String orderNo = order.getAsJsonObject("data").get("orderNo").getAsString();
        api("/order/tech/setAmount", "{\"orderNo\":\"" + orderNo + "\",\"amount\":320}", login("13900000001"));
        // Stores the session directly instead of logging in, so the main screen opens as the
        // customer.
        SharePreferencesManager.setIsFirstStart(false);
        SharePreferencesManager.setAccessToken(customer);
        SharePreferencesManager.setUserType(0);
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        main.findViewById(R.id.tv_message_technician_main).performClick();
        // Runs what the tab change posted before the list is looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        final ListView list = (ListView) main.findViewById(R.id.lv_message);
        // The amount 320 appears as 320.0 in the message text.
        final String text = "（" + orderNo + "）报价为320.0元";
        // Messages arrive through a request, so the rows are polled until one contains the text.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (texts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // tapRow matches a whole text, so first the full line that contains the text is found,
        // since it may hold more words around it.
        String shown = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (String line : texts(list.getAdapter().getView(i, null, list))) {
                if (line.contains(text)) {
                    shown = line;
                }
            }
        }
        tapRow(list, shown);
        MessageDetailActivity detail = next(main, MessageDetailActivity.class);
        // The detail screen shows 技师已定价 and the same message line.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("技师已定价"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains(shown));
    }
}
