/*
 * Walks a technician registration end to end under Robolectric and then checks the test server's
 * stored records. The flow goes through RegisterActivity, FillTechnicianActivity with two image
 * uploads, BusinessScopeActivity with its area, repair and carry sub-screens, and then the main
 * screen. Activities are built by hand from the intents each step starts. Child results are handed
 * back through receiveResult, so each screen's result intent feeds the next. A second test
 * restores nationwide and carry scope from preferences and removes both.
 */
package dev.jk.com.piano.technician;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import dev.jk.com.piano.R;
import dev.jk.com.piano.common.QiniuTokenResEntity;
import dev.jk.com.piano.common.RegisterActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.technician.Activity.BusinessScopeActivity;
import dev.jk.com.piano.technician.Activity.ChooseAreaScopeActivity;
import dev.jk.com.piano.technician.Activity.ChooseCarryScopeActivity;
import dev.jk.com.piano.technician.Activity.ChooseProvinceScopeActivity;
import dev.jk.com.piano.technician.Activity.FillTechnicianActivity;
import dev.jk.com.piano.technician.Activity.RepairScopeActivity;
import dev.jk.com.piano.technician.Activity.TechnicianCompletHintActivity;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.utils.MD5Util;
import dev.jk.com.piano.utils.QiNiuUtil;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.click;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.pickArea;
import static dev.jk.com.piano.AppTestSupport.rowTexts;
import static dev.jk.com.piano.AppTestSupport.startApp;
import static dev.jk.com.piano.AppTestSupport.started;
import static dev.jk.com.piano.AppTestSupport.tapRow;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.type;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A technician registers: personal data, papers, business scope, then waits for the audit. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianRegisterTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Encodes a blank 48x32 ARGB_8888 bitmap as PNG; the quality argument has no effect for PNG.
     * The bytes stand in for both the camera file and the gallery stream.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps an image slot, waits for its fresh upload token, and opens the photo popup's button. */
    private static Intent pickPhoto(Activity fill, int slot, int button) throws Exception {
        // The current upload token is remembered so the wait below needs a new token object. A
        // token left over from an earlier slot would not satisfy it.
        final QiniuTokenResEntity before = QiNiuUtil.mQiniuTokenResEntity;
        fill.findViewById(slot).performClick();
        waitUntil(() -> QiNiuUtil.mQiniuTokenResEntity != null && QiNiuUtil.mQiniuTokenResEntity != before);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Earlier toasts are cleared so the later wait on "上传成功！" (upload succeeded) can only be
        // met by this upload's toast.
        ShadowToast.reset();
        return forResult(fill);
    }

    @Test
    public void registerAsTechnicianThenWaitForAudit() throws Exception {
        startApp();
        // The controller is kept so the screen can be paused and stopped once it has handed off to
        // the fill screen.
        ActivityController<RegisterActivity> registerController = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = registerController.get();
        // Choosing the technician label must reveal the technician next button.
        register.findViewById(R.id.rl_technician_register_label).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.btn_next_technician_register).getVisibility());
        type(register, R.id.et_name_register, "小周");
        register.findViewById(R.id.tv_female_user_register).performClick();
        type(register, R.id.et_phone_register, "13911119001");
        register.findViewById(R.id.btn_verify_code_register).performClick();
        // The test waits until the server has recorded a code for this phone and the "code sent"
        // toast has shown. The code is then read from the store and typed in.
        waitUntil(() -> SERVER.store().lastCode("13911119001") != null && "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_verify_code_register, SERVER.store().lastCode("13911119001"));
        type(register, R.id.et_pwd_register, "tech123");
        type(register, R.id.et_pwd_again_register, "tech123");
        register.findViewById(R.id.btn_next_technician_register).performClick();
        Intent toFill = started(register);
        registerController.pause().stop();
        // The nickname typed on the register screen travels to the fill screen as the nickName
        // extra.
        assertEquals("小周", toFill.getStringExtra("nickName"));

        ActivityController<FillTechnicianActivity> fillController = Robolectric.buildActivity(FillTechnicianActivity.class, toFill).setup();
        FillTechnicianActivity fill = fillController.get();
        type(fill, R.id.et_name_fill_technician, "周敏");
        type(fill, R.id.et_company_name_fill_technician, "敏音琴行");
        fill.findViewById(R.id.tv_province_city_fill_technician).performClick();
        pickArea(fill, "北京", "北京市");
        type(fill, R.id.et_address_detail_fill_technician, "西城区金融街7号");
        type(fill, R.id.et_info_fill_technician, "专修立式钢琴");
        // With all text fields filled but no images, next is blocked with the "please upload ID
        // card" toast.
        fill.findViewById(R.id.btn_next_technician_fill).performClick();
        assertEquals("请上传身份证！", ShadowToast.getTextOfLatestToast());

        // The camera option starts ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT file URI. The test
        // writes the PNG to that path itself and returns RESULT_OK with no data, so the app must
        // read the image from the file it named.
        Intent camera = pickPhoto(fill, R.id.iv_upload_id_card, R.id.btn_camera_popwindow);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(png());
        }
        shadowOf(fill).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        Intent gallery = pickPhoto(fill, R.id.iv_upload_certification, R.id.btn_album_popwindow);
        // The gallery option is answered with a content URI whose stream is registered on the
        // shadow resolver and returned as the result's data.
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(fill.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(fill).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        // With both images uploaded, next now opens BusinessScopeActivity.
        fill.findViewById(R.id.btn_next_technician_fill).performClick();
        Intent toScope = started(fill);
        assertEquals(BusinessScopeActivity.class.getName(), toScope.getComponent().getClassName());
        fillController.pause().stop();
        BusinessScopeActivity scope = Robolectric.buildActivity(BusinessScopeActivity.class, toScope).setup().get();

        // Area picking is nested. The scope screen opens the area screen, and the area screen
        // opens the province screen. Each result is passed back one level with receiveResult and
        // the child's result intent.
        scope.findViewById(R.id.ll_add_address_business_scope).performClick();
        Intent toArea = forResult(scope);
        ChooseAreaScopeActivity area = Robolectric.buildActivity(ChooseAreaScopeActivity.class, toArea).setup().get();
        area.findViewById(R.id.ibtn_change_address_title).performClick();
        Intent toProvince = forResult(area);
        ChooseProvinceScopeActivity province = Robolectric.buildActivity(ChooseProvinceScopeActivity.class, toProvince).setup().get();
        tapRow((ListView) province.findViewById(R.id.lv_choose_scope_province), "北京");
        shadowOf(area).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(province).getResultIntent());
        tapRow((ListView) area.findViewById(R.id.lv_choose_city), "北京市");
        assertTrue(texts(area.findViewById(R.id.tfl_choose_city)).contains("北京市"));
        area.findViewById(R.id.btn_choose_area_scope).performClick();
        shadowOf(scope).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertTrue(rowTexts((ListView) scope.findViewById(R.id.lv_area_business_scope)).contains("北京市"));

        scope.findViewById(R.id.ll_add_repair_scope).performClick();
        Intent toRepair = forResult(scope);
        RepairScopeActivity repair = Robolectric.buildActivity(RepairScopeActivity.class, toRepair).setup().get();
        click(repair.getWindow().getDecorView(), "立式钢琴");
        repair.findViewById(R.id.btn_repair_scope).performClick();
        shadowOf(scope).receiveResult(toRepair, shadowOf(repair).getResultCode(), shadowOf(repair).getResultIntent());
        ListView repairs = (ListView) scope.findViewById(R.id.lv_repair_business_scope);
        assertEquals(1, repairs.getAdapter().getCount());
        View row = repairs.getAdapter().getView(0, null, repairs);
        assertTrue(texts(row).contains("立式钢琴"));
        // Each price is set and then committed through the field's focus-change listener, called
        // directly with hasFocus false. The server check below expects 360 as priceMax.
        for (int[] price : new int[][]{{R.id.et_min_price_repair_scope_item, 180}, {R.id.et_max_price_repair_scope_item, 360}}) {
            EditText field = (EditText) row.findViewById(price[0]);
            field.setText(String.valueOf(price[1]));
            field.getOnFocusChangeListener().onFocusChange(field, false);
        }

        scope.findViewById(R.id.ll_add_carry_scope).performClick();
        Intent toCarry = forResult(scope);
        ChooseCarryScopeActivity carry = Robolectric.buildActivity(ChooseCarryScopeActivity.class, toCarry).setup().get();
        tapRow((ListView) carry.findViewById(R.id.lv_carry_scope), "钢琴");
        shadowOf(scope).receiveResult(toCarry, shadowOf(carry).getResultCode(), shadowOf(carry).getResultIntent());
        assertEquals(1, ((ListView) scope.findViewById(R.id.lv_carry_business_scope)).getAdapter().getCount());

        // Completing registration must open TechnicianMainActivity. The stored user info must come
        // to contain the real name entered on the fill screen.
        scope.findViewById(R.id.btn_complete_register).performClick();
        TechnicianMainActivity main = next(scope, TechnicianMainActivity.class);
        waitUntil(() -> SharePreferencesManager.getCurrentUserInfo() != null && SharePreferencesManager.getCurrentUserInfo().contains("周敏"));
        String token = SharePreferencesManager.getToken();
        // The technician record must be unaudited (audit 0), hold the company name as workPlace,
        // and have both image fields pointing at uploaded /files/ paths.
        JsonObject exInfo = api("/user/getTechInfo", "{}", token).getAsJsonObject("data").getAsJsonObject("exInfo");
        assertEquals(0, exInfo.get("audit").getAsInt());
        assertEquals("敏音琴行", exInfo.get("workPlace").getAsString());
        assertTrue(exInfo.get("userCardImg").getAsString().contains("/files/"));
        assertTrue(exInfo.get("qualityCertificate").getAsString().contains("/files/"));
        // The chosen city is stored as area 21.
        assertEquals(21, api("/user/myOptRegions", "{}", token).getAsJsonArray("list").get(0).getAsJsonObject().get("areaId").getAsInt());
        JsonArray instruments = api("/user/myOptInstruments", "{}", token).getAsJsonArray("list");
        // The instrument list has two entries: the repair instrument, id 11 with priceMax 360,
        // then the carry entry flagged isCarry.
        assertEquals(2, instruments.size());
        assertEquals(11, instruments.get(0).getAsJsonObject().get("instruId").getAsInt());
        assertEquals(360f, instruments.get(0).getAsJsonObject().get("priceMax").getAsFloat(), 0);
        assertTrue(instruments.get(1).getAsJsonObject().get("isCarry").getAsBoolean());

        // Login must already succeed (stat 1) while the account is unaudited. The online-order tab
        // then opens TechnicianCompletHintActivity showing "等待审核" (awaiting review).
        assertEquals(1, api("/user/login", "{\"telephone\":\"13911119001\",\"password\":\"" + MD5Util.encodeByMD5("tech123") + "\"}", null).get("stat").getAsInt());
        main.findViewById(R.id.tv_online_order_technician_main).performClick();
        TechnicianCompletHintActivity hint = next(main, TechnicianCompletHintActivity.class);
        assertTrue(texts(hint.getWindow().getDecorView()).contains("等待审核"));
    }

    /** Nationwide and carry chosen earlier come back on the scope screen, and each can be removed. */
    @Test
    public void scopeChosenEarlierCanBeRemoved() throws Exception {
        startApp();
        // Both flags are set before the scope screen is built, so it must restore a single "全国"
        // (nationwide) area row and a carry row.
        SharePreferencesManager.setIsAll(true);
        SharePreferencesManager.setIsCarry(true);
        BusinessScopeActivity scope = Robolectric.buildActivity(BusinessScopeActivity.class).setup().get();
        ListView areas = (ListView) scope.findViewById(R.id.lv_area_business_scope);
        assertEquals(java.util.Arrays.asList("全国"), rowTexts(areas));
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.iv_area_scope_item).performClick();
        // Removing the nationwide row also clears the stored flag.
        assertFalse(SharePreferencesManager.getIsAll());

        ListView carries = (ListView) scope.findViewById(R.id.lv_carry_business_scope);
        View row = carries.getAdapter().getView(0, null, carries);
        EditText min = (EditText) row.findViewById(R.id.et_min_price_carry_scope_item);
        min.setText("80");
        // The carry row is removed while its min field still holds 80. The field's focus-loss
        // event then fires after removal, and the list must stay empty.
        row.findViewById(R.id.iv_carry_scope_item).performClick();
        min.getOnFocusChangeListener().onFocusChange(min, false);
        assertEquals(0, carries.getAdapter().getCount());
    }
}
