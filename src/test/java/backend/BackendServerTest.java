/*
 * Runs a BackendServer on a free port once for the whole class and drives it over HTTP, the way
 * the app does. Each request is a form POST with JSON in a data field and an optional token field.
 * Each answer is JSON with stat 1 for success, or stat 0 with errorMessages. All tests share one
 * server and its seeded store, so accounts, passwords and orders changed by one test stay changed
 * for the others. The tests cover registration and login, technician filtering, an order's path
 * through its states, and list paging.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The backend replacement's rules, through HTTP as the app calls them. */
public class BackendServerTest {
    /**
     * Passwords are sent hashed with Store.md5. The seeded accounts logged in below are expected
     * to accept the hash of 123456.
     */
    private static final String PASSWORD = Store.md5("123456");
    private static BackendServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and apiAddress reports the address that was
        // actually bound.
        server = new BackendServer(0);
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject post(String path, String data, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiAddress() + path + "?").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Only data is URL-encoded. The token field is left out when token is null.
        String body = "data=" + URLEncoder.encode(data, "UTF-8") + (token == null ? "" : "&token=" + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so such an answer fails the test
        // outright. The error cases are read from the JSON stat instead.
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                answer.write(b);
            }
        }
        return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
    }

    private static String error(JsonObject answer) {
        // Asserts an error answer (stat 0) and returns its first message.
        assertEquals(0, answer.get("stat").getAsInt());
        return answer.getAsJsonArray("errorMessages").get(0).getAsString();
    }

    private static String login(String telephone) throws Exception {
        // Expects a successful login. A failed one has no data object, and the chained call
        // throws.
        return post("/user/login", "{\"telephone\":\"" + telephone + "\",\"password\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("data").get("accessToken").getAsString();
    }

    @Test
    public void accounts() throws Exception {
        // A wrong password for a seeded number fails. The next line shows the same number cannot
        // register again.
        assertEquals("手机号或密码错误", error(post("/user/login", "{\"telephone\":\"13800000001\",\"password\":\"x\"}", null)));
        assertEquals("该手机号已注册", error(post("/user/sendCodeForReg", "{\"telephone\":\"13800000001\"}", null)));
        // The verification code is not returned to the caller. The test reads it straight from the
        // store with lastCode and pairs it with this valiToken.
        String valiToken = post("/user/sendCodeForReg", "{\"telephone\":\"13711112222\"}", null)
                .getAsJsonObject("data").get("valiToken").getAsString();
        String register = "{\"userInfo\":{\"nickname\":\"新人\",\"telephone\":\"13711112222\",\"sex\":1,\"password\":\"" + PASSWORD
                + "\",\"type\":\"0\"},\"verifyToken\":\"" + valiToken + "\",\"verifyCode\":\"%s\"}";
        assertEquals("验证码错误", error(post("/user/register", String.format(register, "000000x"), null)));
        JsonObject tokens = post("/user/register", String.format(register, server.store().lastCode("13711112222")), null)
                .getAsJsonObject("data");
        // The type comes back as 0, the value sent in userInfo.
        assertEquals(0, tokens.get("type").getAsInt());
        String token = tokens.get("accessToken").getAsString();
        assertEquals("新人", post("/user/getCusInfo", "{}", token).getAsJsonObject("data")
                .getAsJsonObject("userInfo").get("nickname").getAsString());
        // An unknown token is answered with code 0002, not with an error message.
        JsonObject expired = post("/user/getCusInfo", "{}", "unknown");
        assertEquals("0002", expired.get("code").getAsString());
        assertEquals("原密码错误", error(post("/user/modifyPassword", "{\"password\":\"bad\",\"newPassword\":\"x\"}", token)));
        // A correct old password succeeds. After that, the old token gets code 0002, so changing
        // the password ends that token's session.
        assertEquals(1, post("/user/modifyPassword", "{\"password\":\"" + PASSWORD + "\",\"newPassword\":\"" + Store.md5("654321") + "\"}", token)
                .get("stat").getAsInt());
        assertEquals("0002", post("/user/getCusInfo", "{}", token).get("code").getAsString());
    }

    @Test
    public void technicianSearch() throws Exception {
        // Filtering by instrument 11 without carrying, price ascending, first page: three
        // technicians are expected, and the first is the one named in the next assertion.
        JsonArray byPrice = post("/tech/list", "{\"instruId\":11,\"isCarry\":false,\"isPriceDesc\":false,\"pageNo\":1}", null)
                .getAsJsonArray("list");
        assertEquals(3, byPrice.size());
        assertEquals("陈强", byPrice.get(0).getAsJsonObject().getAsJsonObject("techInfo").get("realName").getAsString());
        // Shanghai: the nationwide technician only; women only; levels from 60 below 80.
        assertEquals(1, post("/tech/list", "{\"instruId\":11,\"isCarry\":false,\"areaId\":31}", null).getAsJsonArray("list").size());
        assertEquals(1, post("/tech/list", "{\"instruId\":11,\"isCarry\":false,\"sex\":1}", null).getAsJsonArray("list").size());
        JsonArray middle = post("/tech/list", "{\"instruId\":11,\"isCarry\":false,\"startLevel\":60,\"endLevel\":80}", null).getAsJsonArray("list");
        assertEquals("刘静", middle.get(0).getAsJsonObject().getAsJsonObject("techInfo").get("realName").getAsString());
        // With carrying on, instrument 1 and area 41, a single technician is expected, with a
        // minimum price of 300.
        JsonArray carry = post("/tech/list", "{\"instruId\":1,\"isCarry\":true,\"areaId\":41}", null).getAsJsonArray("list");
        assertEquals(1, carry.size());
        assertEquals(300, carry.get(0).getAsJsonObject().getAsJsonObject("instInfo").get("priceMin").getAsInt());
    }

    @Test
    public void orderStates() throws Exception {
        String customer = login("13800000002");
        String tech = login("13900000003");
        String create = "{\"info\":{\"instruId\":11,\"address\":\"路1号\",\"cusName\":\"王\",\"cusTel\":\"13800000002\",\"techUserId\":\"2003\",\"type\":0}}";
        // techUserId 2003 links the order to the technician who logs in above; the same id is read
        // back from /tech/detail at the end.
        String orderNo = post("/order/create", create, customer).getAsJsonObject("data").get("orderNo").getAsString();
        String order = "{\"orderNo\":\"" + orderNo + "\"}";
        assertEquals(0, server.store().orderState(orderNo));
        // A new order, state 0, cannot be paid before the technician sets an amount.
        assertEquals("订单状态已变更，无法进行该操作", error(post("/order/cus/payOrder", order, customer)));
        // The order must go create, set amount, pay, complete, comment. Once the order is paid,
        // the customer can no longer cancel it.
        assertEquals(1, post("/order/tech/setAmount", "{\"orderNo\":\"" + orderNo + "\",\"amount\":150.5}", tech).get("stat").getAsInt());
        assertEquals(1, post("/order/cus/payOrder", order, customer).get("stat").getAsInt());
        assertEquals("订单状态已变更，无法进行该操作", error(post("/order/cus/cancelOrder", order, customer)));
        assertEquals(1, post("/order/cus/completeOrder", order, customer).get("stat").getAsInt());
        assertEquals(1, post("/order/cus/commentOrder", "{\"orderNo\":\"" + orderNo + "\",\"rating\":4,\"content\":\"好\"}", customer).get("stat").getAsInt());
        assertEquals("该订单已评价", error(post("/order/cus/commentOrder", "{\"orderNo\":\"" + orderNo + "\",\"rating\":5}", customer)));
        JsonObject detail = post("/order/detail", order, tech).getAsJsonObject("data").getAsJsonObject("info");
        // After the comment, the order is expected in state 9 with star equal to the rating of 4.
        // A second comment on the same order is refused.
        assertEquals(9, detail.get("state").getAsInt());
        assertEquals(4f, detail.get("star").getAsFloat(), 0);
        // After the 150.5 order, the customer's points are expected to read 150.
        assertEquals(150, post("/user/getCusInfo", "{}", customer).getAsJsonObject("data").getAsJsonObject("userInfo").get("point").getAsInt());
        assertEquals(1, post("/user/myBillList", "{\"pageNo\":1}", tech).getAsJsonArray("list").size());
        assertEquals(4f, post("/tech/detail", "{\"techId\":\"2003\"}", null).getAsJsonObject("data").get("rating").getAsFloat(), 0);
        // A different customer asking for the same order gets 订单不存在.
        assertEquals("订单不存在", error(post("/order/detail", order, login("13800000001"))));
    }

    @Test
    public void paging() throws Exception {
        String customer = login("13800000001");
        String create = "{\"info\":{\"instruId\":21,\"address\":\"路2号\",\"cusName\":\"李\",\"cusTel\":\"13800000001\",\"type\":0}}";
        // Twelve orders with the first page holding 10: page 1 returns 10 with hasNext 1, and page
        // 2 returns the remaining 2 with hasNext 0.
        for (int i = 0; i < 12; i++) {
            post("/order/create", create, customer);
        }
        JsonObject first = post("/order/cus/mylist", "{\"isWorking\":1,\"pageNo\":1}", customer);
        assertEquals(10, first.getAsJsonArray("list").size());
        assertEquals(1, first.getAsJsonObject("pageInfo").get("hasNext").getAsInt());
        JsonObject second = post("/order/cus/mylist", "{\"isWorking\":1,\"pageNo\":2}", customer);
        assertEquals(2, second.getAsJsonArray("list").size());
        assertEquals(0, second.getAsJsonObject("pageInfo").get("hasNext").getAsInt());
        assertEquals(7, second.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("info").get("state").getAsInt());
        // The isWorking 0 list is expected to be empty for this customer.
        assertEquals(0, post("/order/cus/mylist", "{\"isWorking\":0,\"pageNo\":1}", customer).getAsJsonArray("list").size());
    }
}
