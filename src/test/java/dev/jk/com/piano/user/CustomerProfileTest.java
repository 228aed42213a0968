/*
 * Drives the customer side of the app under Robolectric, against the server that the api helper
 * calls. Each test registers a customer and stores its token and profile in
 * SharePreferencesManager, so activities start as that logged-in user. It then clicks through the
 * screens and checks both the views and the server's own answers. Activities started for a result
 * are caught with forResult and built by hand from the captured Intent. Their results are fed back
 * with receiveResult, so later steps in a test depend on earlier ones. Asynchronous work is
 * awaited with waitUntil rather than fixed delays.
 */
package dev.jk.com.piano.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.common.MessageDetailActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.user.activity.NotificationActivity;
import dev.jk.com.piano.user.activity.PointsActivity;
import dev.jk.com.piano.user.activity.QualificationActivity;
import dev.jk.com.piano.user.activity.UpdateAddressActivity;
import dev.jk.com.piano.user.activity.UpdateNameActivity;
import dev.jk.com.piano.user.activity.UpdatePasswordActivity;
import dev.jk.com.piano.user.activity.UpdateTelephoneActivity;
import dev.jk.com.piano.user.activity.UserInfoActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;
import dev.jk.com.piano.utils.MD5Util;
import dev.jk.com.piano.utils.QiNiuUtil;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.newCustomer;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.offline;
import static dev.jk.com.piano.AppTestSupport.order;
import static dev.jk.com.piano.AppTestSupport.pickArea;
import static dev.jk.com.piano.AppTestSupport.pull;
import static dev.jk.com.piano.AppTestSupport.recreateViews;
import static dev.jk.com.piano.AppTestSupport.startApp;
import static dev.jk.com.piano.AppTestSupport.text;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.type;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's messages, person centre, profile edits, points, notifications and certificate. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfileTest {
    /**
     * Access token of the customer made by customer(). It is reassigned after the telephone and
     * password edits, so that profile() keeps querying with the token the app itself now holds.
     */
    private String mCustomer;

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Logs the app in as a new customer without going through the login screen. The token, the
     * user type and the first-start flag go into SharePreferencesManager. The cached current-user
     * info is the data object of the server's own getCusInfo answer, turned into a string, so
     * activities that read it start from what the server holds.
     */
    private void customer(String telephone, String nickname) throws Exception {
        mCustomer = newCustomer(telephone, nickname);
        SharePreferencesManager.setAccessToken(mCustomer);
        SharePreferencesManager.setUserType(0);
        SharePreferencesManager.setIsFirstStart(false);
        SharePreferencesManager.setCurrentUserInfo(api("/user/getCusInfo", "{}", mCustomer).get("data").toString());
    }

    /**
     * Reads the profile from the server rather than from the app's cache, so the assertions below
     * check what was actually saved.
     */
    private JsonObject profile() throws Exception {
        return api("/user/getCusInfo", "{}", mCustomer).getAsJsonObject("data");
    }

    /**
     * Waits until the list has an adapter with exactly count rows; a list with more rows keeps it
     * waiting just like one with fewer.
     */
    private static void rows(final ListView list, final int count) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /**
     * Confirms the most recently shown dialog, so it must come right after the click that opened
     * that dialog.
     */
    private static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
    }

    @Test
    public void messageCentreReadDeleteAndBadge() throws Exception {
        customer("13711120001", "看消息");
        for (int i = 0; i < 3; i++) {
            order(mCustomer, 5);
        }
        // The expected number of rows is whatever the server lists after the three orders, not a
        // fixed figure.
        int count = api("/message/list", "{\"type\":0}", null).getAsJsonArray("list").size();
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        main.findViewById(R.id.tv_message_technician_main).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_message) != null);
        ListView list = (ListView) main.findViewById(R.id.lv_message);
        TextView badge = (TextView) main.findViewById(R.id.tv_message_num_main);
        rows(list, count);
        // After the views are recreated, the old ListView reference no longer shows what is on
        // screen, so the list is looked up again and re-counted.
        recreateViews(main);
        list = (ListView) main.findViewById(R.id.lv_message);
        rows(list, count);
        assertEquals(String.valueOf(count), badge.getText().toString());
        // Every message starts unread: the badge shows the full count and the first row shows its
        // unread marker.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_message_notification_item).getVisibility());

        // Opening a row lowers the badge by one even though the detail screen returns
        // RESULT_CANCELED. With count 3, the badge goes from 3 to 2.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent read = forResult(main);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, read).setup().get();
        assertEquals(read.getStringExtra("message"), text(detail, R.id.tv_content_message_detail));
        shadowOf(main).receiveResult(read, Activity.RESULT_CANCELED, null);
        assertEquals(String.valueOf(count - 1), badge.getText().toString());

        // Long-clicking the second row and confirming removes one row and lowers the badge again,
        // because that row was still unread. With count 3, the list drops to 2 rows and the badge
        // to 1.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        sure();
        assertEquals(count - 1, list.getAdapter().getCount());
        assertEquals(String.valueOf(count - 2), badge.getText().toString());

        // The title bar's right button clears every message after confirmation. The list empties,
        // the badge hides and the no-data layout appears.
        main.findViewById(R.id.tb_message_user_fragment).findViewById(R.id.img_btn_right_include_title).performClick();
        sure();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_data_message_user).getVisibility());
    }

    @Test
    public void personCentreRefreshAndProfileEdits() throws Exception {
        startApp();
        customer("13711120002", "小孙");
        final UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        main.findViewById(R.id.tv_person_technician_main).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("小孙"));
        // The nickname is changed on the server behind the app's back. The pull-to-refresh below
        // must then show it, which proves that the refresh fetches the profile again.
        api("/user/updateCusInfo", "{\"userInfo\":{\"nickname\":\"孙先生\"},\"cusInfo\":{}}", mCustomer);
        pull(main.findViewById(R.id.pcfl_user_person_fragment));
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("孙先生"));

        main.findViewById(R.id.tv_forward_person_info).performClick();
        // The person centre hands its loaded profile to the info screen as the "personInfo" extra.
        Intent toProfile = forResult(main);
        assertEquals("孙先生", ((UserInfoResEntity) toProfile.getSerializableExtra("personInfo")).userInfo.nickname);
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, toProfile).setup().get();
        assertEquals("孙先生", text(info, R.id.tv_name_user_info));

        info.findViewById(R.id.rl_sex_user_info).performClick();
        // Choosing female in the popup updates the label at once, while the server's copy is
        // awaited separately.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_female).performClick();
        assertEquals("女", text(info, R.id.tv_sex_user_info));
        waitUntil(() -> profile().getAsJsonObject("userInfo").get("sex").getAsInt() == 1);

        info.findViewById(R.id.rl_header_user_info).performClick();
        // The album is only picked once QiNiuUtil holds an upload token, which the header click
        // starts fetching.
        waitUntil(() -> QiNiuUtil.mQiniuTokenResEntity != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album_popwindow).performClick();
        Intent gallery = forResult(info);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A 40 by 40 PNG is registered under a content URI. The app can then read the picked image
        // through its ContentResolver, as it would from the gallery.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // Three separate waits, because the server record, the toast and the in-memory current
        // user are each updated on their own.
        waitUntil(() -> profile().getAsJsonObject("userInfo").has("img"));
        waitUntil(() -> "头像更改成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> ApplicationApp.getCurrentUserInfo().userInfo.img != null);

        info.findViewById(R.id.rl_name_user_info).performClick();
        Intent toName = forResult(info);
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, toName).setup().get();
        type(name, R.id.et_update_name, "孙老师");
        name.findViewById(R.id.btn_update_name_user).performClick();
        waitUntil(name::isFinishing);
        // The name screen's own result intent is passed back, so the info screen shows the name
        // that screen returned.
        shadowOf(info).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("孙老师", text(info, R.id.tv_name_user_info));
        assertEquals("孙老师", profile().getAsJsonObject("userInfo").get("nickname").getAsString());
        // Returning OK from the profile to the main screen must show the new name in the person
        // centre. The stored user JSON must also still carry the uploaded image.
        shadowOf(main).receiveResult(toProfile, Activity.RESULT_OK, null);
        assertTrue(texts(main.getWindow().getDecorView()).contains("孙老师"));
        assertNotNull(BaseEntity.gson.fromJson(SharePreferencesManager.getCurrentUserInfo(), UserInfoResEntity.class).userInfo.img);

        info.findViewById(R.id.rl_telephone_user_info).performClick();
        Intent toTelephone = forResult(info);
        final UpdateTelephoneActivity telephone = Robolectric.buildActivity(UpdateTelephoneActivity.class, toTelephone).setup().get();
        type(telephone, R.id.et_pwd_update_phone, "123456");
        type(telephone, R.id.et_new_telephone_update_phone, "13711120012");
        telephone.findViewById(R.id.btn_verify_code_update_telephone).performClick();
        waitUntil(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The verification code is read from the server store's last code for the new number, so
        // the test needs no real SMS.
        type(telephone, R.id.et_verify_code_update_telephone, SERVER.store().lastCode("13711120012"));
        telephone.findViewById(R.id.btn_update_telephone).performClick();
        waitUntil(telephone::isFinishing);
        shadowOf(info).receiveResult(toTelephone, Activity.RESULT_OK, shadowOf(telephone).getResultIntent());
        assertEquals("13711120012", text(info, R.id.tv_telephone_user_info));
        // The token is re-read from preferences after the number changes, and profile() uses that
        // token from here on.
        mCustomer = SharePreferencesManager.getToken();
        assertEquals("13711120012", profile().getAsJsonObject("userInfo").get("telephone").getAsString());

        info.findViewById(R.id.rl_update_pwd_user_info).performClick();
        // Here next() is used instead of forResult, and the password screen's result is not fed
        // back to the info screen.
        final UpdatePasswordActivity password = next(info, UpdatePasswordActivity.class);
        type(password, R.id.et_update_pwd, "123456");
        type(password, R.id.et_new_update_pwd, "778899");
        type(password, R.id.et_new_again_update_pwd, "778899");
        password.findViewById(R.id.btn_update_password).performClick();
        waitUntil(password::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        // The new password is confirmed by logging in to the server with the MD5 hash of that
        // password.
        assertEquals(1, api("/user/login", "{\"telephone\":\"13711120012\",\"password\":\"" + MD5Util.encodeByMD5("778899") + "\"}", null)
                .get("stat").getAsInt());
        mCustomer = SharePreferencesManager.getToken();

        info.findViewById(R.id.rl_address_user_info).performClick();
        final UpdateAddressActivity address = next(info, UpdateAddressActivity.class);
        address.findViewById(R.id.tv_province_update_address).performClick();
        pickArea(address, "上海", "上海市");
        type(address, R.id.et_address_detail_update_address, "徐汇区漕溪路9号");
        address.findViewById(R.id.btn_update_address).performClick();
        waitUntil(address::isFinishing);
        // Picking Shanghai fills the city and area id of the saved home address, next to the typed
        // detail.
        JsonObject home = profile().getAsJsonObject("exInfo");
        assertEquals("上海市", home.get("homeCity").getAsString());
        assertEquals("徐汇区漕溪路9号", home.get("homeAddress").getAsString());
        assertEquals(31, home.get("homeAreaId").getAsInt());

        // Preferences now name a different province, city and area. Editing only the detail must
        // still keep the saved city and area id, so the address screen starts from the saved home
        // address, not from these preference values.
        SharePreferencesManager.setProvince("广东省");
        SharePreferencesManager.setCity("深圳市");
        SharePreferencesManager.setAreaId(42);
        info.findViewById(R.id.rl_address_user_info).performClick();
        final UpdateAddressActivity detailOnly = next(info, UpdateAddressActivity.class);
        type(detailOnly, R.id.et_address_detail_update_address, "徐汇区漕溪路11号");
        detailOnly.findViewById(R.id.btn_update_address).performClick();
        waitUntil(detailOnly::isFinishing);
        home = profile().getAsJsonObject("exInfo");
        assertEquals("上海市", home.get("homeCity").getAsString());
        assertEquals(31, home.get("homeAreaId").getAsInt());
    }

    @Test
    public void pointsFromAFinishedOrder() throws Exception {
        customer("13711120003", "攒积分");
        order(mCustomer, 9);
        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        ListView list = (ListView) points.findViewById(R.id.lv_points);
        // A single order gives a single points row, and that row shows the points added.
        rows(list, 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("+320"));
        // A refresh that fails while offline must still end the refreshing state, so the
        // "refreshing" text must not remain.
        offline(() -> pull(points.findViewById(R.id.pcfl_points)));
        assertFalse(texts(points.findViewById(R.id.pcfl_points)).contains("正在刷新..."));
    }

    @Test
    public void nameEditErrorAnswerIsShown() throws Exception {
        // With a token the server does not recognise, saving a name must end on the login screen
        // with the expired-login toast.
        SharePreferencesManager.setAccessToken("expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateNameActivity.class).putExtra("name", "旧名");
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, intent).setup().get();
        type(name, R.id.et_update_name, "新名");
        name.findViewById(R.id.btn_update_name_user).performClick();
        next(name, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsAndCertificateShowWhatTheyAreGiven() throws Exception {
        customer("13711120004", "看通知");
        order(mCustomer, 5);
        // As in the message test, the expected row count comes from the server's message list.
        int count = api("/message/list", "{\"type\":0}", null).getAsJsonArray("list").size();
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = (ListView) notifications.findViewById(R.id.lv_notification);
        rows(list, count);
        // The last row holds the pricing notification, which is checked by its text.
        assertTrue(texts(list.getAdapter().getView(count - 1, null, list)).contains("技师已定价"));

        // The certificate image is first uploaded under the name and token the server issues, so
        // the screen below has a real file to load.
        JsonObject token = api("/qiniu/getUploadToken", "{}", null).getAsJsonObject("data");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "certificate.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback set a flag that the lambda in waitUntil
        // can read.
        final boolean[] uploaded = new boolean[1];
        QiNiuUtil.uploadNoConfig(image, token.get("imgName").getAsString(), token.get("token").getAsString(), new QiNiuUtil.QinniuUploadListener() {
            @Override
            public void onSuccess() {
                uploaded[0] = true;
            }

            @Override
            public void onFail() {
            }
        });
        waitUntil(() -> uploaded[0]);
        // The image address is the server's upload address plus "/files/" plus the issued image
        // name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualificationActivity.class)
                .putExtra("qualityCertificate", SERVER.uploadAddress() + "/files/" + token.get("imgName").getAsString());
        QualificationActivity certificate = Robolectric.buildActivity(QualificationActivity.class, intent).setup().get();
        final ImageView view = (ImageView) certificate.findViewById(R.id.qualification_imageView);
        // The image is loaded asynchronously, so the drawable is awaited before it is asserted.
        waitUntil(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
