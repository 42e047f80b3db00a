/*
 * Handles the alarm broadcast by asking NotificationHelper for a builder and posting the result
 * with the fixed id 1, so each firing reuses that one id.
 */
package com.solvivel.usuario.settings.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import customalert.NotificationHelper;

public class AlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        NotificationCompat.Builder builder = notificationHelper.createNotificationBuilder();
        notificationHelper.getManager().notify(1, builder.build());
    }
}
