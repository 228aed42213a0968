/*
 * Stores app settings, login tokens, the signed-in user's JSON and a registration draft in one
 * private SharedPreferences file, with a static setter and getter for each value. init() must run
 * once before any other method, because every accessor dereferences the static preferences and
 * editor fields that only the constructor assigns; calling one earlier throws
 * NullPointerException. Each persisting setter stages its change on the single shared editor and
 * commits at once, so the value is written to disk before the setter returns. Getters fall back to
 * a fixed default when a key is absent, and DeleteRegister wipes the whole registration draft in
 * one commit.
 */
package dev.jk.com.piano.config;

import android.content.Context;
import android.content.SharedPreferences;

import dev.jk.com.piano.application.ApplicationApp;

@SuppressWarnings("ALL")
public class SharePreferencesManager {
    /**
     * Name of the preferences file; it is opened with MODE_PRIVATE, so only this app can read it.
     */
    private static final String PREFERENCES_NAME = "saveInfo";
    /**
     * Stays null until init has run, and init checks it to decide whether setup is still needed.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Holds the one instance init creates; the constructor is used only to fill the static fields,
     * since every public method is static.
     */
    private static SharePreferencesManager mSharePreferencesManager;
    /**
     * A single editor reused by every setter; because each setter commits right after its put or
     * remove, no staged change is left behind for a later commit to pick up.
     */
    private static SharedPreferences.Editor mEditor;
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String FIRST_START = "first_start";
    private static final String USER_TYPE = "user_type";
    private static final String USER_INFO = "user_info";
    /**
     * Keys ending in _REGISTER make up the registration draft, and DeleteRegister removes them
     * together.
     */
    private static final String NAME_REGISTER = "name_register";
    private static final String SEX_REGISTER = "sex_register";
    private static final String TELEPHONE_REGISTER = "telephone_register";
    private static final String VERIFY_CODE_REGISTER = "verify_code_register";
    private static final String VERIFY_TOKEN_REGISTER = "verify_token_register";
    private static final String PWD_REGISTER = "pwd_register";
    private static final String PWD_REGISTER_AGAIN = "pwd_register_again";
    private static final String REAL_NAME_REGISTER = "real_name_register";
    private static final String WORKPLACE_REGISTER = "workplace_register";
    private static final String WORK_AREA_ID_REGISTER = "work_area_id_register";
    private static final String WORK_ADDRESS_REGISTER = "work_address_register";
    private static final String WORK_PROVINCE_REGISTER = "work_province_register";
    private static final String WORK_CITY_REGISTER = "work_city_register";
    private static final String CARD_IMG_REGISTER = "card_img_register";
    private static final String CERTIFICATE_REGISTER = "certificate_register";
    private static final String SHOW_CARD_IMG_REGISTER = "show_card_img_register";
    private static final String SHOW_CERTIFICATE_REGISTER = "show_certificate_register";
    private static final String INTRODUCE_REGISTER = "introduce_register";
    /**
     * Address keys; the FROM_ keys below form a second, parallel set with the same getter defaults
     * ("" for text, -1 for the area id).
     */
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String NAME = "name";
    private static final String DETAIL_ADDRESS = "detail_address";
    private static final String FROM_PROVINCE = "from_province";
    private static final String FROM_CITY = "from_city";
    private static final String FROM_DETAIL_ADDRESS = "from_detail_address";
    private static final String AREA_ID = "area_id";
    private static final String FROM_AREA_ID = "from_area_id";
    private static final String IS_ALL = "is_all";
    private static final String IS_CARRY = "is_carry";
    private static final String IS_AUDIT = "is_audit";
    private static final String AUDIT_RES = "audit_res";
    private static final String LAST_MESSAGE_DATE = "last_message_date";
    // 注册密码只留在内存中，不写入偏好文件
    private static String mRegisterPwd = "";
    private static String mRegisterPwdAgain = "";

    /**
     * Private, so instances come only from init; building one assigns the static preferences and
     * editor as a side effect.
     */
    private SharePreferencesManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized, so two threads calling it at the same time still create only one instance;
     * once mSharedPreferences is set, later calls do nothing. It takes its Context from
     * ApplicationApp, which must already be available.
     */
    public static synchronized void init() {
        if (mSharedPreferences == null) {
            mSharePreferencesManager = new SharePreferencesManager(ApplicationApp.getApplicationApp());
        }
    }

    public static void setIsFirstStart(boolean isFirstStart) {
        mEditor.putBoolean(FIRST_START, isFirstStart);
        mEditor.commit();
    }

    /**
     * Defaults to true, so a fresh install or cleared app data reports a first start until
     * setIsFirstStart(false) has been stored.
     */
    public static boolean getIsFirstStart() {
        return mSharedPreferences.getBoolean(FIRST_START, true);
    }

    public static void setAccessToken(String access_token) {
        mEditor.putString(ACCESS_TOKEN, access_token);
        mEditor.commit();
    }

    /**
     * Reads the value saved by setAccessToken and returns "" when none is stored, so callers test
     * for an empty string rather than null.
     */
    public static String getToken() {
        return mSharedPreferences.getString(ACCESS_TOKEN, "");
    }

    public static void setRefreshToken(String refresh_token) {
        mEditor.putString(REFRESH_TOKEN, refresh_token);
        mEditor.commit();
    }

    public static String getRefreshToken() {
        return mSharedPreferences.getString(REFRESH_TOKEN, "");
    }

    public static void setUserType(int userType) {
        mEditor.putInt(USER_TYPE, userType);
        mEditor.commit();
    }

    /**
     * Returns -1 when no user type has been stored.
     */
    public static int getUserType() {
        return mSharedPreferences.getInt(USER_TYPE, -1);
    }

    public static void setCurrentUserInfo(String jsonObject) {
        mEditor.putString(USER_INFO, jsonObject);
        mEditor.commit();
    }

    /**
     * Removes the key instead of writing an empty value, so getCurrentUserInfo goes back to
     * returning null.
     */
    public static void removeCurrentUserInfo() {
        mEditor.remove(USER_INFO);
        mEditor.commit();
    }

    /**
     * Unlike most string getters here, returns null when absent, which lets callers tell "no user
     * saved" apart from a stored empty string.
     */
    public static String getCurrentUserInfo() {
        return mSharedPreferences.getString(USER_INFO, null);
    }

    public static void setRegisterName(String registerName) {
        mEditor.putString(NAME_REGISTER, registerName);
        mEditor.commit();
    }

    public static String getRegisterName() {
        return mSharedPreferences.getString(NAME_REGISTER, "");
    }

    public static void setRegisterSex(int registerSex) {
        mEditor.putInt(SEX_REGISTER, registerSex);
        mEditor.commit();
    }

    /**
     * Defaults to 0 when unset, so an unset value cannot be told apart from a stored 0.
     */
    public static int getRegisterSex() {
        return mSharedPreferences.getInt(SEX_REGISTER, 0);
    }

    public static void setRegisterPhone(String registerPhone) {
        mEditor.putString(TELEPHONE_REGISTER, registerPhone);
        mEditor.commit();
    }

    public static String getRegisterPhone() {
        return mSharedPreferences.getString(TELEPHONE_REGISTER, "");
    }

    /**
     * Only updates the static field, so the value lasts as long as the process and is reset to ""
     * by DeleteRegister.
     */
    public static void setRegisterPwd(String registerPwd) {
        mRegisterPwd = registerPwd;
    }

    public static String getRegisterPwd() {
        return mRegisterPwd;
    }

    public static void setRegisterPwdAgain(String registerPwdAgain) {
        mRegisterPwdAgain = registerPwdAgain;
    }

    public static String getRegisterPwdAgain() {
        return mRegisterPwdAgain;
    }

    public static void setRegisterVerifyCode(String registerVerifyCode) {
        mEditor.putString(VERIFY_CODE_REGISTER, registerVerifyCode);
        mEditor.commit();
    }

    public static String getRegisterVerifyCode() {
        return mSharedPreferences.getString(VERIFY_CODE_REGISTER, "");
    }

    public static void setRegisterVerifyToken(String verifyToken) {
        mEditor.putString(VERIFY_TOKEN_REGISTER, verifyToken);
        mEditor.commit();
    }

    public static String getRegisterVerifyToken() {
        return mSharedPreferences.getString(VERIFY_TOKEN_REGISTER, "");
    }

    public static void setRegisterRealName(String registerRealName) {
        mEditor.putString(REAL_NAME_REGISTER, registerRealName);
        mEditor.commit();
    }

    public static String getRegisterRealName() {
        return mSharedPreferences.getString(REAL_NAME_REGISTER, "");
    }

    public static void setRegisterWorkPlace(String registerWorkPlace) {
        mEditor.putString(WORKPLACE_REGISTER, registerWorkPlace);
        mEditor.commit();
    }

    public static String getRegisterWorkPlace() {
        return mSharedPreferences.getString(WORKPLACE_REGISTER, "");
    }

    public static void setRegisterAreaId(int registerAreaId) {
        mEditor.putInt(WORK_AREA_ID_REGISTER, registerAreaId);
        mEditor.commit();
    }

    /**
     * Returns -1 when no area id has been stored, the same default as getAreaId and getFromAreaId.
     */
    public static int getRegisterAreaId() {
        return mSharedPreferences.getInt(WORK_AREA_ID_REGISTER, -1);
    }

    public static void setRegisterWorkAddress(String registerWorkAddress) {
        mEditor.putString(WORK_ADDRESS_REGISTER, registerWorkAddress);
        mEditor.commit();
    }

    public static String getRegisterWorkAddress() {
        return mSharedPreferences.getString(WORK_ADDRESS_REGISTER, "");
    }

    public static void setRegisterWorkProvince(String registerWorkProvince) {
        mEditor.putString(WORK_PROVINCE_REGISTER, registerWorkProvince);
        mEditor.commit();
    }

    public static String getRegisterWorkProvince() {
        return mSharedPreferences.getString(WORK_PROVINCE_REGISTER, "");
    }

    public static void setRegisterWorkCity(String registerWorkCity) {
        mEditor.putString(WORK_CITY_REGISTER, registerWorkCity);
        mEditor.commit();
    }

    public static String getRegisterWorkCity() {
        return mSharedPreferences.getString(WORK_CITY_REGISTER, "");
    }

    /**
     * The card image and the value set by setRegisterShowIDCardImage live under separate keys;
     * neither is derived from the other here.
     */
    public static void setRegisterIDCardImage(String id_card_image) {
        mEditor.putString(CARD_IMG_REGISTER, id_card_image);
        mEditor.commit();
    }

    public static String getRegisterIDCardImage() {
        return mSharedPreferences.getString(CARD_IMG_REGISTER, "");
    }

    public static void setRegisterCertificationImg(String registerCertificationImg) {
        mEditor.putString(CERTIFICATE_REGISTER, registerCertificationImg);
        mEditor.commit();
    }

    public static String getRegisterCertificationImg() {
        return mSharedPreferences.getString(CERTIFICATE_REGISTER, "");
    }

    public static void setRegisterShowIDCardImage(String showIDCardImage) {
        mEditor.putString(SHOW_CARD_IMG_REGISTER, showIDCardImage);
        mEditor.commit();
    }

    public static String getRegisterShowIDCardImage() {
        return mSharedPreferences.getString(SHOW_CARD_IMG_REGISTER, "");
    }

    public static void setRegisterShowCertificationImg(String showCertificationImg) {
        mEditor.putString(SHOW_CERTIFICATE_REGISTER, showCertificationImg);
        mEditor.commit();
    }

    public static String getRegisterShowCertificationImg() {
        return mSharedPreferences.getString(SHOW_CERTIFICATE_REGISTER, "");
    }

    public static void setRegisterIntroduce(String registerIntroduce) {
        mEditor.putString(INTRODUCE_REGISTER, registerIntroduce);
        mEditor.commit();
    }

    public static String getRegisterIntroduce() {
        return mSharedPreferences.getString(INTRODUCE_REGISTER, "");
    }

    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void setIsAll(Boolean isAll) {
        mEditor.putBoolean(IS_ALL, isAll);
        mEditor.commit();
    }

    public static boolean getIsAll() {
        return mSharedPreferences.getBoolean(IS_ALL, false);
    }

    /**
     * Follows the same unboxing rule as setIsAll, and its getter also defaults to false.
     */
    public static void setIsCarry(Boolean isCarry) {
        mEditor.putBoolean(IS_CARRY, isCarry);
        mEditor.commit();
    }

    public static boolean getIsCarry() {
        return mSharedPreferences.getBoolean(IS_CARRY, false);
    }

    public static void setProvince(String province) {
        mEditor.putString(PROVINCE, province);
        mEditor.commit();
    }

    public static String getProvince() {
        return mSharedPreferences.getString(PROVINCE, "");
    }

    public static void setCity(String city) {
        mEditor.putString(CITY, city);
        mEditor.commit();
    }

    public static String getCity() {
        return mSharedPreferences.getString(CITY, "");
    }

    public static void setAddressDetail(String addressDetail) {
        mEditor.putString(DETAIL_ADDRESS, addressDetail);
        mEditor.commit();
    }

    public static String getAddressDetail() {
        return mSharedPreferences.getString(DETAIL_ADDRESS, "");
    }

    /**
     * Writes only the area id; province, city and detail address are stored by their own setters
     * and are not kept in step here.
     */
    public static void setAreaId(int areaId) {
        mEditor.putInt(AREA_ID, areaId);
        mEditor.commit();
    }

    public static int getAreaId() {
        return mSharedPreferences.getInt(AREA_ID, -1);
    }

    public static void setFromProvince(String fromProvince) {
        mEditor.putString(FROM_PROVINCE, fromProvince);
        mEditor.commit();
    }

    public static String getFromProvince() {
        return mSharedPreferences.getString(FROM_PROVINCE, "");
    }

    public static void setFromCity(String fromCity) {
        mEditor.putString(FROM_CITY, fromCity);
        mEditor.commit();
    }

    public static String getFromCity() {
        return mSharedPreferences.getString(FROM_CITY, "");
    }

    public static void setFromAddressDetail(String fromAddressDetail) {
        mEditor.putString(FROM_DETAIL_ADDRESS, fromAddressDetail);
        mEditor.commit();
    }

    public static String getFromAddressDetail() {
        return mSharedPreferences.getString(FROM_DETAIL_ADDRESS, "");
    }

    public static void setFromAreaId(int fromAreaId) {
        mEditor.putInt(FROM_AREA_ID, fromAreaId);
        mEditor.commit();
    }

    public static int getFromAreaId() {
        return mSharedPreferences.getInt(FROM_AREA_ID, -1);
    }

    public static void setLastMessageDate(String lastMessageDate) {
        mEditor.putString(LAST_MESSAGE_DATE, lastMessageDate);
        mEditor.commit();
    }

    /**
     * Returns null, not "", when no date has been stored.
     */
    public static String getLastMessageDate() {
        return mSharedPreferences.getString(LAST_MESSAGE_DATE, null);
    }

    /**
     * Stages removal of every registration-draft key on the shared editor and commits once, so the
     * draft keys disappear together; it also resets both in-memory passwords to "". Tokens, user
     * info, user type and the address keys are left untouched.
     */
    public static void DeleteRegister() {
        mEditor.remove(NAME_REGISTER);
        mEditor.remove(PWD_REGISTER);
        mEditor.remove(PWD_REGISTER_AGAIN);
        mRegisterPwd = "";
        mRegisterPwdAgain = "";
        mEditor.remove(TELEPHONE_REGISTER);
        mEditor.remove(WORK_AREA_ID_REGISTER);
        mEditor.remove(WORKPLACE_REGISTER);
        mEditor.remove(WORK_PROVINCE_REGISTER);
        mEditor.remove(WORK_CITY_REGISTER);
        mEditor.remove(WORK_ADDRESS_REGISTER);
        mEditor.remove(REAL_NAME_REGISTER);
        mEditor.remove(CARD_IMG_REGISTER);
        mEditor.remove(CERTIFICATE_REGISTER);
        mEditor.remove(SHOW_CARD_IMG_REGISTER);
        mEditor.remove(SHOW_CERTIFICATE_REGISTER);
        mEditor.remove(INTRODUCE_REGISTER);
        mEditor.remove(VERIFY_CODE_REGISTER);
        mEditor.remove(VERIFY_TOKEN_REGISTER);
        mEditor.commit();
    }


}
