/*
 * Robolectric tests drive the technician side of the app against a test server: order lists and
 * their status filter, pricing and repricing, cancelling, profile edits, service areas and
 * instruments, bills, guarantee records and Alipay binding. Each test sets up accounts and orders
 * through the server API or the support helpers, stores a login with loggedIn, and opens screens
 * from the person centre through fromPersonCentre. A child screen started for a result is built by
 * hand from the intent that forResult returns, and its result is passed back with receiveResult,
 * because Robolectric does not run that round trip itself. Assertions read the views, toasts and
 * dialogs, and they also read server state through SERVER.store() or further api calls.
 */
package dev.jk.com.piano.technician;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import dev.jk.com.piano.HostGeocoder;
import dev.jk.com.piano.R;
import dev.jk.com.piano.common.AddressResEntity;
import dev.jk.com.piano.common.ChooseOrderStatusActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.technician.Activity.BindAlipayActivity;
import dev.jk.com.piano.technician.Activity.ChooseAreaScopeActivity;
import dev.jk.com.piano.technician.Activity.ChooseCarryScopeActivity;
import dev.jk.com.piano.technician.Activity.ChooseProvinceScopeActivity;
import dev.jk.com.piano.technician.Activity.CheckAlipayActivity;
import dev.jk.com.piano.technician.Activity.GuaranteeAmountActivity;
import dev.jk.com.piano.technician.Activity.MyBillActivity;
import dev.jk.com.piano.technician.Activity.PersonAreaScopeActivity;
import dev.jk.com.piano.technician.Activity.PersonInstrumentScopeActivity;
import dev.jk.com.piano.technician.Activity.RepairScopeActivity;
import dev.jk.com.piano.technician.Activity.TechnicianInfoActivity;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.technician.Activity.TechnicianOrderActivity;
import dev.jk.com.piano.technician.Activity.TechnicianOrderDetailActivity;
import dev.jk.com.piano.technician.Activity.UpdateCompanyActivity;
import dev.jk.com.piano.technician.Activity.UpdateIDCardOrCertificationActivity;
import dev.jk.com.piano.user.activity.OrderDetailActivity;
import dev.jk.com.piano.user.activity.UpdateAddressActivity;
import dev.jk.com.piano.user.activity.UpdateIntroduceInfoActivity;
import dev.jk.com.piano.user.activity.UpdateNameActivity;
import dev.jk.com.piano.user.activity.UpdatePasswordActivity;
import dev.jk.com.piano.user.activity.UpdateTelephoneActivity;
import dev.jk.com.piano.utils.MD5Util;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.click;
import static dev.jk.com.piano.AppTestSupport.find;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.loggedIn;
import static dev.jk.com.piano.AppTestSupport.newCustomer;
import static dev.jk.com.piano.AppTestSupport.newTechnician;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.offline;
import static dev.jk.com.piano.AppTestSupport.pull;
import static dev.jk.com.piano.AppTestSupport.order;
import static dev.jk.com.piano.AppTestSupport.pickArea;
import static dev.jk.com.piano.AppTestSupport.rowTexts;
import static dev.jk.com.piano.AppTestSupport.settle;
import static dev.jk.com.piano.AppTestSupport.startApp;
import static dev.jk.com.piano.AppTestSupport.tapRow;
import static dev.jk.com.piano.AppTestSupport.text;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.type;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The technician's work: orders and pricing, profile, scopes, bills, guarantee and Alipay. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianWorkTest {

    /**
     * Each test gets the same starting state from freshApp. Each test also uses its own phone
     * numbers, so accounts never collide between tests.
     */
    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Waits until the list has an adapter that reports exactly count rows. A list that loads more
     * rows than expected never matches, so the count also checks page sizes.
     */
    private static void rows(final ListView list, final int count) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The person centre of the logged-in technician, then the screen that one of its rows opens. */
    private static <T extends Activity> T fromPersonCentre(int row, Class<T> type) throws Exception {
        // A new main screen is built on every call, so a test that opens the person centre twice
        // gets two separate main activities.
        TechnicianMainActivity main = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        main.findViewById(R.id.tv_person_technician_main).performClick();
        // The row views belong to the person-centre page, and that page exists only after the tab
        // click, so the click has to wait for the row to appear.
        waitUntil(() -> main.findViewById(row) != null);
        settle();
        main.findViewById(row).performClick();
        // The caller names the screen it expects. The Alipay row opens BindAlipayActivity before
        // an account is bound and CheckAlipayActivity afterwards, as the last test shows.
        return next(main, type);
    }

    /**
     * Opens the detail of one order by clicking each list row whose orderNo matches. Order numbers
     * are expected to be unique, so exactly one click starts the detail screen.
     */
    private static TechnicianOrderDetailActivity detail(TechnicianOrderActivity orders, String orderNo) throws Exception {
        ListView list = (ListView) orders.findViewById(R.id.lv_order_technician);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((dev.jk.com.piano.common.OrderResEntity) list.getAdapter().getItem(i)).orderNo.equals(orderNo)) {
                // performItemClick needs a row view, so one is built from the adapter for position
                // i. The position also serves as the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Intent open = forResult(orders);
        // The detail screen is built from the intent the list started for a result. That same
        // intent is later handed back to receiveResult, so the list can reload.
        TechnicianOrderDetailActivity detail = Robolectric.buildActivity(TechnicianOrderDetailActivity.class, open).setup().get();
        // A non-empty customer name means the detail has finished loading. Fields read before that
        // point could still be blank.
        waitUntil(() -> text(detail, R.id.tv_name_order_detail).length() > 0);
        return detail;
    }

    /**
     * Returns data.info of the order as seen by the holder of the given token. The pricing test
     * passes the customer's token here to read the amount from the other side.
     */
    private static JsonObject info(String orderNo, String token) throws Exception {
        return api("/order/detail", "{\"orderNo\":\"" + orderNo + "\"}", token).getAsJsonObject("data").getAsJsonObject("info");
    }

    @Test
    public void ordersFilterPriceRepriceCancelCallAndShare() throws Exception {
        // Builds a technician with four orders: two from order(...,0), one carry order created
        // directly through the API, and one from order(...,6). The list starts at 4 rows, and the
        // "待定价" filter leaves 3 of them.
        String tech = newTechnician("13911120001", "吴师傅");
        String customer = newCustomer("13711140001", "吴客户");
        String repair = order(customer, tech, 0);
        String other = order(customer, tech, 0);
        // The raw /order/create body must name the technician by userId, so the id is read from
        // the technician's own info first.
        String techId = api("/user/getTechInfo", "{}", tech).getAsJsonObject("data").getAsJsonObject("userInfo").get("userId").getAsString();
        // A type of 1 together with carryInfo creates a carry order. The detail screen later shows
        // "乐器搬运" and builds its start address from provinceFrom, cityFrom and addressFrom.
        String carry = api("/order/create", "{\"info\":{\"instruId\":1,\"instruName\":\"钢琴\",\"province\":\"北京\",\"city\":\"北京市\",\"address\":\"终点路2号\","
                + "\"cusName\":\"吴客户\",\"cusTel\":\"13711140001\",\"techUserId\":\"" + techId + "\",\"type\":1},"
                + "\"carryInfo\":{\"provinceFrom\":\"北京\",\"cityFrom\":\"北京市\",\"addressFrom\":\"起点路1号\",\"carryCount\":1}}", customer)
                .getAsJsonObject("data").get("orderNo").getAsString();
        order(customer, tech, 6);
        // The login is stored only after all the orders exist. That way the first load of the list
        // already sees all four of them.
        loggedIn("13911120001", tech);
        TechnicianOrderActivity orders = fromPersonCentre(R.id.rl_order_technician_fragment, TechnicianOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_order_technician);
        rows(list, 4);
        // The title's right button opens the status chooser. Its label then shows whichever status
        // was picked.
        orders.findViewById(R.id.btn_right_include_title).performClick();
        Intent toStatus = forResult(orders);
        ChooseOrderStatusActivity status = Robolectric.buildActivity(ChooseOrderStatusActivity.class, toStatus).setup().get();
        tapRow((ListView) status.findViewById(R.id.lv_choose_order_status), "待定价");
        // The chooser's result intent carries the picked status back to the list. The list then
        // reloads and drops to 3 rows.
        shadowOf(orders).receiveResult(toStatus, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        rows(list, 3);
        assertEquals("待定价", text(orders, R.id.btn_right_include_title));

        TechnicianOrderDetailActivity detail = detail(orders, repair);
        assertEquals("客户", text(detail, R.id.tv_name_order_detail));
        assertEquals("乐器维修", text(detail, R.id.tv_order_name_order_detail));
        // The end address joins province, city and address with no separators, as in "北京" + "北京市"
        // + "东城区1号".
        assertEquals("北京北京市东城区1号", text(detail, R.id.tv_end_order_address_order_detail));
        // A lone "." is not a usable price, so tapping the price button stops at the toast and
        // sends nothing.
        type(detail, R.id.et_price_order_detail, ".");
        detail.findViewById(R.id.btn_mark_price_detail_technician).performClick();
        assertEquals("请输入价格！", ShadowToast.getTextOfLatestToast());
        // A valid price with no Alipay account bound raises a confirm dialog. Confirming it starts
        // BindAlipayActivity instead of pricing the order.
        type(detail, R.id.et_price_order_detail, "300");
        detail.findViewById(R.id.btn_mark_price_detail_technician).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付宝未绑定请先去绑定支付宝"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        assertEquals(BindAlipayActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The account is bound and checked through the API, skipping the binding screen. The check
        // amount is read back from the store for this phone number.
        api("/tech/setAlipayNo", "{\"alipayNo\":\"wu@example.com\"}", tech);
        api("/tech/validateAlipayNo", "{\"alipayNo\":\"wu@example.com\",\"amount\":" + SERVER.store().lastAlipayCheckAmount("13911120001") + "}", tech);
        loggedIn("13911120001", tech);
        // A fresh detail screen is opened for the same order, because the earlier one was left on
        // the Alipay prompt.
        detail = detail(orders, repair);
        type(detail, R.id.et_price_order_detail, "300");
        detail.findViewById(R.id.btn_mark_price_detail_technician).performClick();
        // A successful pricing finishes the detail screen. The wait on isFinishing is what marks
        // the server reply as handled.
        waitUntil(detail::isFinishing);
        assertEquals("定价成功！", ShadowToast.getTextOfLatestToast());
        // Passing the detail's own result code and intent back makes the list reload. The "待定价"
        // filter is still active, so the priced order leaves it: 3 rows become 2.
        shadowOf(orders).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        rows(list, 2);
        assertEquals("待定价", text(orders, R.id.btn_right_include_title));
        assertEquals(5, SERVER.store().orderState(repair));

        // Switching the stored token and user type to the customer opens the customer's detail
        // screen for the same order within this one test.
        SharePreferencesManager.setAccessToken(customer);
        SharePreferencesManager.setUserType(0);
        Intent toCustomerDetail = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", repair);
        OrderDetailActivity seen = Robolectric.buildActivity(OrderDetailActivity.class, toCustomerDetail).setup().get();
        // The customer sees the price of 300 formatted as a float, "300.0", once the load
        // completes.
        waitUntil(() -> "300.0".equals(text(seen, R.id.tv_price_order_detail)));
        // The customer's phone field shows a fixed number, then "转", then a three-digit extension
        // starting with 8. The whitespace between them may vary.
        assertTrue(text(seen, R.id.tv_telephone_order_detail).trim().matches("4001234567 转\\s+8\\d\\d"));
        // The technician login is restored before the technician's list is used again.
        loggedIn("13911120001", tech);

        orders.findViewById(R.id.btn_right_include_title).performClick();
        toStatus = forResult(orders);
        status = Robolectric.buildActivity(ChooseOrderStatusActivity.class, toStatus).setup().get();
        // The "待付款" filter shows only the order priced above, so the list has exactly one row.
        tapRow((ListView) status.findViewById(R.id.lv_choose_order_status), "待付款");
        shadowOf(orders).receiveResult(toStatus, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        rows(list, 1);
        detail = detail(orders, repair);
        type(detail, R.id.et_price_order_detail, "350");
        // The reprice button sends the new 350 value. The amount is then checked as the customer
        // sees it, not on the technician's screen.
        detail.findViewById(R.id.btn_mark_price_again_detail_technician).performClick();
        waitUntil(detail::isFinishing);
        assertEquals(350f, info(repair, customer).get("amount").getAsFloat(), 0);

        // The contact icon starts a dial intent. Its data must be exactly the tel: URI below.
        detail.findViewById(R.id.iv_contact_order_detail).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Uri.parse("tel:13800000001"), call.getData());
        detail.findViewById(R.id.img_btn_right_include_title).performClick();
        // The share button starts a chooser, and the text to share sits in the chooser's wrapped
        // EXTRA_INTENT. The text names the order's instrument.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我为立式钢琴维修,通过 音律工坊 又赚一笔，真是太方便了", share.getStringExtra(Intent.EXTRA_TEXT));

        orders.findViewById(R.id.btn_right_include_title).performClick();
        toStatus = forResult(orders);
        status = Robolectric.buildActivity(ChooseOrderStatusActivity.class, toStatus).setup().get();
        // "全部" removes the filter, bringing back all 4 orders, including the carry order that no
        // earlier filter showed.
        tapRow((ListView) status.findViewById(R.id.lv_choose_order_status), "全部");
        shadowOf(orders).receiveResult(toStatus, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        rows(list, 4);
        TechnicianOrderDetailActivity carried = detail(orders, carry);
        assertEquals("乐器搬运", text(carried, R.id.tv_order_name_order_detail));
        assertEquals("北京北京市起点路1号", text(carried, R.id.tv_order_start_address_order_detail));
        // Cancelling needs the confirm dialog's sure button. Only after that does the screen
        // finish.
        carried.findViewById(R.id.btn_cancel_order_detail_technician).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        waitUntil(carried::isFinishing);
        // The carry order's server state moves to 8. The untouched repair order keeps 0, which
        // shows that the cancel reached only one order.
        assertEquals(8, SERVER.store().orderState(carry));
        assertEquals(0, SERVER.store().orderState(other));
    }

    /** A failed load-more ends its indicator, so the next page can be asked for again. */
    @Test
    public void orderPageThatFailsCanBeAskedAgain() throws Exception {
        String tech = newTechnician("13911120006", "褚师傅");
        String customer = newCustomer("13711140006", "褚客户");
        // Eleven orders are one more than the 10 rows of the first page, so a second page exists
        // to be asked for.
        for (int i = 0; i < 11; i++) {
            order(customer, tech, 0);
        }
        loggedIn("13911120006", tech);
        TechnicianOrderActivity orders = fromPersonCentre(R.id.rl_order_technician_fragment, TechnicianOrderActivity.class);
        ListView list = (ListView) orders.findViewById(R.id.lv_order_technician);
        rows(list, 10);
        // The load-more tap runs with the server unreachable. The footer must then offer "加载更多"
        // again, not stay stuck in its loading state.
        offline(() -> click(orders.findViewById(R.id.pcfl_order_technician), "加载更多"));
        assertTrue(texts(orders.findViewById(R.id.pcfl_order_technician)).contains("加载更多"));
    }

    @Test
    public void profileEdits() throws Exception {
        startApp();
        String tech = newTechnician("13911120002", "郑师傅");
        loggedIn("13911120002", tech);
        final TechnicianInfoActivity info = fromPersonCentre(R.id.rl_base_info_technician_fragment, TechnicianInfoActivity.class);
        assertEquals("郑师傅", text(info, R.id.tv_name_technician_info));

        // The sex row opens a popup. Tapping female saves sex 1 on the server before the label
        // reads "女".
        info.findViewById(R.id.rl_sex_technician_info).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_female).performClick();
        waitUntil(() -> api("/user/getTechInfo", "{}", tech).getAsJsonObject("data").getAsJsonObject("userInfo").get("sex").getAsInt() == 1);
        assertEquals("女", text(info, R.id.tv_sex_technician_info));

        // A fixed content URI is mapped to real PNG bytes, so the picked image can be read and
        // decoded like a gallery pick.
        Uri picked = Uri.parse("content://media/external/images/media/21");
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        info.findViewById(R.id.rl_header_technician_info).performClick();
        // The test waits until an upload token has been fetched, then overwrites it with
        // "refused", so the upload that follows fails.
        waitUntil(() -> dev.jk.com.piano.utils.QiNiuUtil.mQiniuTokenResEntity != null);
        dev.jk.com.piano.utils.QiNiuUtil.mQiniuTokenResEntity.token = "refused";
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album_popwindow).performClick();
        Intent refused = forResult(info);
        shadowOf(info).receiveResult(refused, Activity.RESULT_OK, new Intent().setData(picked));
        // A failed upload must show "上传失败！" and must also dismiss its progress dialog, which the
        // next assertion checks.
        waitUntil(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        info.findViewById(R.id.rl_header_technician_info).performClick();
        waitUntil(() -> dev.jk.com.piano.utils.QiNiuUtil.mQiniuTokenResEntity != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album_popwindow).performClick();
        Intent gallery = forResult(info);
        // A new stream is registered because the first ByteArrayInputStream may already have been
        // read during the failed attempt.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The avatar counts as saved once the server's userInfo carries an img field.
        waitUntil(() -> api("/user/getTechInfo", "{}", tech).getAsJsonObject("data").getAsJsonObject("userInfo").has("img"));

        // Name, company and introduction each follow the same pattern: open the editor for a
        // result, type, submit, wait for it to finish, then pass its result back, so the info
        // screen updates its label without reloading.
        info.findViewById(R.id.rl_name_technician_info).performClick();
        Intent toName = forResult(info);
        UpdateNameActivity name = Robolectric.buildActivity(UpdateNameActivity.class, toName).setup().get();
        type(name, R.id.et_update_name, "郑敏");
        name.findViewById(R.id.btn_update_name_user).performClick();
        waitUntil(name::isFinishing);
        shadowOf(info).receiveResult(toName, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("郑敏", text(info, R.id.tv_name_technician_info));

        info.findViewById(R.id.rl_company_technician_info).performClick();
        Intent toCompany = forResult(info);
        UpdateCompanyActivity company = Robolectric.buildActivity(UpdateCompanyActivity.class, toCompany).setup().get();
        type(company, R.id.et_update_company, "正声琴行");
        company.findViewById(R.id.btn_update_company).performClick();
        waitUntil(company::isFinishing);
        shadowOf(info).receiveResult(toCompany, Activity.RESULT_OK, shadowOf(company).getResultIntent());
        assertEquals("正声琴行", text(info, R.id.tv_company_technician_info));

        info.findViewById(R.id.rl_introduce_technician_info).performClick();
        Intent toIntroduce = forResult(info);
        UpdateIntroduceInfoActivity introduce = Robolectric.buildActivity(UpdateIntroduceInfoActivity.class, toIntroduce).setup().get();
        type(introduce, R.id.et_update_introduce, "二十年调律经验");
        introduce.findViewById(R.id.btn_update_introduce).performClick();
        waitUntil(introduce::isFinishing);
        shadowOf(info).receiveResult(toIntroduce, Activity.RESULT_OK, shadowOf(introduce).getResultIntent());
        assertEquals("二十年调律经验", text(info, R.id.tv_introduce_technician_info));

        info.findViewById(R.id.rl_telephone_technician_info).performClick();
        Intent toTelephone = forResult(info);
        UpdateTelephoneActivity telephone = Robolectric.buildActivity(UpdateTelephoneActivity.class, toTelephone).setup().get();
        // Changing the phone needs the current password, the new number and a code sent to that
        // new number. The code is read from the store for the new number.
        type(telephone, R.id.et_pwd_update_phone, "123456");
        type(telephone, R.id.et_new_telephone_update_phone, "13911120012");
        telephone.findViewById(R.id.btn_verify_code_update_telephone).performClick();
        waitUntil(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(telephone, R.id.et_verify_code_update_telephone, SERVER.store().lastCode("13911120012"));
        telephone.findViewById(R.id.btn_update_telephone).performClick();
        waitUntil(telephone::isFinishing);
        shadowOf(info).receiveResult(toTelephone, Activity.RESULT_OK, shadowOf(telephone).getResultIntent());
        // The label shows the new number straight from the editor's result. The server check comes
        // with the final read-back.
        assertEquals("13911120012", text(info, R.id.tv_telephone_technician_info));

        info.findViewById(R.id.rl_update_pwd_technician_info).performClick();
        // The password screen is opened with next, not forResult, so no result is passed back to
        // the info screen.
        UpdatePasswordActivity password = next(info, UpdatePasswordActivity.class);
        type(password, R.id.et_update_pwd, "123456");
        type(password, R.id.et_new_update_pwd, "654321");
        type(password, R.id.et_new_again_update_pwd, "654321");
        password.findViewById(R.id.btn_update_password).performClick();
        waitUntil(password::isFinishing);
        // The token is read only after the phone and password changes, because the final read-back
        // uses whatever token is stored by then.
        String token = SharePreferencesManager.getToken();
        // The login request sends the MD5 of the password, as MD5Util encodes it. A stat of 1 for
        // the new phone and new password shows both changes reached the server.
        assertEquals(1, api("/user/login", "{\"telephone\":\"13911120012\",\"password\":\"" + MD5Util.encodeByMD5("654321") + "\"}", null).get("stat").getAsInt());

        info.findViewById(R.id.rl_address_technician_info).performClick();
        UpdateAddressActivity address = next(info, UpdateAddressActivity.class);
        address.findViewById(R.id.tv_province_update_address).performClick();
        // pickArea chooses province then city on the address screen. Those two choices, plus the
        // typed detail, become workCity and workAddress on the server.
        pickArea(address, "广东省", "深圳市");
        type(address, R.id.et_address_detail_update_address, "南山区科技园8号");
        address.findViewById(R.id.btn_update_address).performClick();
        waitUntil(address::isFinishing);

        // The ID card row and the certificate row open the same screen class, so one loop uploads
        // both papers.
        for (int row : new int[]{R.id.rl_update_id_card_technician_info, R.id.rl_update_certification_technician_info}) {
            info.findViewById(row).performClick();
            final UpdateIDCardOrCertificationActivity paper = next(info, UpdateIDCardOrCertificationActivity.class);
            paper.findViewById(R.id.ll_album_update_id_card_or_certification).performClick();
            Intent album = forResult(paper);
            // Each pass gives its photo a content URI that depends on the row id. The resolver
            // then hands out fresh PNG bytes for that pass.
            Uri photo = Uri.parse("content://media/external/images/media/3" + row % 10);
            shadowOf(paper.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
            shadowOf(paper).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
            // Saving waits until an upload token is present, since the paper must be uploaded
            // before the save can finish.
            waitUntil(() -> dev.jk.com.piano.utils.QiNiuUtil.mQiniuTokenResEntity != null);
            paper.findViewById(R.id.btn_update_id_card_or_certification).performClick();
            waitUntil(paper::isFinishing);
        }

        JsonObject saved = api("/user/getTechInfo", "{}", token).getAsJsonObject("data");
        JsonObject ex = saved.getAsJsonObject("exInfo");
        assertEquals("郑敏", ex.get("realName").getAsString());
        assertEquals("正声琴行", ex.get("workPlace").getAsString());
        assertEquals("二十年调律经验", ex.get("introduce").getAsString());
        assertEquals("深圳市", ex.get("workCity").getAsString());
        assertEquals("南山区科技园8号", ex.get("workAddress").getAsString());
        // Both paper images are saved as server file URLs containing "/files/".
        assertTrue(ex.get("userCardImg").getAsString().contains("/files/"));
        assertTrue(ex.get("qualityCertificate").getAsString().contains("/files/"));
        // The avatar, ID card and certificate values form a set of size 3, so each upload produced
        // a separate file rather than reusing one URL.
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(saved.getAsJsonObject("userInfo").get("img"),
                ex.get("userCardImg"), ex.get("qualityCertificate"))).size());
    }

    /**
     * Builds a 30 by 20 ARGB bitmap and compresses it to PNG, giving real image bytes that decode.
     * PNG is lossless, so the quality value of 100 has no effect.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void serviceAreasAndInstrumentsAddRemoveSaveReadBack() throws Exception {
        startApp();
        String tech = newTechnician("13911120003", "冯师傅");
        loggedIn("13911120003", tech);
        PersonAreaScopeActivity areas = fromPersonCentre(R.id.rl_area_scope_technician_fragment, PersonAreaScopeActivity.class);
        ListView areaList = (ListView) areas.findViewById(R.id.lv_area_scope_person);
        // The technician starts with one service area. The add row stays hidden while that row is
        // shown and becomes visible once the row's icon removes it.
        rows(areaList, 1);
        assertEquals(View.GONE, areas.findViewById(R.id.ll_add_area_person_scope).getVisibility());
        areaList.getAdapter().getView(0, null, areaList).findViewById(R.id.iv_area_scope_item).performClick();
        assertEquals(View.VISIBLE, areas.findViewById(R.id.ll_add_area_person_scope).getVisibility());
        areas.findViewById(R.id.ll_add_area_person_scope).performClick();
        Intent toArea = forResult(areas);
        ChooseAreaScopeActivity area = Robolectric.buildActivity(ChooseAreaScopeActivity.class, toArea).setup().get();
        // The title button switches the province. Choosing "广东省" makes its cities selectable in
        // the city list.
        area.findViewById(R.id.ibtn_change_address_title).performClick();
        Intent toProvince = forResult(area);
        ChooseProvinceScopeActivity province = Robolectric.buildActivity(ChooseProvinceScopeActivity.class, toProvince).setup().get();
        tapRow((ListView) province.findViewById(R.id.lv_choose_scope_province), "广东省");
        shadowOf(area).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(province).getResultIntent());
        tapRow((ListView) area.findViewById(R.id.lv_choose_city), "广州市");
        tapRow((ListView) area.findViewById(R.id.lv_choose_city), "深圳市");
        // Switching to "北京" and back to "广东省" must keep the two cities already picked. Two rows
        // are expected when the chooser returns.
        for (String other : new String[]{"北京", "广东省"}) {
            area.findViewById(R.id.ibtn_change_address_title).performClick();
            toProvince = forResult(area);
            province = Robolectric.buildActivity(ChooseProvinceScopeActivity.class, toProvince).setup().get();
            tapRow((ListView) province.findViewById(R.id.lv_choose_scope_province), other);
            shadowOf(area).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(province).getResultIntent());
        }
        area.findViewById(R.id.btn_choose_area_scope).performClick();
        shadowOf(areas).receiveResult(toArea, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        rows(areaList, 2);
        // Rows are built from the adapter to find the one for "广州市". Removing it leaves only "深圳市"
        // in the list before saving.
        for (int i = 0; i < 2; i++) {
            View row = areaList.getAdapter().getView(i, null, areaList);
            if (texts(row).contains("广州市")) {
                row.findViewById(R.id.iv_area_scope_item).performClick();
                break;
            }
        }
        assertEquals(java.util.Arrays.asList("深圳市"), rowTexts(areaList));
        areas.findViewById(R.id.btn_update_area_scope_person).performClick();
        waitUntil(areas::isFinishing);
        JsonArray regions = api("/user/myOptRegions", "{}", tech).getAsJsonArray("list");
        assertEquals(1, regions.size());
        // The server keeps exactly one region after the save, and its areaId is 42.
        assertEquals(42, regions.get(0).getAsJsonObject().get("areaId").getAsInt());

        PersonInstrumentScopeActivity instruments = fromPersonCentre(R.id.rl_instrument_scope_technician_fragment, PersonInstrumentScopeActivity.class);
        ListView repairs = (ListView) instruments.findViewById(R.id.lv_repair_scope_person);
        // The instrument scope starts with one repair row, "古筝".
        rows(repairs, 1);
        assertTrue(rowTexts(repairs).contains("古筝"));
        instruments.findViewById(R.id.ll_add_repair_scope_person).performClick();
        Intent toRepair = forResult(instruments);
        RepairScopeActivity repair = Robolectric.buildActivity(RepairScopeActivity.class, toRepair).setup().get();
        // Tags are tapped by their text inside the chooser. The check below confirms that each
        // chosen tag's parent is marked selected, counting both across all groups.
        click(repair.getWindow().getDecorView(), "立式钢琴");
        click(repair.getWindow().getDecorView(), "三角钢琴");
        ListView groups = (ListView) repair.findViewById(R.id.lv_repair_scope);
        int shown = 0;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View group = groups.getAdapter().getView(i, null, groups);
            for (String chosen : new String[]{"立式钢琴", "三角钢琴"}) {
                View tag = find(group, chosen);
                if (tag != null) {
                    assertTrue(((View) tag.getParent()).isSelected());
                    shown++;
                }
            }
        }
        assertEquals(2, shown);
        repair.findViewById(R.id.btn_repair_scope).performClick();
        shadowOf(instruments).receiveResult(toRepair, shadowOf(repair).getResultCode(), shadowOf(repair).getResultIntent());
        // The chooser starts from the instruments already chosen, so 古筝 stays beside the two new ones.
        rows(repairs, 3);
        // Rows are walked from last to first, so removing a row does not shift the positions still
        // to be visited. Every row except "立式钢琴" is removed.
        for (int i = 2; i >= 0; i--) {
            View row = repairs.getAdapter().getView(i, null, repairs);
            if (!texts(row).contains("立式钢琴")) {
                row.findViewById(R.id.iv_repair_scope_item).performClick();
            } else {
                // Each price field first gets "." and then the real number, with a focus loss
                // after each, because the row reads its price when focus leaves. The invalid entry
                // must not stop the valid one from being taken.
                for (int[] price : new int[][]{{R.id.et_min_price_repair_scope_item, 150}, {R.id.et_max_price_repair_scope_item, 280}}) {
                    EditText field = (EditText) row.findViewById(price[0]);
                    field.setText(".");
                    field.getOnFocusChangeListener().onFocusChange(field, false);
                    field.setText(String.valueOf(price[1]));
                    field.getOnFocusChangeListener().onFocusChange(field, false);
                }
            }
        }
        // After the removals only the "立式钢琴" row is left.
        assertEquals(1, repairs.getAdapter().getCount());
        instruments.findViewById(R.id.ll_add_carry_scope_person).performClick();
        Intent toCarry = forResult(instruments);
        ChooseCarryScopeActivity carry = Robolectric.buildActivity(ChooseCarryScopeActivity.class, toCarry).setup().get();
        // Choosing "钢琴" as a carry instrument adds a carry entry alongside the repair entry.
        tapRow((ListView) carry.findViewById(R.id.lv_carry_scope), "钢琴");
        shadowOf(instruments).receiveResult(toCarry, shadowOf(carry).getResultCode(), shadowOf(carry).getResultIntent());
        instruments.findViewById(R.id.btn_update_instrument_scope_person).performClick();
        waitUntil(instruments::isFinishing);
        // The server returns the repair entry first, with instruId 11 and the 150 to 280 range,
        // and the carry entry second, flagged isCarry.
        JsonArray saved = api("/user/myOptInstruments", "{}", tech).getAsJsonArray("list");
        assertEquals(2, saved.size());
        assertEquals(11, saved.get(0).getAsJsonObject().get("instruId").getAsInt());
        assertEquals(150f, saved.get(0).getAsJsonObject().get("priceMin").getAsFloat(), 0);
        assertEquals(280f, saved.get(0).getAsJsonObject().get("priceMax").getAsFloat(), 0);
        assertTrue(saved.get(1).getAsJsonObject().get("isCarry").getAsBoolean());
    }

    /** A city saved in another province can still be taken back after the located province is listed. */
    @Test
    public void savedCityElsewhereCanBeRemovedAfterLocating() throws Exception {
        startApp();
        // Marks "北京市" as selected in the local address table, which stands for a city saved
        // outside the located province.
        new com.activeandroid.query.Update(AddressResEntity.class).set("isSelect = ?", 1).where("name = ?", "北京市").execute();
        // A network fix near 23.13, 113.26 plus a geocoder answer of "广东省", "广州市", "天河区" makes the
        // screen list that province's cities.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        android.location.LocationManager locations = (android.location.LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        HostGeocoder.setAddress("广东省", "广州市", "天河区");
        ChooseAreaScopeActivity area = Robolectric.buildActivity(ChooseAreaScopeActivity.class).setup().get();
        waitUntil(() -> rowTexts((ListView) area.findViewById(R.id.lv_choose_city)).contains("广州市"));
        // The saved "北京市" tag is tapped and its removal confirmed. After saving, no address row
        // may remain selected.
        click(area.findViewById(R.id.tfl_choose_city), "北京市");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        area.findViewById(R.id.btn_choose_area_scope).performClick();
        assertEquals(0, new com.activeandroid.query.Select().from(AddressResEntity.class).where("isSelect = ?", 1).execute().size());
    }

    /** With no addresses stored, pulling the province list fetches them and shows the provinces alone. */
    @Test
    public void provinceListFetchedOnPullShowsProvincesAlone() throws Exception {
        // No startApp runs here, so no addresses are stored and only the pull brings the list in.
        ChooseProvinceScopeActivity province = Robolectric.buildActivity(ChooseProvinceScopeActivity.class).setup().get();
        ListView list = (ListView) province.findViewById(R.id.lv_choose_scope_province);
        pull(province.findViewById(R.id.pcfl_choose_scope_province));
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertTrue(rowTexts(list).contains("广东省"));
        // Only provinces may be listed: no city such as "广州市" and no "全国" entry.
        assertFalse(rowTexts(list).contains("广州市"));
        assertFalse(rowTexts(list).contains("全国"));
    }

    @Test
    public void billsAndGuaranteeRecordsPage() throws Exception {
        String tech = newTechnician("13911120004", "陈师傅");
        String customer = newCustomer("13711140004", "付款人");
        loggedIn("13911120004", tech);
        GuaranteeAmountActivity empty = fromPersonCentre(R.id.rl_guarantee_amount_technician_fragment, GuaranteeAmountActivity.class);
        // With no records, the guarantee screen shows its no-data view.
        waitUntil(() -> empty.findViewById(R.id.ll_no_data_guarantee).getVisibility() == View.VISIBLE);
        SERVER.store().guarantee("13911120004", 50, "缴纳保证金");
        // After the store gains one record, a pull must load it and show the list in place of the
        // empty view.
        pull(empty.findViewById(R.id.pcfl_guarantee_amount));
        rows((ListView) empty.findViewById(R.id.lv_guarantee_amount), 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lv_guarantee_amount).getVisibility());
        // Adds eleven orders and eleven guarantee records of 100 each, so the bill list and the
        // record list both run past a first page of 10.
        for (int i = 0; i < 11; i++) {
            order(customer, tech, 6);
            SERVER.store().guarantee("13911120004", 100, "缴纳保证金");
        }
        // The login is stored again after the new data, before the bill screen is opened.
        loggedIn("13911120004", tech);
        MyBillActivity bills = fromPersonCentre(R.id.rl_my_bill_technician_fragment, MyBillActivity.class);
        ListView billList = (ListView) bills.findViewById(R.id.lv_bill);
        // Bills show 10 rows on the first page, and "加载更多" brings the 11th.
        rows(billList, 10);
        assertTrue(rowTexts(billList).contains("已支付"));
        click(bills.findViewById(R.id.pcfl_bill), "加载更多");
        rows(billList, 11);

        GuaranteeAmountActivity guarantee = fromPersonCentre(R.id.rl_guarantee_amount_technician_fragment, GuaranteeAmountActivity.class);
        ListView records = (ListView) guarantee.findViewById(R.id.lv_guarantee_amount);
        rows(records, 10);
        click(guarantee.findViewById(R.id.pcfl_guarantee_amount), "加载更多");
        // Records show 10 rows, and then 12 after loading more. "1150.0" equals 50 + 11 × 100, the
        // sum of all twelve amounts.
        rows(records, 12);
        assertTrue(rowTexts(records).contains("1150.0"));
    }

    @Test
    public void bindAlipayWithCheckAmountThenCheckScreen() throws Exception {
        String tech = newTechnician("13911120005", "卫师傅");
        loggedIn("13911120005", tech);
        BindAlipayActivity bind = fromPersonCentre(R.id.rl_bind_alipay_technician_fragment, BindAlipayActivity.class);
        // An unbound technician sees "未绑定" on the bind screen.
        assertEquals("未绑定", text(bind, R.id.tv_status_bind_alipay));
        type(bind, R.id.et_alipay_account, "wei@example.com");
        bind.findViewById(R.id.btn_bind_alipay).performClick();
        // Binding the account raises a dialog saying it is bound. The check amount is entered only
        // after that dialog is dismissed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付宝账号已绑定"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        // A lone "." in the amount field is caught on the screen with a toast. "0" is sent and
        // rejected with a dialog instead.
        type(bind, R.id.et_amount_bind_alipay, ".");
        bind.findViewById(R.id.btn_amount_bind_alipay).performClick();
        assertEquals("请输入打入金额！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_amount_bind_alipay, "0");
        bind.findViewById(R.id.btn_amount_bind_alipay).performClick();
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打入金额不正确"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        // The right amount is the one the store recorded for this phone. Sending it raises the
        // success dialog.
        type(bind, R.id.et_amount_bind_alipay, String.valueOf(SERVER.store().lastAlipayCheckAmount("13911120005")));
        bind.findViewById(R.id.btn_amount_bind_alipay).performClick();
        waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付宝账号绑定成功"));
        // No dialog may still be showing the "请稍后" wait text once binding has succeeded.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && texts(shown.getWindow().getDecorView()).contains("请稍后"));
        }
        assertEquals("wei@example.com", api("/user/getTechInfo", "{}", tech).getAsJsonObject("data")
                .getAsJsonObject("exInfo").get("alipayNo").getAsString());

        // With the account bound, the same person-centre row now opens the check screen, which
        // shows the account and the verified message.
        CheckAlipayActivity check = fromPersonCentre(R.id.rl_bind_alipay_technician_fragment, CheckAlipayActivity.class);
        assertEquals("支付宝账号：wei@example.com", text(check, R.id.tv_alipay_no_check_alipay));
        assertEquals("支付宝账号已通过验证", text(check, R.id.tv_check_result));
    }
}
