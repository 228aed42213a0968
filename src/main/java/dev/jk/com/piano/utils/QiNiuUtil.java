/*
 * Uploads files to Qiniu storage in two steps. qiniuTokenrequest asks the app's HTTP layer for an
 * upload token and keeps a successful answer in the static mQiniuTokenResEntity. Either
 * uploadNoConfig overload then clears that field and sends the file through one shared
 * UploadManager, which is built lazily. The completion handler reduces Qiniu's response to a plain
 * success or failure call on the caller's listener. mQiniuTokenResEntity is null until a token
 * request succeeds, and it is null again after any upload call.
 */
package dev.jk.com.piano.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;

import dev.jk.com.piano.common.QiniuTokenReqEntity;
import dev.jk.com.piano.common.QiniuTokenResEntity;
import dev.jk.com.piano.http.HttpRequestManager;
import dev.jk.com.piano.http.MobileListWithObjectResponse;
import dev.jk.com.piano.http.OnResponseListener;
import dev.jk.com.piano.http.TokenDeadlineHandler;

/**
 * 七牛图片上传：先取上传凭证，再按凭证中的文件名上传。上传地址取系统属性piano.upload。
 */
public class QiNiuUtil {

    /** 最近一次取得、尚未用过的上传凭证和文件名 */
    public static QiniuTokenResEntity mQiniuTokenResEntity;

    /**
     * Built by uploadManager() on the first upload, then reused by every later upload for the life
     * of the process.
     */
    private static UploadManager mUploadManager;

    public interface QinniuUploadListener {
        void onSuccess();

        void onFail();
    }

    /**
     * 获取上传凭证，结果存入mQiniuTokenResEntity
     */
    public static void qiniuTokenrequest(Context context) {
        QiniuTokenReqEntity qiniuTokenReqEntity = new QiniuTokenReqEntity();
        // mType carries the full generic response type, which erasure would otherwise lose. The
        // listener below is typed on the inner QiniuTokenResEntity only.
        qiniuTokenReqEntity.mType = new TypeToken<MobileListWithObjectResponse<QiniuTokenResEntity>>() {
        }.getType();
        HttpRequestManager.getHttpRequestManager().request(qiniuTokenReqEntity, new OnResponseListener<QiniuTokenResEntity>(context) {
            @Override
            public void onRequestObjectSuccess(QiniuTokenResEntity obj) {
                super.onRequestObjectSuccess(obj);
                // Only a successful answer replaces the field. On failure it keeps its previous
                // value, which may be null.
                mQiniuTokenResEntity = obj;
            }
        }, new TokenDeadlineHandler(context));
    }

    public static void uploadNoConfig(File file, String key, String token, final QinniuUploadListener listener) {
        mQiniuTokenResEntity = null; // 凭证用过即弃，其文件名不再复用
        // The trailing null passes no extra upload options.
        uploadManager().put(file, key, token, handler(listener), null);
    }

    public static void uploadNoConfig(String filePath, String key, String token, final QinniuUploadListener listener) {
        mQiniuTokenResEntity = null; // 凭证用过即弃，其文件名不再复用
        uploadManager().put(filePath, key, token, handler(listener), null);
    }

    /** 回调在主线程 */
    private static UpCompletionHandler handler(final QinniuUploadListener listener) {
        return new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only the status in info decides the outcome. The key and the JSON body are not
                // passed on, so the listener learns nothing beyond success or failure.
                if (info.isOK()) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        };
    }

    /**
     * Synchronized so that two first uploads on different threads still build only one manager.
     */
    private static synchronized UploadManager uploadManager() {
        if (mUploadManager == null) {
            // The property is read only once, on the first upload. Later changes have no effect
            // because the manager is cached.
            String host = System.getProperty("piano.upload");
            if (host == null) {
                mUploadManager = new UploadManager();
            } else {
                mUploadManager = new UploadManager(new Configuration.Builder()
                        .useHttps(host.startsWith("https://"))
                        .zone(new FixedZone(new String[]{host.replaceFirst("^https?://", "")}))
                        .build());
            }
        }
        return mUploadManager;
    }
}
