/*
 * Part of the backend replacement: the server's state in memory, loaded from seed.json, and the
 * rules of every endpoint that the app calls. Each answer is computed from the state and the request.
 * Verify codes go to the console (the SMS gateway's stand-in), as do the check amounts sent to an
 * Alipay account; tests read both through lastCode and lastAlipayCheckAmount.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class Store {
    static final String SYSTEM = "0001";
    static final String TOKEN = "0002";
    static final String SERVICE = "0003";
    static final String VALIDATE = "0004";
    static final int PAGE_SIZE = 10;
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    /** A failure answer: its message is shown to the user. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Area {
        int id;
        int pid;
        String name;
    }

    static class Instrument {
        int id;
        int pId;
        String name;
        int sort;
        boolean isCarry;
    }

    static class Param {
        String name;
        float value;
    }

    static class OptInstrument {
        int instruId;
        Float priceMin;
        Float priceMax;
        boolean isCarry;
    }

    static class Guarantee {
        double modifyAmount;
        int createdBy;
        String comment;
        String createdDtm;
        double restAmount;
    }

    static class Tech {
        String realName;
        int audit;
        String auditRes;
        float level;
        float rate;
        boolean isRec;
        String freeTel;
        int workAreaId;
        String workProvince = "";
        String workCity = "";
        String workPlace = "";
        String workAddress = "";
        String introduce;
        String userCardImg;
        String qualityCertificate;
        String alipayNo;
        String valiAlipayNo;
        Float checkAmount;
        List<Integer> regions = new ArrayList<>();
        List<OptInstrument> instruments = new ArrayList<>();
        List<Guarantee> guarantee = new ArrayList<>();
    }

    static class User {
        String userId;
        int type;
        String telephone;
        String password;
        String nickname;
        int sex;
        String img;
        int point;
        int orderCount;
        int complaintCount;
        Integer homeAreaId;
        String homeProvince = "";
        String homeCity = "";
        String homePlace = "";
        String homeAddress = "";
        Tech tech;
    }

    static class Order {
        String orderNo;
        String customerId;
        String techId;
        String techName;
        int type;
        int state;
        Float amount;
        Float star;
        String comment;
        String commentDtm;
        String createdDtm;
        int instruId;
        String instruName;
        String instruModel;
        Integer areaId;
        String province;
        String city;
        String address;
        String cusName;
        String cusTel;
        String cusComment;
        Integer areaIdFrom;
        String provinceFrom;
        String cityFrom;
        String addressFrom;
        int carryCount;
    }

    static class Message {
        int id;
        int type;
        String title;
        String message;
        String publishDtm;
        int action;
    }

    static class Point {
        String userId;
        int modifyPoint;
        int restPoint;
        String comment;
        String modifyDtm;
    }

    static class Bill {
        String techId;
        int id;
        String orderNo;
        float amount;
        String payDtm;
        String createdDtm;
        String userCommon;
    }

    static class Complaint {
        String customerId;
        int techId;
        String techName;
        String createdDtm;
        int typeId;
        String content;
        String orderNo;
        String dealRes;
        String dealReason;
        String dealDtm;
    }

    private static class Code {
        String telephone;
        String code;
        String purpose;
        long expires;
    }

    private static class Seed {
        String tel400;
        List<Area> areas;
        List<Instrument> instruments;
        List<Param> levels;
        List<Param> complaints;
        List<User> users;
    }

    private final BackendServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final Seed mSeed;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    private final Map<String, String> mLastCodes = new HashMap<>();
    private final List<Order> mOrders = new ArrayList<>();
    private final List<Message> mMessages = new ArrayList<>();
    private final List<Point> mPoints = new ArrayList<>();
    private final List<Bill> mBills = new ArrayList<>();
    private final List<Complaint> mComplaints = new ArrayList<>();
    private final List<String> mLog = new ArrayList<>();
    private final Map<String, String> mUploadTokens = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private int mNextUserId = 3001;
    private int mNextOrder = 1;
    private long mLastMessageTime;

    Store(BackendServer server) {
        mServer = server;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            mSeed = BackendServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (User user : mSeed.users) {
            user.password = md5(user.password);
            if (user.tech != null) {
                double rest = 0;
                for (Guarantee g : user.tech.guarantee) {
                    rest += g.modifyAmount;
                    g.restAmount = rest;
                }
            }
            mUsers.put(user.userId, user);
        }
    }

    // ------------------------------------------------------------------ for tests and the console

    /** The last verify code sent to a telephone, or null. */
    public synchronized String lastCode(String telephone) {
        return mLastCodes.get(telephone);
    }

    /** The check amount last sent to a technician's Alipay account, or null. */
    public synchronized Float lastAlipayCheckAmount(String telephone) {
        User user = byTelephone(telephone);
        return user == null || user.tech == null ? null : user.tech.checkAmount;
    }

    /** Sets a technician's audit state, as the platform's staff would. */
    public synchronized void audit(String telephone, int audit, String auditRes) {
        User user = byTelephone(telephone);
        user.tech.audit = audit;
        user.tech.auditRes = auditRes;
    }

    /** Records a change of a technician's guarantee deposit, as the platform's staff would. */
    public synchronized void guarantee(String telephone, double amount, String comment) {
        List<Guarantee> records = byTelephone(telephone).tech.guarantee;
        Guarantee record = new Guarantee();
        record.modifyAmount = amount;
        record.comment = comment;
        record.createdDtm = time(System.currentTimeMillis());
        record.restAmount = (records.isEmpty() ? 0 : records.get(records.size() - 1).restAmount) + amount;
        records.add(record);
    }

    /** The state of an order, or -1 when there is none. */
    public synchronized int orderState(String orderNo) {
        Order order = findOrder(orderNo);
        return order == null ? -1 : order.state;
    }

    /** The number of the newest order, or null. */
    public synchronized String lastOrderNo() {
        return mOrders.isEmpty() ? null : mOrders.get(mOrders.size() - 1).orderNo;
    }

    /** The calls recorded by /record/log. */
    public synchronized List<String> log() {
        return new ArrayList<>(mLog);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized JsonObject call(String path, JsonObject data, String token) {
        switch (path) {
            case "/area/list":
                return list(mSeed.areas);
            case "/instrument/list":
                return list(mSeed.instruments);
            case "/config/param/level":
                return list(mSeed.levels);
            case "/config/param/complaint":
                return list(mSeed.complaints);
            case "/user/sendCodeForReg":
                return sendCode(data, "reg", null);
            case "/user/sendCodeForReset":
                return sendCode(data, "reset", null);
            case "/user/sendCodeForRebind":
                return sendCode(data, "rebind", auth(token));
            case "/user/validTelForReg":
                checkCode(data, "reg", false);
                return ok(null);
            case "/user/register":
                return register(data);
            case "/user/login":
                return login(data);
            case "/user/resetPassword":
                return resetPassword(data);
            case "/user/modifyPassword":
                return modifyPassword(auth(token), data);
            case "/user/rebindTelephone":
                return rebindTelephone(auth(token), data);
            case "/user/getCusInfo":
                return ok(cusInfo(auth(token)));
            case "/user/updateCusInfo":
                return updateCusInfo(auth(token), data);
            case "/user/updateHeadImg":
                auth(token).img = uploadedUrl(data);
                return ok(null);
            case "/user/getTechInfo":
                return ok(techInfo(tech(token)));
            case "/user/updateTechInfo":
                return updateTechInfo(tech(token), data);
            case "/user/updateUserCardImg":
                return updateTechImage(tech(token), data, false);
            case "/user/updateQualityCertificate":
                return updateTechImage(tech(token), data, true);
            case "/user/myOptRegions":
                return myOptRegions(tech(token));
            case "/user/modifyOptRegions":
                return modifyOptRegions(tech(token), data);
            case "/user/myOptInstruments":
                return myOptInstruments(tech(token));
            case "/user/modifyOptInstruments":
                return modifyOptInstruments(tech(token), data);
            case "/tech/list":
                return techList(data);
            case "/tech/detail":
                return techDetail(data);
            case "/order/tech/commentList":
                return commentList(data);
            case "/order/create":
                return createOrder(customer(token), data);
            case "/order/cus/mylist":
                return customerOrders(customer(token), data);
            case "/order/tech/mylist":
                return techOrders(tech(token), data);
            case "/order/detail":
                return orderDetail(auth(token), data);
            case "/order/tech/setAmount":
                return setAmount(tech(token), data, 0, "技师已定价");
            case "/order/tech/reSetAmount":
                return setAmount(tech(token), data, 5, "技师已重新定价");
            case "/order/cus/cancelOrder":
                return customerCancel(customer(token), data);
            case "/order/tech/cancelOrder":
                return techCancel(tech(token), data);
            case "/order/cus/pay/alipay":
                return alipay(customer(token), data);
            case "/order/cus/pay/weixin":
                return weixin(customer(token), data);
            case "/order/cus/payOrder":
                return payOrder(customer(token), data);
            case "/order/cus/completeOrder":
                return completeOrder(customer(token), data);
            case "/order/cus/commentOrder":
                return commentOrder(customer(token), data);
            case "/order/cus/complainOrder":
                return complainOrder(customer(token), data);
            case "/order/cus/myComplainList":
                return myComplaints(customer(token), data);
            case "/message/list":
                return messages(data);
            case "/user/myPointList":
                return points(auth(token), data);
            case "/user/myBillList":
                return bills(tech(token), data);
            case "/tech/myGuaranteeList":
                return page(tech(token).tech.guarantee, pageNo(data));
            case "/tech/setAlipayNo":
                return setAlipayNo(tech(token), data);
            case "/tech/validateAlipayNo":
                return validateAlipayNo(tech(token), data);
            case "/qiniu/getUploadToken":
                return uploadToken();
            case "/record/log":
                mLog.add(auth(token).userId + " " + string(data, "funcName"));
                return ok(null);
            default:
                throw new Fail(SYSTEM, "接口不存在：" + path);
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject sendCode(JsonObject data, String purpose, User user) {
        String telephone = required(data, "telephone", "请输入手机号");
        if (!telephone.matches("1\\d{10}")) {
            throw new Fail(VALIDATE, "手机号格式不正确");
        }
        boolean registered = byTelephone(telephone) != null;
        if (!"reset".equals(purpose) && registered) {
            throw new Fail(SERVICE, "该手机号已注册");
        }
        if ("reset".equals(purpose) && !registered) {
            throw new Fail(SERVICE, "该手机号未注册");
        }
        Code code = new Code();
        code.telephone = telephone;
        code.code = String.format(Locale.US, "%06d", mRandom.nextInt(1000000));
        code.purpose = purpose;
        code.expires = System.currentTimeMillis() + CODE_LIFETIME;
        String valiToken = UUID.randomUUID().toString();
        mCodes.put(valiToken, code);
        mLastCodes.put(telephone, code.code);
        System.out.println("[短信] 发送到 " + telephone + " 的验证码：" + code.code);
        JsonObject answer = new JsonObject();
        answer.addProperty("valiToken", valiToken);
        answer.addProperty("expire", time(code.expires));
        return ok(answer);
    }

    private void checkCode(JsonObject data, String purpose, boolean consume) {
        String telephone = required(data, "telephone", "请输入手机号");
        String verifyCode = required(data, "verifyCode", "请输入验证码");
        String verifyToken = string(data, "verifyToken");
        Code code = verifyToken == null ? null : mCodes.get(verifyToken);
        if (code == null || !code.purpose.equals(purpose) || !code.telephone.equals(telephone)) {
            throw new Fail(VALIDATE, "请先获取验证码");
        }
        if (code.expires < System.currentTimeMillis()) {
            throw new Fail(VALIDATE, "验证码已失效，请重新获取");
        }
        if (!code.code.equals(verifyCode)) {
            throw new Fail(VALIDATE, "验证码错误");
        }
        if (consume) {
            mCodes.remove(verifyToken);
        }
    }

    private JsonObject register(JsonObject data) {
        JsonObject userInfo = object(data, "userInfo");
        String telephone = required(userInfo, "telephone", "请输入手机号");
        String password = required(userInfo, "password", "请输入密码");
        data.addProperty("telephone", telephone);
        if (byTelephone(telephone) != null) {
            throw new Fail(SERVICE, "该手机号已注册");
        }
        checkCode(data, "reg", true);
        User user = new User();
        user.type = "1".equals(string(userInfo, "type")) ? 1 : 0;
        user.userId = String.valueOf(mNextUserId++);
        user.telephone = telephone;
        user.password = password;
        user.nickname = string(userInfo, "nickname");
        user.sex = integer(userInfo, "sex", 0);
        if (user.type == 1) {
            JsonObject techInfo = object(data, "techInfo");
            Tech tech = new Tech();
            tech.realName = required(techInfo, "realName", "请输入真实姓名");
            tech.workAreaId = integer(techInfo, "workAreaId", 0);
            tech.workPlace = nonNull(string(techInfo, "workPlace"));
            tech.workProvince = nonNull(string(techInfo, "workProvince"));
            tech.workCity = nonNull(string(techInfo, "workCity"));
            tech.workAddress = nonNull(string(techInfo, "workAddress"));
            tech.introduce = string(techInfo, "introduce");
            tech.userCardImg = uploadedUrl(string(techInfo, "userCardImg"));
            tech.qualityCertificate = uploadedUrl(string(techInfo, "qualityCertificate"));
            tech.regions = regions(data);
            tech.instruments = optInstruments(data);
            // The next free extension after those in use (the seed's 801, 802, ...).
            int freeTel = 800;
            for (User other : mUsers.values()) {
                if (other.tech != null && other.tech.freeTel != null) {
                    freeTel = Math.max(freeTel, Integer.parseInt(other.tech.freeTel));
                }
            }
            tech.freeTel = String.valueOf(freeTel + 1);
            user.tech = tech;
        }
        mUsers.put(user.userId, user);
        return ok(tokens(user));
    }

    private JsonObject login(JsonObject data) {
        String telephone = required(data, "telephone", "请输入手机号");
        String password = required(data, "password", "请输入密码");
        User user = byTelephone(telephone);
        if (user == null || !user.password.equalsIgnoreCase(password)) {
            throw new Fail(SERVICE, "手机号或密码错误");
        }
        return ok(tokens(user));
    }

    private JsonObject resetPassword(JsonObject data) {
        String password = required(data, "newPassword", "请输入新密码");
        checkCode(data, "reset", true);
        User user = byTelephone(string(data, "telephone"));
        user.password = password;
        revokeTokens(user);
        return ok(tokens(user));
    }

    private JsonObject modifyPassword(User user, JsonObject data) {
        if (!user.password.equalsIgnoreCase(required(data, "password", "请输入原密码"))) {
            throw new Fail(SERVICE, "原密码错误");
        }
        user.password = required(data, "newPassword", "请输入新密码");
        revokeTokens(user);
        return ok(tokens(user));
    }

    private JsonObject rebindTelephone(User user, JsonObject data) {
        if (!user.password.equalsIgnoreCase(required(data, "password", "请输入密码"))) {
            throw new Fail(SERVICE, "密码错误");
        }
        checkCode(data, "rebind", true);
        String telephone = string(data, "telephone");
        if (byTelephone(telephone) != null) {
            throw new Fail(SERVICE, "该手机号已注册");
        }
        user.telephone = telephone;
        revokeTokens(user);
        return ok(tokens(user));
    }

    private JsonObject tokens(User user) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(accessToken, user.userId);
        JsonObject answer = new JsonObject();
        answer.addProperty("accessToken", accessToken);
        answer.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("type", user.type);
        return answer;
    }

    private void revokeTokens(User user) {
        mTokens.values().removeIf(user.userId::equals);
    }

    private User auth(String token) {
        User user = token == null ? null : mUsers.get(mTokens.get(token));
        if (user == null) {
            throw new Fail(TOKEN, "登录已失效，请重新登录");
        }
        return user;
    }

    private User customer(String token) {
        User user = auth(token);
        if (user.type != 0) {
            throw new Fail(SERVICE, "仅限用户使用");
        }
        return user;
    }

    private User tech(String token) {
        User user = auth(token);
        if (user.tech == null) {
            throw new Fail(SERVICE, "仅限技师使用");
        }
        return user;
    }

    private User byTelephone(String telephone) {
        for (User user : mUsers.values()) {
            if (user.telephone.equals(telephone)) {
                return user;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ profiles

    private JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("type", user.type);
        info.addProperty("img", user.img);
        info.addProperty("telephone", user.telephone);
        info.addProperty("nickname", user.nickname);
        info.addProperty("point", user.point);
        info.addProperty("orderCount", user.orderCount);
        info.addProperty("sex", user.sex);
        return info;
    }

    private JsonObject cusInfo(User user) {
        JsonObject exInfo = new JsonObject();
        exInfo.addProperty("homeProvince", user.homeProvince);
        exInfo.addProperty("homeCity", user.homeCity);
        exInfo.addProperty("homeAddress", user.homeAddress);
        exInfo.addProperty("complaintCount", user.complaintCount);
        exInfo.addProperty("homeAreaId", user.homeAreaId == null ? 0 : user.homeAreaId);
        JsonObject answer = new JsonObject();
        answer.add("userInfo", userInfo(user));
        answer.add("exInfo", exInfo);
        return answer;
    }

    private JsonObject techInfo(User user) {
        Tech tech = user.tech;
        JsonObject exInfo = BackendServer.tree(tech).getAsJsonObject();
        for (String hidden : new String[]{"checkAmount", "regions", "instruments", "guarantee"}) {
            exInfo.remove(hidden);
        }
        exInfo.addProperty("rating", rating(user.userId));
        exInfo.addProperty("commentCount", comments(user.userId).size());
        exInfo.addProperty("guaranteeAmount", tech.guarantee.isEmpty() ? 0 : tech.guarantee.get(tech.guarantee.size() - 1).restAmount);
        JsonObject answer = new JsonObject();
        answer.add("userInfo", userInfo(user));
        answer.add("exInfo", exInfo);
        return answer;
    }

    private JsonObject updateCusInfo(User user, JsonObject data) {
        JsonObject userInfo = object(data, "userInfo");
        JsonObject cusInfo = object(data, "cusInfo");
        String nickname = string(userInfo, "nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new Fail(VALIDATE, "昵称不能为空");
            }
            user.nickname = nickname;
        }
        user.sex = integer(userInfo, "sex", user.sex);
        if (string(userInfo, "img") != null) {
            user.img = uploadedUrl(string(userInfo, "img"));
        }
        if (cusInfo.has("homeAreaId")) {
            user.homeAreaId = integer(cusInfo, "homeAreaId", 0);
        }
        user.homeProvince = orElse(string(cusInfo, "homeProvince"), user.homeProvince);
        user.homeCity = orElse(string(cusInfo, "homeCity"), user.homeCity);
        user.homePlace = orElse(string(cusInfo, "homePlace"), user.homePlace);
        user.homeAddress = orElse(string(cusInfo, "homeAddress"), user.homeAddress);
        return ok(null);
    }

    private JsonObject updateTechInfo(User user, JsonObject data) {
        JsonObject userInfo = object(data, "userInfo");
        JsonObject techInfo = object(data, "techInfo");
        Tech tech = user.tech;
        user.sex = integer(userInfo, "sex", user.sex);
        if (string(userInfo, "img") != null) {
            user.img = uploadedUrl(string(userInfo, "img"));
        }
        String realName = string(techInfo, "realName");
        if (realName != null && realName.trim().isEmpty()) {
            throw new Fail(VALIDATE, "真实姓名不能为空");
        }
        tech.realName = orElse(realName, tech.realName);
        tech.workAreaId = integer(techInfo, "workAreaId", tech.workAreaId);
        tech.workProvince = orElse(string(techInfo, "workProvince"), tech.workProvince);
        tech.workCity = orElse(string(techInfo, "workCity"), tech.workCity);
        tech.workPlace = orElse(string(techInfo, "workPlace"), tech.workPlace);
        tech.workAddress = orElse(string(techInfo, "workAddress"), tech.workAddress);
        tech.introduce = orElse(string(techInfo, "introduce"), tech.introduce);
        return ok(null);
    }

    private JsonObject updateTechImage(User user, JsonObject data, boolean certificate) {
        String url = uploadedUrl(data);
        if (certificate) {
            user.tech.qualityCertificate = url;
        } else {
            user.tech.userCardImg = url;
        }
        // New papers from a technician who was turned down go back to the audit.
        if (user.tech.audit == 2) {
            user.tech.audit = 0;
            user.tech.auditRes = null;
        }
        return ok(null);
    }

    private JsonObject myOptRegions(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (int areaId : user.tech.regions) {
            JsonObject region = new JsonObject();
            region.addProperty("areaId", areaId);
            Area area = area(areaId);
            region.addProperty("name", area == null ? "" : area.name);
            list.add(region);
        }
        return list(list);
    }

    private JsonObject modifyOptRegions(User user, JsonObject data) {
        List<Integer> regions = regions(data);
        if (regions.isEmpty()) {
            throw new Fail(VALIDATE, "请至少选择一个服务区域");
        }
        user.tech.regions = regions;
        return ok(null);
    }

    private JsonObject myOptInstruments(User user) {
        return list(user.tech.instruments);
    }

    private JsonObject modifyOptInstruments(User user, JsonObject data) {
        user.tech.instruments = optInstruments(data);
        return ok(null);
    }

    private List<Integer> regions(JsonObject data) {
        List<Integer> regions = new ArrayList<>();
        for (JsonElement element : array(data, "optRegions")) {
            int areaId = integer(element.getAsJsonObject(), "areaId", 0);
            if (area(areaId) == null) {
                throw new Fail(VALIDATE, "服务区域不存在");
            }
            if (!regions.contains(areaId)) {
                regions.add(areaId);
            }
        }
        return regions;
    }

    private List<OptInstrument> optInstruments(JsonObject data) {
        List<OptInstrument> list = new ArrayList<>();
        for (JsonElement element : array(data, "optInstruments")) {
            JsonObject item = element.getAsJsonObject();
            OptInstrument opt = new OptInstrument();
            opt.instruId = integer(item, "instruId", 0);
            if (instrument(opt.instruId) == null) {
                throw new Fail(VALIDATE, "乐器不存在");
            }
            opt.priceMin = decimal(item, "priceMin");
            opt.priceMax = decimal(item, "priceMax");
            JsonElement carry = item.get("isCarry");
            opt.isCarry = carry != null && !carry.isJsonNull()
                    && (carry.getAsJsonPrimitive().isBoolean() ? carry.getAsBoolean() : carry.getAsInt() != 0);
            if (opt.priceMin != null && opt.priceMax != null && opt.priceMin > opt.priceMax) {
                throw new Fail(VALIDATE, "最低价格不能高于最高价格");
            }
            list.add(opt);
        }
        return list;
    }

    // ------------------------------------------------------------------ technician search

    private JsonObject techList(JsonObject data) {
        final int instruId = integer(data, "instruId", 0);
        final boolean isCarry = data.has("isCarry") && data.get("isCarry").getAsBoolean();
        Integer areaId = data.has("areaId") && !data.get("areaId").isJsonNull() ? data.get("areaId").getAsInt() : null;
        Integer sex = data.has("sex") && !data.get("sex").isJsonNull() ? data.get("sex").getAsInt() : null;
        Float startLevel = decimal(data, "startLevel");
        Float endLevel = decimal(data, "endLevel");
        final Boolean priceDesc = data.has("isPriceDesc") && !data.get("isPriceDesc").isJsonNull()
                ? data.get("isPriceDesc").getAsBoolean() : null;
        List<User> found = new ArrayList<>();
        for (User user : mUsers.values()) {
            Tech tech = user.tech;
            if (tech == null || tech.audit != 1 || offer(tech, instruId, isCarry) == null
                    || (sex != null && user.sex != sex)
                    || (startLevel != null && tech.level < startLevel)
                    || (endLevel != null && tech.level >= endLevel)
                    || (areaId != null && !serves(tech, areaId))) {
                continue;
            }
            found.add(user);
        }
        if (priceDesc != null) {
            Collections.sort(found, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    float pa = price(offer(a.tech, instruId, isCarry));
                    float pb = price(offer(b.tech, instruId, isCarry));
                    return priceDesc ? Float.compare(pb, pa) : Float.compare(pa, pb);
                }
            });
        }
        List<JsonObject> list = new ArrayList<>();
        for (User user : found) {
            JsonObject item = new JsonObject();
            JsonObject techInfo = new JsonObject();
            techInfo.addProperty("level", (int) user.tech.level);
            techInfo.addProperty("realName", user.tech.realName);
            techInfo.addProperty("isRec", user.tech.isRec);
            techInfo.addProperty("commentCount", comments(user.userId).size());
            techInfo.addProperty("rating", rating(user.userId));
            OptInstrument offer = offer(user.tech, instruId, isCarry);
            JsonObject instInfo = new JsonObject();
            instInfo.addProperty("priceMin", offer.priceMin == null ? 0 : offer.priceMin.intValue());
            instInfo.addProperty("priceMax", offer.priceMax == null ? 0 : offer.priceMax.intValue());
            item.add("techInfo", techInfo);
            item.add("userInfo", userInfo(user));
            item.add("instInfo", instInfo);
            list.add(item);
        }
        return page(list, pageNo(data));
    }

    private static OptInstrument offer(Tech tech, int instruId, boolean isCarry) {
        for (OptInstrument opt : tech.instruments) {
            if (opt.instruId == instruId && opt.isCarry == isCarry) {
                return opt;
            }
        }
        return null;
    }

    private static float price(OptInstrument offer) {
        return offer.priceMin == null ? 0 : offer.priceMin;
    }

    /** Whether the technician works in the area: nationwide, the area itself, or its province. */
    private boolean serves(Tech tech, int areaId) {
        Area area = area(areaId);
        return tech.regions.contains(1) || tech.regions.contains(areaId)
                || (area != null && tech.regions.contains(area.pid));
    }

    private JsonObject techDetail(JsonObject data) {
        User user = mUsers.get(string(data, "techId"));
        if (user == null || user.tech == null) {
            throw new Fail(SERVICE, "技师不存在");
        }
        Tech tech = user.tech;
        JsonObject answer = new JsonObject();
        answer.addProperty("realName", tech.realName);
        answer.addProperty("introduce", tech.introduce);
        answer.addProperty("workAddress", tech.workAddress);
        answer.addProperty("workPlace", tech.workPlace);
        answer.addProperty("level", (int) tech.level);
        answer.addProperty("workCity", tech.workCity);
        answer.addProperty("workProvince", tech.workProvince);
        answer.addProperty("commentCount", comments(user.userId).size());
        answer.addProperty("rating", rating(user.userId));
        answer.addProperty("isRec", tech.isRec);
        answer.addProperty("qualityCertificate", tech.qualityCertificate);
        return ok(answer);
    }

    private JsonObject commentList(JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (Order order : comments(string(data, "techId"))) {
            JsonObject item = new JsonObject();
            item.addProperty("comment", order.comment);
            item.addProperty("commentDtm", order.commentDtm);
            item.addProperty("star", order.star);
            item.addProperty("orderNo", order.orderNo);
            list.add(item);
        }
        return page(list, pageNo(data));
    }

    /** The commented orders of a technician, newest first. */
    private List<Order> comments(String techId) {
        List<Order> list = new ArrayList<>();
        for (Order order : mOrders) {
            if (order.techId != null && order.techId.equals(techId) && order.star != null) {
                list.add(0, order);
            }
        }
        return list;
    }

    private float rating(String techId) {
        List<Order> comments = comments(techId);
        float sum = 0;
        for (Order order : comments) {
            sum += order.star;
        }
        return comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10f;
    }

    // ------------------------------------------------------------------ orders

    private JsonObject createOrder(User customer, JsonObject data) {
        JsonObject info = object(data, "info");
        Order order = new Order();
        order.customerId = customer.userId;
        order.type = integer(info, "type", 0);
        order.instruId = integer(info, "instruId", 0);
        if (instrument(order.instruId) == null) {
            throw new Fail(VALIDATE, "请选择乐器");
        }
        order.instruName = orElse(string(info, "instruName"), instrument(order.instruId).name);
        order.instruModel = nonNull(string(info, "instruModel"));
        order.areaId = info.has("areaId") && !info.get("areaId").isJsonNull() ? info.get("areaId").getAsInt() : null;
        order.province = nonNull(string(info, "province"));
        order.city = nonNull(string(info, "city"));
        order.address = required(info, "address", "请输入详细地址");
        order.cusName = required(info, "cusName", "请输入联系人");
        order.cusTel = required(info, "cusTel", "请输入联系电话");
        order.cusComment = string(info, "cusComment");
        if (order.type == 1) {
            JsonObject carryInfo = object(data, "carryInfo");
            order.areaIdFrom = carryInfo.has("areaIdFrom") && !carryInfo.get("areaIdFrom").isJsonNull()
                    ? carryInfo.get("areaIdFrom").getAsInt() : null;
            order.provinceFrom = nonNull(string(carryInfo, "provinceFrom"));
            order.cityFrom = nonNull(string(carryInfo, "cityFrom"));
            order.addressFrom = required(carryInfo, "addressFrom", "请输入起始地址");
            order.carryCount = integer(carryInfo, "carryCount", 0);
            if (order.carryCount <= 0) {
                throw new Fail(VALIDATE, "请输入搬运数量");
            }
        }
        String techId = string(info, "techUserId");
        if (techId != null) {
            User tech = mUsers.get(techId);
            if (tech == null || tech.tech == null || tech.tech.audit != 1) {
                throw new Fail(SERVICE, "技师不存在");
            }
            order.techId = techId;
            order.techName = tech.tech.realName;
            order.state = 0;
        } else {
            order.state = 7;
        }
        order.createdDtm = time(System.currentTimeMillis());
        order.orderNo = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", mNextOrder++);
        mOrders.add(order);
        if (order.techId != null) {
            message(1, "新订单", "用户" + order.cusName + "提交了" + kind(order) + "订单（" + order.orderNo + "），请尽快定价。");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", order.orderNo);
        return ok(answer);
    }

    private static String kind(Order order) {
        return order.instruName + (order.type == 1 ? "搬运" : "维修");
    }

    private JsonObject customerOrders(User customer, JsonObject data) {
        Integer isWorking = optionalInteger(data, "isWorking");
        List<JsonObject> list = new ArrayList<>();
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            Order order = mOrders.get(i);
            if (order.customerId.equals(customer.userId) && working(order, isWorking)) {
                list.add(summary(order));
            }
        }
        return page(list, pageNo(data));
    }

    private JsonObject techOrders(User tech, JsonObject data) {
        Integer isWorking = optionalInteger(data, "isWorking");
        Integer state = optionalInteger(data, "state");
        List<JsonObject> list = new ArrayList<>();
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            Order order = mOrders.get(i);
            if (tech.userId.equals(order.techId) && working(order, isWorking)
                    && (state == null || order.state == state)) {
                list.add(summary(order));
            }
        }
        return page(list, pageNo(data));
    }

    /** isWorking 1: not finished (0, 5, 6, 7); 0: finished (8, 9); absent: all. */
    private static boolean working(Order order, Integer isWorking) {
        if (isWorking == null) {
            return true;
        }
        boolean finished = order.state == 8 || order.state == 9;
        return isWorking == 1 ? !finished : finished;
    }

    private JsonObject summary(Order order) {
        JsonObject info = new JsonObject();
        info.addProperty("createdDtm", order.createdDtm);
        info.addProperty("state", order.state);
        info.addProperty("instruModel", order.instruModel);
        info.addProperty("province", order.province);
        info.addProperty("city", order.city);
        info.addProperty("address", order.address);
        info.addProperty("instruName", order.instruName);
        if (order.amount != null) {
            info.addProperty("amount", order.amount);
        }
        if (order.star != null) {
            info.addProperty("star", order.star);
        }
        info.addProperty("type", order.type);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderNo", order.orderNo);
        answer.add("info", info);
        if (order.type == 1) {
            answer.add("carryInfo", carryInfo(order));
        }
        return answer;
    }

    private static JsonObject carryInfo(Order order) {
        JsonObject carryInfo = new JsonObject();
        carryInfo.addProperty("areaIdFrom", order.areaIdFrom == null ? 0 : order.areaIdFrom);
        carryInfo.addProperty("provinceFrom", order.provinceFrom);
        carryInfo.addProperty("cityFrom", order.cityFrom);
        carryInfo.addProperty("addressFrom", order.addressFrom);
        carryInfo.addProperty("carryCount", order.carryCount);
        return carryInfo;
    }

    private JsonObject orderDetail(User user, JsonObject data) {
        Order order = order(data);
        if (!user.userId.equals(order.customerId) && !user.userId.equals(order.techId)) {
            throw new Fail(SERVICE, "订单不存在");
        }
        JsonObject answer = summary(order);
        JsonObject info = answer.getAsJsonObject("info");
        info.addProperty("techName", order.techName);
        info.addProperty("comment", order.comment);
        info.addProperty("areaId", order.areaId == null ? 0 : order.areaId);
        info.addProperty("cusName", order.cusName);
        info.addProperty("cusTel", order.cusTel);
        info.addProperty("cusComment", order.cusComment);
        JsonObject userTechInfo = new JsonObject();
        userTechInfo.addProperty("tel400", mSeed.tel400);
        User tech = order.techId == null ? null : mUsers.get(order.techId);
        userTechInfo.addProperty("freeTel", tech == null ? "" : tech.tech.freeTel);
        answer.add("userTechInfo", userTechInfo);
        JsonArray complaints = new JsonArray();
        for (Complaint complaint : mComplaints) {
            if (complaint.orderNo.equals(order.orderNo)) {
                complaints.add(BackendServer.tree(complaint));
            }
        }
        answer.add("complaints", complaints);
        return ok(answer);
    }

    private JsonObject setAmount(User tech, JsonObject data, int fromState, String title) {
        Order order = techOrder(tech, data);
        Float amount = decimal(data, "amount");
        if (amount == null || amount <= 0) {
            throw new Fail(VALIDATE, "请输入正确的金额");
        }
        requireState(order, fromState);
        order.amount = amount;
        order.state = 5;
        message(0, title, "您的" + kind(order) + "订单（" + order.orderNo + "）报价为" + amount + "元，请付款。");
        return ok(null);
    }

    private JsonObject customerCancel(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 0, 5, 7);
        order.state = 8;
        if (order.techId != null) {
            message(1, "订单已取消", "用户取消了" + kind(order) + "订单（" + order.orderNo + "）。");
        }
        return ok(null);
    }

    private JsonObject techCancel(User tech, JsonObject data) {
        Order order = techOrder(tech, data);
        requireState(order, 0, 5);
        order.state = 8;
        message(0, "订单已取消", "技师取消了您的" + kind(order) + "订单（" + order.orderNo + "）。");
        return ok(null);
    }

    private JsonObject alipay(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 5);
        String info = "out_trade_no=" + order.orderNo + "&total_amount=" + order.amount + "&subject=" + kind(order);
        return ok(new JsonPrimitive(info + "&sign=" + md5(info)));
    }

    private JsonObject weixin(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 5);
        JsonObject answer = new JsonObject();
        answer.addProperty("appid", "wx_stub");
        answer.addProperty("partnerid", "1900000000");
        answer.addProperty("prepayid", "wx" + order.orderNo);
        answer.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("sign", md5(order.orderNo + order.amount).toUpperCase(Locale.US));
        return ok(answer);
    }

    private JsonObject payOrder(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 5);
        order.state = 6;
        Bill bill = new Bill();
        bill.techId = order.techId;
        bill.id = mBills.size() + 1;
        bill.orderNo = order.orderNo;
        bill.amount = order.amount;
        bill.createdDtm = order.createdDtm;
        bill.payDtm = time(System.currentTimeMillis());
        bill.userCommon = kind(order) + " " + order.cusName;
        mBills.add(bill);
        message(1, "订单已付款", "用户已支付" + kind(order) + "订单（" + order.orderNo + "）" + order.amount + "元。");
        return ok(null);
    }

    private JsonObject completeOrder(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 6);
        order.state = 9;
        customer.orderCount++;
        User tech = mUsers.get(order.techId);
        if (tech != null) {
            tech.orderCount++;
        }
        addPoints(customer, order.amount == null ? 0 : order.amount.intValue(), "完成订单" + order.orderNo);
        message(1, "订单已完成", "用户确认完成了" + kind(order) + "订单（" + order.orderNo + "）。");
        return ok(null);
    }

    private JsonObject commentOrder(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 9);
        if (order.star != null) {
            throw new Fail(SERVICE, "该订单已评价");
        }
        Float rating = decimal(data, "rating");
        if (rating == null || rating < 1 || rating > 5) {
            throw new Fail(VALIDATE, "请选择评分");
        }
        order.star = rating;
        order.comment = nonNull(string(data, "content"));
        order.commentDtm = time(System.currentTimeMillis());
        message(1, "新的评价", "用户评价了" + kind(order) + "订单（" + order.orderNo + "）：" + rating + "星。");
        return ok(null);
    }

    private JsonObject complainOrder(User customer, JsonObject data) {
        Order order = customerOrder(customer, data);
        requireState(order, 6, 9);
        int type = integer(data, "type", -1);
        if (type < 1 || type > mSeed.complaints.size()) {
            throw new Fail(VALIDATE, "请选择投诉类型");
        }
        Complaint complaint = new Complaint();
        complaint.customerId = customer.userId;
        complaint.techId = order.techId == null ? 0 : Integer.parseInt(order.techId);
        complaint.techName = order.techName;
        complaint.createdDtm = time(System.currentTimeMillis());
        complaint.typeId = type;
        complaint.content = required(data, "content", "请输入投诉内容");
        complaint.orderNo = order.orderNo;
        mComplaints.add(complaint);
        customer.complaintCount++;
        return ok(null);
    }

    private JsonObject myComplaints(User customer, JsonObject data) {
        List<Complaint> list = new ArrayList<>();
        for (Complaint complaint : mComplaints) {
            if (complaint.customerId.equals(customer.userId)) {
                list.add(0, complaint);
            }
        }
        return page(list, pageNo(data));
    }

    private Order order(JsonObject data) {
        Order order = findOrder(string(data, "orderNo"));
        if (order == null) {
            throw new Fail(SERVICE, "订单不存在");
        }
        return order;
    }

    private Order findOrder(String orderNo) {
        for (Order order : mOrders) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    private Order customerOrder(User customer, JsonObject data) {
        Order order = order(data);
        if (!customer.userId.equals(order.customerId)) {
            throw new Fail(SERVICE, "订单不存在");
        }
        return order;
    }

    private Order techOrder(User tech, JsonObject data) {
        Order order = order(data);
        if (!tech.userId.equals(order.techId)) {
            throw new Fail(SERVICE, "订单不存在");
        }
        return order;
    }

    private static void requireState(Order order, int... states) {
        for (int state : states) {
            if (order.state == state) {
                return;
            }
        }
        throw new Fail(SERVICE, "订单状态已变更，无法进行该操作");
    }

    // ------------------------------------------------------------------ messages and records

    /** A message to every user of one side (0 customers, 1 technicians), each newer than the last. */
    private void message(int type, String title, String text) {
        long now = Math.max(System.currentTimeMillis() / 1000 * 1000, mLastMessageTime + 1000);
        mLastMessageTime = now;
        Message message = new Message();
        message.id = mMessages.size() + 1;
        message.type = type;
        message.title = title;
        message.message = text;
        message.publishDtm = time(now);
        mMessages.add(message);
    }

    private JsonObject messages(JsonObject data) {
        String date = string(data, "date");
        Integer type = optionalInteger(data, "type");
        List<JsonObject> list = new ArrayList<>();
        for (Message message : mMessages) {
            if ((type == null || message.type == type) && (date == null || message.publishDtm.compareTo(date) > 0)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", message.id);
                item.addProperty("title", message.title);
                item.addProperty("message", message.message);
                item.addProperty("publishDtm", message.publishDtm);
                item.addProperty("action", message.action);
                list.add(item);
            }
        }
        return list(list);
    }

    private void addPoints(User user, int points, String comment) {
        user.point += points;
        Point point = new Point();
        point.userId = user.userId;
        point.modifyPoint = points;
        point.restPoint = user.point;
        point.comment = comment;
        point.modifyDtm = time(System.currentTimeMillis());
        mPoints.add(point);
    }

    private JsonObject points(User user, JsonObject data) {
        List<Point> list = new ArrayList<>();
        for (Point point : mPoints) {
            if (point.userId.equals(user.userId)) {
                list.add(0, point);
            }
        }
        return page(list, pageNo(data));
    }

    private JsonObject bills(User tech, JsonObject data) {
        List<Bill> list = new ArrayList<>();
        for (Bill bill : mBills) {
            if (tech.userId.equals(bill.techId)) {
                list.add(0, bill);
            }
        }
        return page(list, pageNo(data));
    }

    private JsonObject setAlipayNo(User user, JsonObject data) {
        String alipayNo = required(data, "alipayNo", "请输入支付宝账号");
        user.tech.valiAlipayNo = alipayNo;
        user.tech.checkAmount = (1 + mRandom.nextInt(99)) / 100f;
        System.out.println("[支付宝] 向 " + alipayNo + " 打入验证金额 " + user.tech.checkAmount + " 元");
        return ok(null);
    }

    private JsonObject validateAlipayNo(User user, JsonObject data) {
        Tech tech = user.tech;
        String alipayNo = required(data, "alipayNo", "请输入支付宝账号");
        Float amount = decimal(data, "amount");
        if (!alipayNo.equals(tech.valiAlipayNo) || tech.checkAmount == null) {
            throw new Fail(SERVICE, "请先绑定该支付宝账号");
        }
        if (amount == null || Math.abs(amount - tech.checkAmount) > 0.001) {
            throw new Fail(VALIDATE, "打入金额不正确");
        }
        tech.alipayNo = alipayNo;
        tech.valiAlipayNo = null;
        tech.checkAmount = null;
        return ok(null);
    }

    // ------------------------------------------------------------------ uploads

    /** A new key and its upload token in Qiniu's form: access key, signature, encoded put policy. */
    private JsonObject uploadToken() {
        String key = "img_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "piano:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String encodedPolicy = base64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        // The signature is a Base64 MD5 of the policy and a random number. Qiniu instead signs the
        // encoded policy with HMAC-SHA1 under the account's secret key.
        String sign = base64.encodeToString(md5(encodedPolicy + mRandom.nextLong()).getBytes(StandardCharsets.UTF_8));
        String token = "stub:" + sign + ":" + encodedPolicy;
        mUploadTokens.put(token, key);
        JsonObject answer = new JsonObject();
        answer.addProperty("imgName", key);
        answer.addProperty("token", token);
        return ok(answer);
    }

    /** Stores an uploaded file when the token was made for its key; answers its hash, or null. */
    synchronized String upload(String token, String key, byte[] file) {
        // The token is only looked up, and its policy's deadline is never checked. Qiniu refuses
        // an upload once the deadline in the put policy has passed.
        if (key == null || !key.equals(mUploadTokens.get(token))) {
            return null;
        }
        mFiles.put(key, file);
        try {
            // The hash is the file's SHA-1 in hexadecimal. Qiniu's hash is its own etag, encoded
            // in URL-safe Base64.
            return new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(file)).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized byte[] file(String key) {
        return mFiles.get(key);
    }

    private String uploadedUrl(JsonObject data) {
        String url = uploadedUrl(string(data, "imgName"));
        if (url == null) {
            throw new Fail(VALIDATE, "请先上传图片");
        }
        return url;
    }

    private String uploadedUrl(String key) {
        if (key == null || !mFiles.containsKey(key)) {
            if (key != null) {
                throw new Fail(VALIDATE, "图片上传失败，请重新上传");
            }
            return null;
        }
        return mServer.fileUrl(key);
    }

    // ------------------------------------------------------------------ helpers

    private Area area(int id) {
        for (Area area : mSeed.areas) {
            if (area.id == id) {
                return area;
            }
        }
        return null;
    }

    private Instrument instrument(int id) {
        for (Instrument instrument : mSeed.instruments) {
            if (instrument.id == id) {
                return instrument;
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", 1);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject list(List<?> items) {
        return page(items, 1, Integer.MAX_VALUE);
    }

    private static JsonObject page(List<?> items, int pageNo) {
        return page(items, pageNo, PAGE_SIZE);
    }

    private static JsonObject page(List<?> items, int pageNo, int pageSize) {
        int page = Math.max(1, pageNo);
        int from = (int) Math.min(items.size(), (long) (page - 1) * pageSize);
        int to = (int) Math.min(items.size(), (long) from + pageSize);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", pageSize == Integer.MAX_VALUE ? items.size() : pageSize);
        pageInfo.addProperty("total", items.size());
        pageInfo.addProperty("hasNext", to < items.size() ? 1 : 0);
        pageInfo.addProperty("hasPrev", page > 1 ? 1 : 0);
        JsonObject answer = ok(null);
        answer.add("list", BackendServer.tree(items.subList(from, to)));
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    private static int pageNo(JsonObject data) {
        return integer(data, "pageNo", 1);
    }

    private static String string(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String required(JsonObject data, String key, String message) {
        String value = string(data, key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(VALIDATE, message);
        }
        return value;
    }

    private static int integer(JsonObject data, String key, int otherwise) {
        Integer value = optionalInteger(data, key);
        return value == null ? otherwise : value;
    }

    private static Integer optionalInteger(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? null : (int) element.getAsDouble();
    }

    private static Float decimal(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsFloat();
    }

    private static JsonObject object(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject data, String key) {
        JsonElement element = data.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private static String orElse(String value, String otherwise) {
        return value == null ? otherwise : value;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
