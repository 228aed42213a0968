/*
 * Sends form-encoded POST requests through one shared Volley queue and turns each reply into
 * callbacks on an OnResponseListener. Each call creates a Handler on the calling thread. A pooled
 * worker thread then posts a delayed timeout message to that Handler and queues the request. The
 * response and error listeners remove that message before they report, so onRequestTimeOut fires
 * only when no handled reply arrives first. request parses the whole reply into one typed
 * envelope, while requestWithObj walks a JSON tree field by field. On a failed stat, both hand the
 * reply's code to TokenDeadlineHandler.
 */
package dev.jk.com.piano.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.jk.com.piano.application.ApplicationApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description:http请求管理器（单例模式）
 */
public class HttpRequestManager {

    private static final String TAG = "HttpRequestManager";

    /**
     * Created on the first call to getHttpRequestManager, with no locking, and kept for the life
     * of the process.
     */
    private static HttpRequestManager httpRequestManager;//http请求管理器单例
    /**
     * Static and shared by every request, so requests from all screens go through one Volley
     * queue.
     */
    private static RequestQueue mRequestQueue;//http请求队列
    /**
     * These five threads only post the timeout message and queue the request; the network call
     * itself runs on Volley's own threads.
     */
    private final static ExecutorService THREAD_WORKER = Executors.newFixedThreadPool(5);//http请求线程worker

    //网络请求状态码
    private final  int CODE_SUCCESS = 1;//网络请求成功
    private final  int CODE_FAIL = 0;//网络请求出错
    private final int CODE_DATA_FAIL=2;//网络数据出错
    /**
     * CODE_TIMEOUT and CODE_DATA_FAIL are used as Handler message codes, while CODE_SUCCESS is
     * compared with the reply's stat value.
     */
    private final  int CODE_TIMEOUT=3;//网络请求超时

    private HttpRequestManager() {
        // Builds the queue from the context returned by ApplicationApp.getApplicationApp(), so the
        // queue is not tied to any single screen.
        mRequestQueue = getRequestQueue(ApplicationApp.getApplicationApp());
    }

    /**
     * 获取http请求管理器单例
     * @return
     */
    public static HttpRequestManager getHttpRequestManager() {
        if (httpRequestManager == null) {
            httpRequestManager = new HttpRequestManager();
        }
        return httpRequestManager;
    }

    /**
     * 获取http请求队列
     *
     * @param context
     * @return
     */
    public static RequestQueue getRequestQueue(Context context) {
        // Only the first caller's context is used; later calls return the existing queue and
        // ignore their argument.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * 默认请求超时时间时10s
     * @param iBaseRequestEntity
     * @param onRequestListener
     * @param <T>
     */
    public <T> void request(final IBaseRequestEntity iBaseRequestEntity, final OnResponseListener<T> onRequestListener, final TokenDeadlineHandler mTokenDeadlineHandler) {
        // Sends with a 10000 ms timeout only when requestDate() equals BaseEntity.REQUESTDATE.
        // Otherwise nothing is sent and the listener gets no callback at all.
        if (iBaseRequestEntity.requestDate() == BaseEntity.REQUESTDATE) {
            request(iBaseRequestEntity, 10000, onRequestListener, mTokenDeadlineHandler);
        }
    }

    /**
     * http请求List接口实现
     *
     * @param iBaseRequestEntity
     * @param timeOut
     * @param onRequestListener
     * @param <T>
     */
    public <T> void request(final IBaseRequestEntity iBaseRequestEntity, final int timeOut, final OnResponseListener<T> onRequestListener, final TokenDeadlineHandler mTokenDeadlineHandler) {
        // The no-argument Handler binds to the current thread's Looper, so request must be called
        // on a thread that has one, such as the main thread. Timeout callbacks then run on that
        // thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_TIMEOUT:
                        onRequestListener.onRequestTimeOut();
                        break;
                }
            }
        };
        THREAD_WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = CODE_TIMEOUT;
                // The timeout starts when the worker runs, not when the reply is awaited. With
                // timeOut 10000, onRequestTimeOut fires 10 s later unless a listener removes the
                // message first. A reply that arrives after that still triggers its own callbacks.
                mHandler.sendMessageDelayed(msg, timeOut);

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        iBaseRequestEntity.requestUrl(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "response:" + response);
                                final MobileListWithObjectResponse<T> responseObject;
                                try {
                                    // getType() must describe the whole
                                    // MobileListWithObjectResponse envelope. Gson returns null
                                    // rather than throwing for an empty body, which the emptiness
                                    // check below relies on before the object is used.
                                    responseObject = BaseEntity.gson.fromJson(response, iBaseRequestEntity.getType());
                                } catch (JsonParseException e) {
                                    // 不是JSON的响应（如错误页面）按请求失败处理
                                    mHandler.removeMessages(CODE_TIMEOUT);
                                    onRequestListener.onRequestFail();
                                    return;
                                }
                                // An empty body cancels the timeout but calls no listener method,
                                // so the caller receives no callback.
                                if (TextUtils.isEmpty(response)) {
                                    mHandler.removeMessages(CODE_TIMEOUT);
                                } else {
                                	if (CODE_SUCCESS == responseObject.getStat()) {
                                    		mHandler.removeMessages(CODE_TIMEOUT);
                                    		// On success, three callbacks fire in this order:
                                    		// list, object, then object with list. A listener
                                    		// overrides the one that matches its reply, and the
                                    		// others stay as the empty defaults.
                                    		onRequestListener.onRequestListSuccess(responseObject.getList(), responseObject.getPageInfo());
                                        onRequestListener.onRequestObjectSuccess(responseObject.getData());
                                        onRequestListener.onRequestObjectWithListSuccess(responseObject.getData(),responseObject.getList(),responseObject.getPageInfo());
                                    } else {
                                    	mHandler.removeMessages(CODE_TIMEOUT);
                                        // The failure path shows the error messages first and then
                                        // passes the code to the token handler. For TokenError,
                                        // the toast is therefore shown before the login screen
                                        // opens.
                                        onRequestListener.onRequestDataFail(responseObject.getErrorMessages());
                                        Message msg = Message.obtain();
                                        msg.what = CODE_DATA_FAIL;
                                        msg.obj = responseObject;
                                        mHandler.sendMessage(msg);
                                        mTokenDeadlineHandler.onRequestError(responseObject.getCode());
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i(TAG, "请求失败，失败原因------------->" + error.getMessage());
                                // Volley reports network and HTTP errors here; the timeout is
                                // cancelled so the listener gets onRequestFail and not a later
                                // timeout as well.
                                mHandler.removeMessages(CODE_TIMEOUT);
                                onRequestListener.onRequestFail();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley calls getParams when it builds the POST body, so the parameters
                        // are read at send time, not when request was called.
                        Map<String, String> map = iBaseRequestEntity.requestParams();
                        Log.i(TAG, "-------->http请求地址：" + iBaseRequestEntity.requestUrl() + "\n　　请求参数：---> " + map);
                        return map;
                    }
                };
                mRequestQueue.add(stringRequest);
            }
        });
    }


    public <T> void requestWithObj(final IBaseRequestEntity iBaseRequestEntity, final OnResponseListener<T> onRequestListener,final TokenDeadlineHandler mTokenDeadlineHandler) {
        if (iBaseRequestEntity.requestDate() == BaseEntity.REQUESTDATE) {
            // Uses the same requestDate gate and 10000 ms default as request; an unmatched date
            // sends nothing.
            requestWithObj(iBaseRequestEntity, 10000, onRequestListener,mTokenDeadlineHandler);
        }
    }

    /**
     * http请求Obj接口实现
     *
     * @param iBaseRequestEntity
     * @param timeOut
     * @param onRequestListener
     * @param <T>
     */
    public <T> void requestWithObj(final IBaseRequestEntity iBaseRequestEntity, final int timeOut, final OnResponseListener<T> onRequestListener,final TokenDeadlineHandler mTokenDeadlineHandler) {
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CODE_TIMEOUT:
                        onRequestListener.onRequestTimeOut();
                        break;
                }
            }
        };
        THREAD_WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = CODE_TIMEOUT;
                mHandler.sendMessageDelayed(msg, timeOut);

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        iBaseRequestEntity.requestUrl(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, "网络获取数据------------->" + response);
                                if (!TextUtils.isEmpty(response)) {
                                    final JsonElement jsonTree;
                                    try {
                                        // Parses into a generic tree first, so each envelope field
                                        // can be checked for presence and shape before typed
                                        // parsing.
                                        jsonTree = BaseEntity.gson.fromJson(response, JsonElement.class);
                                    } catch (JsonParseException e) {
                                        // 不是JSON的响应（如错误页面）按请求失败处理
                                        mHandler.removeMessages(CODE_TIMEOUT);
                                        onRequestListener.onRequestFail();
                                        return;
                                    }
                                    // A valid JSON body that is not an object, such as an array,
                                    // is only logged. The timeout message stays queued, so
                                    // onRequestTimeOut fires later.
                                    if (jsonTree.isJsonObject()) {
                                        final JsonObject dataJsonObject = jsonTree.getAsJsonObject();
                                        final JsonElement statSubJsonElement = dataJsonObject.get("stat");
                                        final JsonElement dataSubJsonElement = dataJsonObject.get("data");
                                        final JsonElement listSubJsonElement = dataJsonObject.get("list");
                                        final JsonElement pageInfoSubJsonElement = dataJsonObject.get("pageInfo");
                                        final JsonElement codeSubJsonElement = dataJsonObject.get("code");
                                        // A missing stat, or any stat other than 1, goes to the
                                        // failure branch below.
                                        if (statSubJsonElement != null && statSubJsonElement.getAsInt() == CODE_SUCCESS) {
                                            mHandler.removeMessages(CODE_TIMEOUT);
                                            // data is parsed only when it is an object, and list
                                            // only when it is an array. A reply with both fires
                                            // two callbacks, and a successful reply with neither
                                            // fires none.
                                            if (dataSubJsonElement != null && dataSubJsonElement.isJsonObject()) {
                                                T data = BaseEntity.gson.fromJson(dataSubJsonElement, iBaseRequestEntity.getObjType());
                                                onRequestListener.onRequestObjectSuccess(data);
                                            }
                                            if (listSubJsonElement != null && listSubJsonElement.isJsonArray()) {
                                                // getListType() must describe a List of the item
                                                // type, while getObjType() describes the single data
                                                // object.
                                                List<T> list = BaseEntity.gson.fromJson(listSubJsonElement, iBaseRequestEntity.getListType());
                                                // pageInfo is optional; when it is absent or not an
                                                // object, the list is delivered with a null
                                                // MobilePageInfo.
                                                if(pageInfoSubJsonElement != null && pageInfoSubJsonElement.isJsonObject()){
                                                    MobilePageInfo mPageInfo = BaseEntity.gson.fromJson(pageInfoSubJsonElement, MobilePageInfo.class);
                                                    onRequestListener.onRequestList2Success(list, mPageInfo);

                                                }else{
                                                    onRequestListener.onRequestList2Success(list,null);
                                                }
                                            }
                                        } else {
                                            mHandler.removeMessages(CODE_TIMEOUT);
                                            JsonElement errorMessagesSubJsonElement = dataJsonObject.get("errorMessages");
                                            // errorMessages is read as a Set<String> and passed to
                                            // onRequestDataFail as parsed.
                                            Set<String> errors = BaseEntity.gson.fromJson(errorMessagesSubJsonElement, new TypeToken<Set<String>>() {
                                            }.getType());
                                            onRequestListener.onRequestDataFail(errors);
                                            Message msg = Message.obtain();
                                            msg.what = CODE_DATA_FAIL;
                                            mHandler.sendMessage(msg);
                                            // code is optional. An unrecognised code string maps
                                            // to null, which TokenDeadlineHandler ignores.
                                            if(codeSubJsonElement !=null){
                                                ResponseErrorType codeType = ResponseErrorType.getResponseErrorType(codeSubJsonElement.getAsString());
                                                mTokenDeadlineHandler.onRequestError(codeType);
                                            }
                                        }
                                    } else {
                                        Log.i(TAG, "response is not a gson");
                                    }
                                } else {
                                    mHandler.removeMessages(CODE_TIMEOUT);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i(TAG, "请求失败，失败原因------------->" + error.getMessage());
                                mHandler.removeMessages(CODE_TIMEOUT);
                                onRequestListener.onRequestFail();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = iBaseRequestEntity.requestParams();
                        Log.i(TAG, "-------->http请求地址：" + iBaseRequestEntity.requestUrl() + "\n　　请求参数：---> " + map);
                        return map;
                    }
                };
                mRequestQueue.add(stringRequest);
            }
        });
    }


    /**
     * 关闭线程池
     */
    public void shutdown() {
        // The pool is static and final and cannot be recreated, so once it is shut down, later
        // request calls cannot hand work to it.
        THREAD_WORKER.shutdown();
    }


    /**
     * The callback contract both request styles report to. request uses the list, object and
     * object-with-list callbacks, while requestWithObj uses onRequestObjectSuccess and
     * onRequestList2Success.
     */
    public interface OnRequestListener<T> {
        public void onRequestSuccess(Object obj);

        public void onRequestListSuccess(ArrayList<T> list, MobilePageInfo mPageInfo);

        public void onRequestList2Success(List<T> list, MobilePageInfo mPageInfo);

        public void onRequestObjectSuccess(T obj);

        public void onRequestObjectWithListSuccess(T obj,ArrayList<T> array,MobilePageInfo mPageInfo);

        public void onRequestDataFail(Set<String> messageSet);

        public void onRequestFail();

        public void onRequestTimeOut();


    }
}
