/*
 * On the logout broadcast, starts the logout dialog activity as a new task. It is skipped when the
 * static isFront flag shows one is already in front, so repeated broadcasts don't stack dialogs.
 */
package com.zalvalio.park.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvalio.park.activity.LogoutDialogActivity;

/**
 * 功能：退出广播
 */
public class LogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LogoutDialogActivity.isFront){
            Intent mIntent = new Intent(context, LogoutDialogActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }
}
