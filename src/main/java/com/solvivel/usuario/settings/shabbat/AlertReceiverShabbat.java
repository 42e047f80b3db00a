/*
 * Handles the Shabbat alarm broadcast by building a notification through ShabbatNotificationHelper
 * and posting it with id 1, the same id AlertReceiver uses.
 */
package com.solvivel.usuario.settings.shabbat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import shabbatalert.ShabbatNotificationHelper;

public class AlertReceiverShabbat extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ShabbatNotificationHelper notificationHelper = new ShabbatNotificationHelper(context);
        NotificationCompat.Builder builder = notificationHelper.createNotificationBuilder();
        notificationHelper.getManager().notify(1, builder.build());
    }
}
