/*
 * Turns JPush broadcasts into in-app actions. A custom message becomes a broadcast that the
 * technician main screen listens for, and opening a notification starts the user main screen with
 * action 0.
 */
package dev.jk.com.piano.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import dev.jk.com.piano.technician.Activity.TechnicianMainActivity;
import dev.jk.com.piano.user.activity.UserMainActivity;

/**
 * 极光推送广播接收器：自定义消息转为应用内的订单刷新广播，点开通知进入用户端消息页
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Intent received = new Intent(TechnicianMainActivity.JPUSH_RECEIVED_ACTION);
            // Limiting the broadcast to this package keeps it inside the app.
            received.setPackage(context.getPackageName());
            context.sendBroadcast(received);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent main = new Intent(context, UserMainActivity.class);
            main.putExtra("action", 0);
            // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP reuses
            // an existing main screen by clearing the screens above it.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(main);
        }
    }
}
