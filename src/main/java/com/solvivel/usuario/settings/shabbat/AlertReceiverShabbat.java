package com.solvivel.usuario.settings.shabbat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import shabbatalert.ShabbatNotificationHelper;

public class AlertReceiverShabbat extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ShabbatNotificationHelper no = new ShabbatNotificationHelper(context);
        NotificationCompat.Builder nb = no.createNotificationBuilder();
        no.getManager().notify(1, nb.build());
    }
}
