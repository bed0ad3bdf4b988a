/*
 * Handles push broadcasts by their action string. Registration and custom-message broadcasts are
 * ignored. For a received notification, its title, alert text and extras are read from the intent
 * extras. Tapping a notification starts MessageActivity.
 */
package com.zalvalio.park.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvalio.park.activity.MessageActivity;

public class MyJpushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJpushReceiver";
    /**
     * Fetched on the first broadcast and reused for later ones by the same receiver instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //收到通知
            receivingNotification(context, bundle);
        }else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //点击通知栏中的通知
            openNotification(context, bundle);
        }
    }

    // 收到推送消息处理
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String content = bundle.getString("cn.jpush.android.ALERT");
        String extras = bundle.getString("cn.jpush.android.EXTRA");

    }

    // 点击推送通知处理
    private void openNotification(Context context, Bundle bundle) {
        // 打开自定义的Activity
        Intent i = new Intent(context, MessageActivity.class);
        // A receiver's context is not an activity, so the new-task flag is needed to start an
        // activity from it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
