/*
 * Checks what a customer can do with orders already placed: paging and acting in the order list,
 * the detail screen's buttons in each order state, paying, commenting and complaining. Each test
 * makes a new customer through customer(), which stores that customer's token so screens built
 * afterwards act as them. Orders are created in a chosen state through order(). Results are read
 * back from the shared SERVER store or the order-detail API after a screen acts.
 */
package dev.jk.com.piano.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayCashier;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import dev.jk.com.piano.R;
import dev.jk.com.piano.application.pay.PaySelectActivity;
import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.user.activity.CommentActivity;
import dev.jk.com.piano.user.activity.ComplaintActivity;
import dev.jk.com.piano.user.activity.FillComplainActivity;
import dev.jk.com.piano.user.activity.OrderDetailActivity;
import dev.jk.com.piano.user.activity.UserOrderActivity;

import static dev.jk.com.piano.AppTestSupport.SERVER;
import static dev.jk.com.piano.AppTestSupport.api;
import static dev.jk.com.piano.AppTestSupport.click;
import static dev.jk.com.piano.AppTestSupport.freshApp;
import static dev.jk.com.piano.AppTestSupport.newCustomer;
import static dev.jk.com.piano.AppTestSupport.next;
import static dev.jk.com.piano.AppTestSupport.offline;
import static dev.jk.com.piano.AppTestSupport.order;
import static dev.jk.com.piano.AppTestSupport.texts;
import static dev.jk.com.piano.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer's orders after ordering: lists, detail, payment, comment and complaints. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrdersTest {
    /**
     * Token of the customer made by customer(); order() and api() calls pass it, and it is set
     * only once customer() has run.
     */
    private String mCustomer;

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /**
     * Stores the token, user type 0 and a false first-start flag, so screens open as a logged-in
     * customer. The nickname takes the digits after the seventh; for example, 13711110001 gives
     * 顾客0001.
     */
    private void customer(String telephone) throws Exception {
        mCustomer = newCustomer(telephone, "顾客" + telephone.substring(7));
        SharePreferencesManager.setAccessToken(mCustomer);
        SharePreferencesManager.setUserType(0);
        SharePreferencesManager.setIsFirstStart(false);
    }

    private static void rows(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    /** The row of a list that shows the text, built as the list would build it. */
    private static View row(ListView list, String text) {
        // Throws instead of returning null, so a missing row fails with the text that was looked
        // for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * Waits until the order number shows. It is checked both as an exact text and inside the
     * joined string, so it counts even when it sits inside a longer label.
     */
    private static OrderDetailActivity detail(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", orderNo);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains(orderNo) || texts(detail.getWindow().getDecorView()).toString().contains(orderNo));
        return detail;
    }

    /**
     * Reads the state from the store directly, bypassing every screen.
     */
    private int state(String orderNo) {
        return SERVER.store().orderState(orderNo);
    }

    @Test
    public void myOrdersPageCancelAndFinish() throws Exception {
        customer("13711110001");
        // Eleven orders in state 7 plus one paid order (6) make 12 unfinished orders, two more
        // than a page of ten. The completed order (9) belongs on the second tab.
        for (int i = 0; i < 11; i++) {
            order(mCustomer, 7);
        }
        String paid = order(mCustomer, 6);
        order(mCustomer, 9);
        ActivityController<UserOrderActivity> controller = Robolectric.buildActivity(UserOrderActivity.class).setup();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        View unfinished = pages.get(0).getView();
        ListView list = (ListView) unfinished.findViewById(R.id.lv_user_order_fragment);
        rows(list, 10);
        // A load-more while offline must add nothing; the next load-more online brings the list to
        // all 12.
        offline(() -> click(unfinished, "加载更多"));
        click(unfinished, "加载更多");
        rows(list, 12);
        // Pausing and resuming reloads the list from its first page, back to 10 rows, which the
        // next load-more extends to 12 again.
        controller.pause().resume();
        rows(list, 10);
        click(unfinished, "加载更多");
        rows(list, 12);

        // Cancelling a waiting order needs the confirm dialog; afterwards the list reloads to its
        // first page of ten.
        row(list, "等待分配技师").findViewById(R.id.btn_cancel_order_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_confirm_dialog).performClick();
        rows(list, 10);
        assertEquals("订单取消成功！", ShadowToast.getTextOfLatestToast());

        // Finishing the paid order opens the comment screen for that order and moves it to state 9
        // on the server.
        row(list, "已付款").findViewById(R.id.btn_finish_order_item).performClick();
        CommentActivity comment = next(controller.get(), CommentActivity.class);
        assertEquals(paid, comment.getIntent().getStringExtra("orderNo"));
        assertEquals(9, state(paid));

        ((ViewPager) controller.get().findViewById(R.id.vp_user_order)).setCurrentItem(1);
        // The finished tab then holds three rows: the order created completed, the cancelled one
        // and the one just finished.
        ListView finished = (ListView) pages.get(1).getView().findViewById(R.id.lv_user_order_fragment);
        controller.pause().resume();
        rows(finished, 3);
        assertTrue(texts(row(finished, "订单已完成")).contains("￥320.0"));
        assertTrue(texts(row(finished, "订单已取消")).contains("订单已取消"));
    }

    @Test
    public void orderDetailInEachStateCallAndShare() throws Exception {
        customer("13711110002");
        // With an order number that loads nothing, the share button must start no activity.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", "no-such-order");
        OrderDetailActivity unloaded = Robolectric.buildActivity(OrderDetailActivity.class, missing).setup().get();
        unloaded.findViewById(R.id.img_btn_right_include_title).performClick();
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        // Each entry gives the state to create, the status text expected, and the buttons that
        // must show in that state.
        Object[][] states = {
                {0, "等待技师定价", new int[]{R.id.btn_cancel_order_detail}},
                {5, "等待付款", new int[]{R.id.btn_cancel_order_detail, R.id.btn_pay_order_detail}},
                {6, "买家已付款", new int[]{R.id.btn_finish_order_detail, R.id.btn_complain_order_detail}},
                {7, "待分配技师", new int[]{R.id.btn_cancel_order_detail}},
                {8, "订单已取消", new int[]{}},
                {9, "订单已完成", new int[]{R.id.btn_comment_order_detail, R.id.btn_complain_order_detail}},
        };
        // Every state is checked against all five buttons; a button must be visible exactly when
        // its entry lists it.
        int[] buttons = {R.id.btn_cancel_order_detail, R.id.btn_pay_order_detail, R.id.btn_finish_order_detail,
                R.id.btn_comment_order_detail, R.id.btn_complain_order_detail};
        OrderDetailActivity detail = null;
        for (Object[] expected : states) {
            detail = detail(order(mCustomer, (Integer) expected[0]));
            assertEquals(expected[1], ((TextView) detail.findViewById(R.id.tv_order_status_detail)).getText().toString());
            for (int button : buttons) {
                boolean shown = false;
                for (int id : (int[]) expected[2]) {
                    shown |= id == button;
                }
                // The message names the state text and button id, so a failure shows which pair
                // broke.
                assertEquals(expected[1] + " " + button, shown, detail.findViewById(button).getVisibility() == View.VISIBLE);
            }
        }
        // The detail left from the loop is the completed order, and tapping the contact icon
        // starts a call to the service number.
        detail.findViewById(R.id.iv_contact_order_detail).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4001234567"), call.getData());
        detail.findViewById(R.id.img_btn_right_include_title).performClick();
        // The share tap starts a chooser, so the shared text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我的立式钢琴维修,通过 音律工坊一键搞定，真是太方便了", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void payUnpaidThenPaid() throws Exception {
        customer("13711110003");
        String orderNo = order(mCustomer, 5);
        OrderDetailActivity detail = detail(orderNo);
        detail.findViewById(R.id.btn_pay_order_detail).performClick();
        PaySelectActivity pay = next(detail, PaySelectActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("￥320.0"));
        // Tapping pay with the default choice must toast that payment did not finish and leave the
        // order in state 5.
        pay.findViewById(R.id.btn_pay_select).performClick();
        waitUntil(() -> "支付未完成，订单仍为待付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, state(orderNo));
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wechat_pay_select)).setChecked(true);
        // The WeChat choice is refused with a toast.
        pay.findViewById(R.id.btn_pay_select).performClick();
        assertEquals("未安装微信，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_alipay_pay_select)).setChecked(true);
        // pays(true) holds only around this tap and is reset in finally, so it cannot carry over
        // into other tests.
        try {
            AlipayCashier.pays(true);
            pay.findViewById(R.id.btn_pay_select).performClick();
            waitUntil(pay::isFinishing);
        } finally {
            AlipayCashier.pays(false);
        }
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // After a successful payment the order is in state 6, and the order list shows it as paid.
        assertEquals(6, state(orderNo));
        UserOrderActivity orders = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_user_order_fragment);
        rows(list, 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("已付款"));
    }

    @Test
    public void commentComplainAndMyComplaints() throws Exception {
        customer("13711110004");
        String orderNo = order(mCustomer, 9);
        OrderDetailActivity detail = detail(orderNo);
        detail.findViewById(R.id.btn_comment_order_detail).performClick();
        CommentActivity comment = next(detail, CommentActivity.class);
        // Submitting without a rating must stop at the rating prompt.
        comment.findViewById(R.id.btn_comment).performClick();
        assertEquals("请选择评分！", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rb_comment)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("准时上门，音调得很好");
        comment.findViewById(R.id.btn_comment).performClick();
        // The comment screen closes once it has submitted; the stored order then carries the
        // rating of 4 and the text.
        waitUntil(comment::isFinishing);
        JsonObject info = api("/order/detail", "{\"orderNo\":\"" + orderNo + "\"}", mCustomer).getAsJsonObject("data").getAsJsonObject("info");
        assertEquals(4f, info.get("star").getAsFloat(), 0);
        assertEquals("准时上门，音调得很好", info.get("comment").getAsString());

        detail.findViewById(R.id.btn_complain_order_detail).performClick();
        final FillComplainActivity complain = next(detail, FillComplainActivity.class);
        // Waits for the complaint types to load before picking one; the stored complaint must
        // record that type as id 2.
        waitUntil(() -> texts(complain.getWindow().getDecorView()).contains("乱收费"));
        click(complain.getWindow().getDecorView(), "乱收费");
        ((EditText) complain.findViewById(R.id.et_complain)).setText("收费比报价高");
        complain.findViewById(R.id.btn_fill_complain).performClick();
        waitUntil(complain::isFinishing);
        assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, api("/order/detail", "{\"orderNo\":\"" + orderNo + "\"}", mCustomer).getAsJsonObject("data")
                .getAsJsonArray("complaints").get(0).getAsJsonObject().get("typeId").getAsInt());

        // The complaint list shows one row holding the complaint text, the order number label and
        // the pending status.
        ComplaintActivity complaints = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ListView list = (ListView) complaints.findViewById(R.id.lv_complain);
        rows(list, 1);
        List<String> shown = texts(list.getAdapter().getView(0, null, list));
        assertTrue(shown.contains("收费比报价高"));
        assertTrue(shown.contains("订单编号：" + orderNo));
        assertTrue(shown.contains("待处理"));
    }
}
