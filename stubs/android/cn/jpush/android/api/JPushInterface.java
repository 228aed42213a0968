/*
 * Stand-in for the push service's JPushInterface (JPush: a push service that can't be had here, so
 * no push ever arrives from outside). It keeps the alias and tags that the app sets and answers 0
 * (success) on the main thread. The action names are those of the broadcasts that the push service
 * sends to the app's own push receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String sAlias = "";
    private static Set<String> sTags = new HashSet<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A null alias or null tags leave the kept ones as they are. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        if (alias != null) {
            sAlias = alias;
        }
        if (tags != null) {
            sTags = new HashSet<>(tags);
        }
        if (callback != null) {
            final String keptAlias = sAlias;
            final Set<String> keptTags = new HashSet<>(sTags);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, keptAlias, keptTags);
                }
            });
        }
    }
}
