/*
 * Keeps one process-wide list of open screens so they can be finished by class or all at once.
 * Screens join with pushActivity and leave with popActivity, while popActivityByClass and
 * popAllActivity call finish on the matching screens and drop them from the list. The list is a
 * plain ArrayList, and only getActivityManager is synchronized.
 */
package dev.jk.com.piano.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理打开的界面，可按类关闭或全部关闭
 */
public class ActivityManager {

    /**
     * Created lazily on the first getActivityManager call and then shared.
     */
    private static ActivityManager mActivityManager;
    private final List<Activity> mActivityStack = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getActivityManager() {
        if (mActivityManager == null) {
            mActivityManager = new ActivityManager();
        }
        return mActivityManager;
    }

    /**
     * 记录一个界面；已记录的不再重复记录
     */
    public void pushActivity(Activity activity) {
        // contains uses equals, so pushing the same instance twice keeps a single entry.
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 移除一个已销毁的界面
     */
    public void popActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 关闭某一类的全部界面
     */
    public void popActivityByClass(Class<?> cls) {
        // An explicit iterator lets entries be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match, so instances of subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * 关闭全部界面
     */
    public void popAllActivity() {
        // Loops over a copy, so any change to the list while screens are finishing cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
