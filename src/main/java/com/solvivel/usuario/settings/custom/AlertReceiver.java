package com.solvivel.usuario.settings.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import customalert.NotificationHelper;

public class AlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper no = new NotificationHelper(context);
        NotificationCompat.Builder nb = no.createNotificationBuilder();
        no.getManager().notify(1, nb.build());
    }
}
