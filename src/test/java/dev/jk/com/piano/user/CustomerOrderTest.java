/*
 * Drives the customer screens through activities built with Robolectric and covers the main tabs,
 * instrument browsing, the technician list and its paging, sorting, filtering and location picks,
 * the technician detail page, and the repair and carry order forms. Each test starts from freshApp
 * in setUp. It then seeds data through the api helper and the shared SERVER store before building
 * screens. Results are checked on screen and by reading the stored order back over the API. The
 * helpers below wrap common steps: waiting for a list's row count, reading a technician name from
 * a row, opening the technician list for an instrument id, and fetching the newest order's detail.
 */
package dev.jk.com.piano.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import dev.jk.com.piano.HostGeocoder;
import dev.jk.com.piano.R;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.user.activity.CarryTechnicianChooseActivity;
import dev.jk.com.piano.user.activity.ChooseTechnicianActivity;
import dev.jk.com.piano.user.activity.ChooseTechnicianProvinceActivity;
import dev.jk.com.piano.user.activity.FillCarryInfoActivity;
import dev.jk.com.piano.user.activity.FillRepairInfoActivity;
import dev.jk.com.piano.user.activity.SubInstrumentActivity;
import dev.jk.com.piano.user.activity.TechnicianInfoToUserActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;
import dev.jk.com.piano.user.activity.UserOrderActivity;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.click;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.loggedIn;
import static dev.jk.com.piano.AppTestSupport.login;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.offline;
import static dev.jk.com.piano.AppTestSupport.order;
import static dev.jk.com.piano.AppTestSupport.pickArea;
import static dev.jk.com.piano.AppTestSupport.recreateViews;
import static dev.jk.com.piano.AppTestSupport.settle;
import static dev.jk.com.piano.AppTestSupport.rowTexts;
import static dev.jk.com.piano.AppTestSupport.startApp;
import static dev.jk.com.piano.AppTestSupport.tapRow;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.type;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's order path: tabs, instruments, technicians, repair and carry orders. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrderTest {

    /**
     * Runs before every test, so each test starts from the state freshApp sets up rather than from
     * data an earlier test left behind.
     */
    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Waits for the list to hold exactly count rows. The null check covers the time before the
     * screen's first load sets an adapter. Because the match is exact, a filter or a later page
     * must reach the given count, not merely pass it.
     */
    private static void rows(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so the name can be read even
     * for rows that are not laid out on screen.
     */
    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.tv_name_choose_technician_item)).getText().toString();
    }

    /**
     * Opens the technician list with the same two extras the sub-instrument screen sends: the
     * instrument id, and the category name joined to the instrument name. setup() runs the
     * activity through create, start and resume, so its first load has begun when this returns.
     */
    private static ChooseTechnicianActivity chooseTechnician(int instruId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTechnicianActivity.class);
        intent.putExtra("instruId", instruId);
        intent.putExtra("instruName", "钢琴立式钢琴");
        return Robolectric.buildActivity(ChooseTechnicianActivity.class, intent).setup().get();
    }

    /**
     * True only when the view exists in the current layout and it and all its parents are visible,
     * which is how the tests tell which tab's page is on screen.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Looks up the newest order number in the server store and fetches that order's full detail as
     * customer 13800000001; callers read its info and carryInfo objects.
     */
    private static JsonObject lastOrder() throws Exception {
        return api("/order/detail", "{\"orderNo\":\"" + SERVER.store().lastOrderNo() + "\"}", login("13800000001"))
                .getAsJsonObject("data");
    }

    @Test
    public void mainTabsAndLoginGate() throws Exception {
        // With no login, the tuner grid is the page shown at start, and each of the four tabs
        // below must toast the login prompt and start LoginActivity.
        UserMainActivity guest = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        assertTrue(guest.findViewById(R.id.tuner_grid).isShown());
        for (int tab : new int[]{R.id.tv_instrument_repair_main, R.id.tv_instrument_carry_main,
                R.id.tv_message_technician_main, R.id.tv_person_technician_main}) {
            guest.findViewById(tab).performClick();
            assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop checks only the start caused by its own tap.
            assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        }

        loggedIn("13800000001");
        // While the server is unreachable, switching to the carry tab and tapping the piano carry
        // entry must start no activity.
        offline(() -> {
            UserMainActivity early = Robolectric.buildActivity(UserMainActivity.class).setup().get();
            early.findViewById(R.id.tv_instrument_carry_main).performClick();
            settle();
            early.findViewById(R.id.rl_piano_carry_fragment).performClick();
            assertNull(shadowOf(early).getNextStartedActivity());
        });
        // Marks the next start as a first start before startApp runs.
        SharePreferencesManager.setIsFirstStart(true);

        startApp();
        loggedIn("13800000001");
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class).setup();
        // After recreate, the main container must still hold one child, so restoring the saved
        // fragments does not stack a second page on the first.
        controller.recreate();
        final UserMainActivity main = controller.get();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_main)).getChildCount());
        assertTrue(main.findViewById(R.id.gv_instrument_repair_fragment).isShown());
        main.findViewById(R.id.tv_instrument_carry_main).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main, R.id.rl_piano_carry_fragment);
            }
        });
        main.findViewById(R.id.tv_person_technician_main).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The person tab is done once the logged-in customer's name, which the repair form
                // later shows prefilled, appears anywhere in the window.
                return texts(main.getWindow().getDecorView()).contains("李明");
            }
        });
        main.findViewById(R.id.tv_tuner_technician_main).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main, R.id.tuner_grid);
            }
        });
    }

    @Test
    public void browseInstrumentCategoriesAndSubInstruments() throws Exception {
        loggedIn("13800000001");
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        final GridView categories = (GridView) main.findViewById(R.id.gv_instrument_repair_fragment);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four categories must have loaded before recreateViews; the grid looked up again
                // afterwards must hold all four without a second wait.
                return categories.getAdapter().getCount() == 4;
            }
        });
        recreateViews(main);
        final GridView again = (GridView) main.findViewById(R.id.gv_instrument_repair_fragment);
        assertEquals(4, again.getAdapter().getCount());
        // Picking the guitar category opens its sub-instrument screen with two entries. Picking
        // the electric guitar then sends id 32 and the name "吉他电吉他", which is the category name
        // followed by the instrument name.
        tapRow(again, "吉他");
        SubInstrumentActivity sub = next(main, SubInstrumentActivity.class);
        GridView instruments = (GridView) sub.findViewById(R.id.gv_other_instrument_repair);
        assertEquals(2, instruments.getAdapter().getCount());
        tapRow(instruments, "电吉他");
        Intent choose = shadowOf(sub).getNextStartedActivity();
        assertEquals(32, choose.getIntExtra("instruId", -1));
        assertEquals("吉他电吉他", choose.getStringExtra("instruName"));
    }

    @Test
    public void technicianListPages() throws Exception {
        // Registers eleven technicians for instrument 32 in area 1, one more than a page of ten,
        // so the list shows 10 rows first and 11 after one load-more. Each phone is the fixed
        // prefix plus a four-digit index; for example, i = 3 gives 13600000003.
        for (int i = 0; i < 11; i++) {
            String phone = "1360000" + String.format("%04d", i);
            // Registration must carry the valiToken returned by the send-code call and the code
            // the store recorded for that same phone, so the two calls go in this order.
            String valiToken = api("/user/sendCodeForReg", "{\"telephone\":\"" + phone + "\"}", null)
                    .getAsJsonObject("data").get("valiToken").getAsString();
            api("/user/register", "{\"userInfo\":{\"nickname\":\"技师" + i + "\",\"telephone\":\"" + phone + "\",\"sex\":0,\"password\":\"x\",\"type\":\"1\"},"
                    + "\"techInfo\":{\"realName\":\"技师" + i + "\"},\"optInstruments\":[{\"instruId\":32,\"isCarry\":0}],\"optRegions\":[{\"areaId\":1}],"
                    + "\"verifyCode\":\"" + SERVER.store().lastCode(phone) + "\",\"verifyToken\":\"" + valiToken + "\"}", null);
            // Each technician is audited in the store with the value 1 right after registering,
            // before the app is started.
            SERVER.store().audit(phone, 1, null);
        }
        // The app starts only after seeding, so the first list load sees all eleven technicians.
        startApp();
        loggedIn("13800000001");
        ChooseTechnicianActivity choose = chooseTechnician(32);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        rows(list, 10);
        click(choose.getWindow().getDecorView(), "加载更多");
        rows(list, 11);
    }

    @Test
    public void priceOrderAndSexAndLevelFilters() throws Exception {
        startApp();
        loggedIn("13800000001");
        ChooseTechnicianActivity choose = chooseTechnician(11);
        View screen = choose.getWindow().getDecorView();
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        // Instrument 11 starts with three technicians. Low-to-high must put 陈强 first and
        // high-to-low must put 张伟 first, so the second sort has to reorder the rows rather than
        // keep the first order.
        rows(list, 3);
        click(screen, "价格排序");
        click(screen, "价格从低到高");
        rows(list, 3);
        waitUntil(() -> "陈强".equals(rowName(list, 0)));
        click(screen, "价格排序");
        click(screen, "价格从高到低");
        waitUntil(() -> "张伟".equals(rowName(list, 0)));

        // Choosing the female filter and confirming leaves one row, 刘静.
        click(screen, "筛选");
        click(screen, "女");
        click(screen, "确定");
        rows(list, 1);
        waitUntil(() -> "刘静".equals(rowName(list, 0)));
        // Reset clears the earlier female choice before the senior level is chosen, so the single
        // row left (张伟) comes from the level filter alone.
        click(screen, "筛选");
        click(screen, "重置");
        click(screen, "高级技师");
        click(screen, "确定");
        waitUntil(() -> "张伟".equals(rowName(list, 0)));
        rows(list, 1);
    }

    @Test
    public void nearbyAndAreaPicker() throws Exception {
        startApp();
        loggedIn("13800000001");
        // Gives the network provider a last known fix and sets the answer HostGeocoder returns, so
        // the nearby choice resolves to 广州市, which the title then shows.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        HostGeocoder.setAddress("广东省", "广州市", "天河区");
        ChooseTechnicianActivity choose = chooseTechnician(11);
        View screen = choose.getWindow().getDecorView();
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        rows(list, 3);
        // After "附近" is tapped twice, the list must drop from three rows to two.
        click(screen, "附近");
        click(screen, "附近");
        rows(list, 2);
        TextView area = (TextView) choose.findViewById(R.id.btn_right_include_title);
        assertEquals("广州市", area.getText().toString());

        // Robolectric does not carry results between these screens on its own. The test therefore
        // builds each picker from its captured intent and hands each result back by hand, city to
        // province first and then province to the technician list.
        area.performClick();
        Intent toProvince = forResult(choose);
        ChooseTechnicianProvinceActivity provinces = Robolectric.buildActivity(ChooseTechnicianProvinceActivity.class, toProvince).setup().get();
        tapRow((ListView) provinces.findViewById(R.id.lv_select_province), "上海");
        Intent toCity = forResult(provinces);
        Activity cities = Robolectric.buildActivity(dev.jk.com.piano.common.SelectCityActivity.class, toCity).setup().get();
        tapRow((ListView) cities.findViewById(R.id.lv_select_city), "上海市");
        shadowOf(provinces).receiveResult(toCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        shadowOf(choose).receiveResult(toProvince, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
        // After Shanghai is picked, one technician (刘静) remains and the title shows the chosen
        // city.
        rows(list, 1);
        assertEquals("刘静", rowName(list, 0));
        assertEquals("上海市", area.getText().toString());
    }

    @Test
    public void technicianDetailAndComments() throws Exception {
        // Comments on eleven completed orders of a second customer, one more than a page of ten.
        // 陈强's comment list therefore loads ten rows first and more after load-more. Only the
        // first comment gets the text checked at the end.
        String customer = login("13800000002");
        for (int i = 0; i < 11; i++) {
            api("/order/cus/commentOrder", "{\"orderNo\":\"" + order(customer, 9) + "\",\"rating\":5,\"content\":\""
                    + (i == 0 ? "调得很准" : "第" + i + "次") + "\"}", customer);
        }
        startApp();
        loggedIn("13800000001");
        ChooseTechnicianActivity choose = chooseTechnician(11);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        rows(list, 3);
        tapRow(list, "陈强");
        final TechnicianInfoToUserActivity detail = next(choose, TechnicianInfoToUserActivity.class);
        // Waits for the address text to appear before checking the description, since both come
        // from the same detail load.
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("北京北京市东城区东直门4号"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("钢琴搬运与调律。"));
        detail.findViewById(R.id.rl_technician_comment_label).performClick();
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment_technician_info_to_user);
        waitUntil(() -> comments.getAdapter().getCount() == 10);
        click(detail.getWindow().getDecorView(), "加载更多");
        // Any count above ten shows that the second page has arrived.
        waitUntil(() -> comments.getAdapter().getCount() > 10);
        assertTrue(rowTexts(comments).contains("调得很准"));
    }

    @Test
    public void orderRepairFromListAndFromDetail() throws Exception {
        startApp();
        loggedIn("13800000001");
        ChooseTechnicianActivity choose = chooseTechnician(11);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        rows(list, 3);
        // Builds each of the three rows and presses the repair button on 陈强's row; the button's
        // listener comes from getView, so a row built off screen still starts the form.
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("陈强")) {
                row.findViewById(R.id.btn_apply_repair_choose_technician_item).performClick();
            }
        }
        FillRepairInfoActivity fill = next(choose, FillRepairInfoActivity.class);
        // The form arrives prefilled with the chosen instrument and the logged-in customer's name.
        assertEquals("当前选择：钢琴立式钢琴", ((TextView) fill.findViewById(R.id.tv_select_instrument_fill_repair)).getText().toString());
        assertEquals("李明", ((TextView) fill.findViewById(R.id.et_user_name_fill_repair)).getText().toString());
        // Submitting with no address must stop at the address prompt.
        fill.findViewById(R.id.btn_apply_repair).performClick();
        assertEquals("请填写地址！", ShadowToast.getTextOfLatestToast());
        fill.findViewById(R.id.tv_province_fill_repair).performClick();
        pickArea(fill, "北京", "北京市");
        assertEquals("北京北京市", ((TextView) fill.findViewById(R.id.tv_province_fill_repair)).getText().toString());
        type(fill, R.id.et_address_detail_fill_repair, "朝阳区建国路1号");
        type(fill, R.id.et_instrument_type_fill_repair, "珠江UP118");
        type(fill, R.id.et_description_fill_repair, "有个键不响");
        // A nine-digit phone must be refused. The sleep gives any stray request time to reach the
        // server before the test checks that the store's last order number is unchanged.
        String before = SERVER.store().lastOrderNo();
        type(fill, R.id.et_user_telephone_fill_repair, "138000000");
        fill.findViewById(R.id.btn_apply_repair).performClick();
        assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(before, SERVER.store().lastOrderNo());
        type(fill, R.id.et_user_telephone_fill_repair, "13800000001");
        fill.findViewById(R.id.btn_apply_repair).performClick();
        next(fill, UserOrderActivity.class);
        // The new order read back from the server must be in state 0 and carry the technician and
        // the fields typed above.
        JsonObject info = lastOrder().getAsJsonObject("info");
        assertEquals(0, info.get("state").getAsInt());
        assertEquals("陈强", info.get("techName").getAsString());
        assertEquals("朝阳区建国路1号", info.get("address").getAsString());
        assertEquals("珠江UP118", info.get("instruModel").getAsString());
        assertEquals("有个键不响", info.get("cusComment").getAsString());

        // Back on the same list, ordering from 张伟's detail page opens a new form with the address
        // detail from the last order already filled, so it submits without retyping.
        rows(list, 3);
        tapRow(list, "张伟");
        TechnicianInfoToUserActivity detail = next(choose, TechnicianInfoToUserActivity.class);
        detail.findViewById(R.id.btn_technician_info_to_user).performClick();
        FillRepairInfoActivity again = next(detail, FillRepairInfoActivity.class);
        assertEquals("朝阳区建国路1号", ((TextView) again.findViewById(R.id.et_address_detail_fill_repair)).getText().toString());
        again.findViewById(R.id.btn_apply_repair).performClick();
        next(again, UserOrderActivity.class);
        assertEquals("张伟", lastOrder().getAsJsonObject("info").get("techName").getAsString());
    }

    @Test
    public void orderPianoCarry() throws Exception {
        startApp();
        loggedIn("13800000001");
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        main.findViewById(R.id.tv_instrument_carry_main).performClick();
        waitUntil(() -> shown(main, R.id.rl_piano_carry_fragment));
        main.findViewById(R.id.rl_piano_carry_fragment).performClick();
        CarryTechnicianChooseActivity choose = next(main, CarryTechnicianChooseActivity.class);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose_technician);
        // The carry list holds two technicians, and the carry button on 张伟's row opens the carry
        // form.
        rows(list, 2);
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains("张伟")) {
                row.findViewById(R.id.btn_apply_repair_choose_technician_carry_item).performClick();
            }
        }
        FillCarryInfoActivity fill = next(choose, FillCarryInfoActivity.class);
        fill.findViewById(R.id.tv_start_province_fill_carry).performClick();
        pickArea(fill, "北京", "北京市");
        type(fill, R.id.et_start_address_detail_fill_carry, "海淀区学院路3号");
        fill.findViewById(R.id.tv_end_province_fill_carry).performClick();
        pickArea(fill, "北京", "北京市");
        type(fill, R.id.et_end_address_detail_fill_carry, "朝阳区望京街5号");
        // A nine-digit phone is refused first. Next, a count of eleven nines must be refused with
        // the count prompt. A count of 1 is then accepted.
        type(fill, R.id.et_user_telephone_fill_carry, "138000000");
        fill.findViewById(R.id.btn_carry_fill_carry).performClick();
        assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.et_user_telephone_fill_carry, "13800000001");
        type(fill, R.id.et_count_fill_carry, "99999999999");
        fill.findViewById(R.id.btn_carry_fill_carry).performClick();
        assertEquals("请填写搬运数量！", ShadowToast.getTextOfLatestToast());
        type(fill, R.id.et_count_fill_carry, "1");
        fill.findViewById(R.id.btn_carry_fill_carry).performClick();
        next(fill, UserOrderActivity.class);
        // A carry order has type 1; the end address is stored as the order's address and the start
        // address as carryInfo.addressFrom.
        JsonObject order = lastOrder();
        assertEquals(1, order.getAsJsonObject("info").get("type").getAsInt());
        assertEquals("张伟", order.getAsJsonObject("info").get("techName").getAsString());
        assertEquals("朝阳区望京街5号", order.getAsJsonObject("info").get("address").getAsString());
        assertEquals("海淀区学院路3号", order.getAsJsonObject("carryInfo").get("addressFrom").getAsString());
        assertEquals(1, order.getAsJsonObject("carryInfo").get("carryCount").getAsInt());
    }
}
