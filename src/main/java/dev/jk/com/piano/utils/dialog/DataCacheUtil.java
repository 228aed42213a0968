/*
 * Keeps one shared instance bound to the DataCache folder inside the app's cache directory, and
 * creates that folder when the instance is built.
 */
package dev.jk.com.piano.utils.dialog;

import android.content.Context;

import java.io.File;

/**
 * 数据缓存目录（应用缓存目录下的DataCache）
 */
public class DataCacheUtil {

    private static DataCacheUtil mDataCacheUtil;
    private final File mCacheDir;

    private DataCacheUtil(File cacheDir) {
        mCacheDir = cacheDir;
        // Does nothing when the folder already exists.
        mCacheDir.mkdirs();
    }

    public static synchronized DataCacheUtil get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "DataCache");
        // The instance is rebuilt whenever the given context reports a different cache directory.
        // The returned instance therefore always matches the latest caller's folder.
        if (mDataCacheUtil == null || !mDataCacheUtil.mCacheDir.equals(cacheDir)) {
            mDataCacheUtil = new DataCacheUtil(cacheDir);
        }
        return mDataCacheUtil;
    }
}
