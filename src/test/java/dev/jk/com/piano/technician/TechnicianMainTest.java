/*
 * Exercises TechnicianMainActivity against the test server that AppTestSupport exposes as SERVER.
 * Each test seeds accounts and orders on that server, logs in, and then drives the main screen's
 * tabs and their fragments. The first test checks the guest login gate, then paging, cancelling
 * and opening online orders. The second checks that JPush broadcasts refresh the order list and
 * open the message screen. The third checks the message list across a view rebuild, the person
 * centre's refresh, and each row the person centre opens. The helpers here wait on adapter row
 * counts and read the next started activity.
 */
package dev.jk.com.piano.technician;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.activeandroid.query.Select;

import cn.jpush.android.api.JPushInterface;
import dev.jk.com.piano.R;
import dev.jk.com.piano.application.ApplicationApp;
import dev.jk.com.piano.common.LevelParamResEntity;
import dev.jk.com.piano.common.LoginActivity;
import dev.jk.com.piano.common.MessageDetailActivity;
import dev.jk.com.piano.common.SettingActivity;
import dev.jk.com.piano.technician.Activity.CheckAlipayActivity;
import dev.jk.com.piano.technician.Activity.GuaranteeAmountActivity;
import dev.jk.com.piano.technician.Activity.MyBillActivity;
import dev.jk.com.piano.technician.Activity.PersonAreaScopeActivity;
import dev.jk.com.piano.technician.Activity.PersonInstrumentScopeActivity;
import dev.jk.com.piano.technician.Activity.TechnicianInfoActivity;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.technician.Activity.TechnicianOrderActivity;
import dev.jk.com.piano.technician.Activity.TechnicianOrderDetailActivity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.activity.PointsActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.click;
import static dev.jk.com.piano.AppTestSupport.forResult;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.loggedIn;
import static dev.jk.com.piano.AppTestSupport.newCustomer;
import static dev.jk.com.piano.AppTestSupport.newTechnician;
import static dev.jk.com.piano.AppTestSupport.offline;
import static dev.jk.com.piano.AppTestSupport.order;
import static dev.jk.com.piano.AppTestSupport.pull;
import static dev.jk.com.piano.AppTestSupport.recreateViews;
import static dev.jk.com.piano.AppTestSupport.settle;
import static dev.jk.com.piano.AppTestSupport.startApp;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The technician's main screen: tabs, online orders, pushes, messages and the person centre. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianMainTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Waits until the list has an adapter whose count equals the target exactly. Because of this,
     * it also serves to wait for a list to shrink, as after a cancel (11 rows down to 10).
     */
    private static void rows(final ListView list, final int count) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /**
     * Switching tabs inflates the fragment later, so the list is looked up only after the wait
     * confirms it exists.
     */
    private static ListView onlineOrders(TechnicianMainActivity main) throws Exception {
        main.findViewById(R.id.tv_online_order_technician_main).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_online_order) != null);
        return (ListView) main.findViewById(R.id.lv_online_order);
    }

    /**
     * getNextStartedActivity removes the intent from the queue. When this is called after each
     * click, every check sees only the start produced by that click.
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsLoginGateAndOnlineOrders() throws Exception {
        TechnicianMainActivity guest = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        // A guest still sees the tuner grid, but every other tab is gated.
        assertTrue(guest.findViewById(R.id.tuner_grid).isShown());
        // Each of the three gated tabs must show the "please log in first" toast and start
        // LoginActivity.
        for (int tab : new int[]{R.id.tv_online_order_technician_main, R.id.tv_message_technician_main, R.id.tv_person_technician_main}) {
            guest.findViewById(tab).performClick();
            assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), opened(guest));
        }

        String tech = newTechnician("13911110001", "赵师傅");
        String customer = newCustomer("13711130001", "下单人");
        // Eleven orders is one more than the first page of 10 checked below, so the 11th row can
        // only appear through "加载更多" (load more).
        for (int i = 0; i < 11; i++) {
            order(customer, tech, 0);
        }
        loggedIn("13911110001", tech);
        TechnicianMainActivity main = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        ListView list = onlineOrders(main);
        rows(list, 10);
        View page = main.findViewById(R.id.pcfl_online_order);
        // The first load-more attempt runs offline and fails. The online retry must then still
        // reach exactly 11 rows, so a failed page load must leave paging able to fetch that page
        // again.
        offline(() -> click(page, "加载更多"));
        click(page, "加载更多");
        rows(list, 11);
        // The first row's orderNo is captured before cancelling, because afterwards a different
        // order occupies position 0. Cancelling needs the confirm button in the dialog that
        // appears.
        String cancelled = ((dev.jk.com.piano.common.OrderResEntity) list.getAdapter().getItem(0)).orderNo;
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_cancel_order_online_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        rows(list, 10);
        // The server side is checked too: the cancelled order must now carry state 8 in the store.
        assertEquals(8, SERVER.store().orderState(cancelled));

        // The item click at position 0 must start TechnicianOrderDetailActivity for result. The
        // orderNo extra must match the row now at position 0, not the cancelled order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = forResult(main);
        assertEquals(TechnicianOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(((dev.jk.com.piano.common.OrderResEntity) list.getAdapter().getItem(0)).orderNo, open.getStringExtra("orderNo"));

        main.findViewById(R.id.tv_person_technician_main).performClick();
        // Opening the person tab must result in level parameters being stored locally, so the test
        // waits for at least one LevelParamResEntity row.
        waitUntil(() -> new Select().from(LevelParamResEntity.class).executeSingle() != null);
    }

    @Test
    public void pushRefreshesOrdersAndOpenedNotificationShowsMessages() throws Exception {
        String tech = newTechnician("13911110002", "钱师傅");
        String customer = newCustomer("13711130002", "推送客户");
        order(customer, tech, 0);
        loggedIn("13911110002", tech);
        TechnicianMainActivity main = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        ListView list = onlineOrders(main);
        rows(list, 1);
        // This second order exists only on the server. The list still shows 1 row until the push
        // broadcast arrives.
        order(customer, tech, 0);
        // The broadcast carries the app's package name as its category, matching the intent the
        // JPush receiver is registered for. The list must then reload to 2 rows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()));
        rows(list, 2);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName()));
        // The start is made through the application rather than the activity, so the application's
        // queue is polled with peek. The intent is taken only once it names UserMainActivity.
        waitUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && UserMainActivity.class.getName().equals(started.getComponent().getClassName());
        });
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The action extra must be 0. Building UserMainActivity with that intent must show the
        // message list and mark the message tab selected.
        assertEquals(0, opened.getIntExtra("action", -1));
        UserMainActivity user = Robolectric.buildActivity(UserMainActivity.class, opened).setup().get();
        waitUntil(() -> user.findViewById(R.id.lv_message) != null && user.findViewById(R.id.lv_message).isShown());
        assertTrue(user.findViewById(R.id.tv_message_technician_main).isSelected());
    }

    @Test
    public void messageCentreAndPersonCentre() throws Exception {
        startApp();
        String tech = newTechnician("13911110003", "孙师傅");
        String customer = newCustomer("13711130003", "留言客户");
        order(customer, tech, 0);
        // The expected message count is read from the server's type-1 message list, not fixed in
        // the test. It is read after the order is placed, so it includes any message that order
        // created.
        int count = api("/message/list", "{\"type\":1}", null).getAsJsonArray("list").size();
        loggedIn("13911110003", tech);
        TechnicianMainActivity main = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        main.findViewById(R.id.tv_message_technician_main).performClick();
        waitUntil(() -> main.findViewById(R.id.lv_message_technician_fragment) != null);
        ListView messages = (ListView) main.findViewById(R.id.lv_message_technician_fragment);
        rows(messages, count);
        // After the views are rebuilt, the old ListView reference is stale. The list is looked up
        // again and must reload the same count.
        recreateViews(main);
        messages = (ListView) main.findViewById(R.id.lv_message_technician_fragment);
        rows(messages, count);
        // Clicking the last row, at position count - 1, starts the detail screen for result.
        // Building MessageDetailActivity from that intent must show "新订单" (new order).
        messages.performItemClick(messages.getAdapter().getView(count - 1, null, messages), count - 1, 0);
        Intent read = forResult(main);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, read).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("新订单"));

        main.findViewById(R.id.tv_person_technician_main).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("孙师傅"));
        // The person fragment must show the technician's name and the level label "初级技师".
        assertTrue(texts(main.findViewById(R.id.pcfl_technician_person_fragment)).contains("初级技师"));
        // The technician info is changed directly through the API with the technician's token.
        // Only the pull-to-refresh that follows can bring the new name, and province plus city
        // shown joined as "上海上海市", onto the screen.
        api("/user/updateTechInfo", "{\"userInfo\":{},\"techInfo\":{\"realName\":\"孙大师\",\"workProvince\":\"上海\",\"workCity\":\"上海市\"}}", tech);
        pull(main.findViewById(R.id.pcfl_technician_person_fragment));
        waitUntil(() -> texts(main.findViewById(R.id.pcfl_technician_person_fragment)).contains("孙大师"));
        assertTrue(texts(main.findViewById(R.id.pcfl_technician_person_fragment)).contains("上海上海市"));
        main.findViewById(R.id.rl_base_info_technician_fragment).performClick();
        // The base-info row passes the refreshed TechnicianInfoResEntity as the personInfo extra.
        // Reading it also takes that start off the queue before the loop below.
        assertEquals("孙大师", ((TechnicianInfoResEntity) shadowOf(main).getNextStartedActivity().getSerializableExtra("personInfo")).exInfo.realName);

        // Pairs each person-centre row id with the activity a click on it must start.
        Object[][] rows = {
                {R.id.rl_base_info_technician_fragment, TechnicianInfoActivity.class},
                {R.id.rl_order_technician_fragment, TechnicianOrderActivity.class},
                {R.id.rl_area_scope_technician_fragment, PersonAreaScopeActivity.class},
                {R.id.rl_instrument_scope_technician_fragment, PersonInstrumentScopeActivity.class},
                {R.id.rl_guarantee_amount_technician_fragment, GuaranteeAmountActivity.class},
                {R.id.rl_points_technician_fragment, PointsActivity.class},
                {R.id.rl_my_bill_technician_fragment, MyBillActivity.class},
                {R.id.rl_about_technician_fragment, SettingActivity.class},
        };
        // All rows are clicked on the same screen, with settle before each click. The check
        // through opened takes each start off the queue.
        for (Object[] row : rows) {
            settle();
            main.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), opened(main));
        }
        settle();
        main.findViewById(R.id.rl_bind_alipay_technician_fragment).performClick();
        assertEquals(dev.jk.com.piano.technician.Activity.BindAlipayActivity.class.getName(), opened(main));
        // Even with the current technician's exInfo cleared, the Alipay row must still open
        // BindAlipayActivity.
        ApplicationApp.getCurrentTechnician().exInfo = null;
        settle();
        main.findViewById(R.id.rl_bind_alipay_technician_fragment).performClick();
        assertEquals(dev.jk.com.piano.technician.Activity.BindAlipayActivity.class.getName(), opened(main));

        // A second login, with a seeded account that already has an Alipay account bound. For it
        // the same row must open CheckAlipayActivity instead, passing the bound account as the
        // account extra.
        loggedIn("13900000001");
        TechnicianMainActivity bound = Robolectric.buildActivity(TechnicianMainActivity.class).setup().get();
        bound.findViewById(R.id.tv_person_technician_main).performClick();
        waitUntil(() -> texts(bound.getWindow().getDecorView()).contains("高级技师"));
        bound.findViewById(R.id.rl_bind_alipay_technician_fragment).performClick();
        Intent check = shadowOf(bound).getNextStartedActivity();
        assertEquals(CheckAlipayActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("zhangwei@example.com", check.getStringExtra("account"));
    }
}
