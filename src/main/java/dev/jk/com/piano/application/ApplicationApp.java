/*
 * Starts the app: on create it clears the cached profiles, initialises SharePreferencesManager and
 * then ActiveAndroid, and keeps itself in a static field for getApplicationApp. The user and
 * technician profiles are cached in public static fields. They are filled lazily from the JSON
 * saved in preferences, and the saved user type decides which one: 0 reads a user profile, 1 a
 * technician profile.
 */
package dev.jk.com.piano.application;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import dev.jk.com.piano.config.SharePreferencesManager;
import dev.jk.com.piano.http.BaseEntity;
import dev.jk.com.piano.technician.entity.response.TechnicianInfoResEntity;
import dev.jk.com.piano.user.entity.response.UserInfoResEntity;

/**
 * 应用入口：初始化本地存储与数据库，缓存当前登录的用户或技师资料
 */
public class ApplicationApp extends Application {

    private static ApplicationApp mApplicationApp;

    /** 当前登录的用户资料 */
    public static UserInfoResEntity mUserInfoResEntity;
    /** 当前登录的技师资料 */
    public static TechnicianInfoResEntity mTechnicianInfoResEntity;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationApp = this;
        // Reset so the getters read profiles from preferences after each process start.
        mUserInfoResEntity = null;
        mTechnicianInfoResEntity = null;
        // Preferences are set up before the database and before any profile getter reads the saved
        // type.
        SharePreferencesManager.init();
        ActiveAndroid.initialize(this);
    }

    public static ApplicationApp getApplicationApp() {
        return mApplicationApp;
    }

    /**
     * 当前用户资料；未缓存时读取本地保存的资料（用户类型为0时）
     */
    public static UserInfoResEntity getCurrentUserInfo() {
        // Returns null when nothing is cached and the saved type isn't 0. Once a profile is
        // cached, the type is not checked again.
        if (mUserInfoResEntity == null && SharePreferencesManager.getUserType() == 0) {
            mUserInfoResEntity = BaseEntity.gson.fromJson(SharePreferencesManager.getCurrentUserInfo(), UserInfoResEntity.class);
        }
        return mUserInfoResEntity;
    }

    /**
     * 当前技师资料；未缓存时读取本地保存的资料（用户类型为1时）
     */
    public static TechnicianInfoResEntity getCurrentTechnician() {
        if (mTechnicianInfoResEntity == null && SharePreferencesManager.getUserType() == 1) {
            // Both getters parse the same stored JSON string; only the target class differs.
            mTechnicianInfoResEntity = BaseEntity.gson.fromJson(SharePreferencesManager.getCurrentUserInfo(), TechnicianInfoResEntity.class);
        }
        return mTechnicianInfoResEntity;
    }
}
