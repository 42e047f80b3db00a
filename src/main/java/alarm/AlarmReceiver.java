/*
 * Restores the reminder alarms after the device boots. On the boot broadcast, onReceive reads two
 * saved status texts from the default preferences and passes each to schedule with its receiver:
 * the custom reminder runs daily, the Shabbat one weekly on Friday. schedule acts only when the
 * text starts with the set_ala_pog prefix. It parses the short time after that prefix, finds the
 * next matching moment and sets a repeating wake-up alarm.
 */
package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.solvivel.R;
import com.solvivel.usuario.settings.custom.AlertReceiver;
import com.solvivel.usuario.settings.shabbat.AlertReceiverShabbat;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

/**
 * Boot receiver that the reminder screens enable while an alarm is set: after a restart it sets
 * the saved alarms again, at the time their status text (HIGHSCORE, HIGHSCORE3) shows.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so only a completed boot re-creates the alarms.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        schedule(context, preferences.getString("HIGHSCORE", ""), AlertReceiver.class, 0, 1);
        schedule(context, preferences.getString("HIGHSCORE3", ""), AlertReceiverShabbat.class, Calendar.FRIDAY, 7);
    }

    /**
     * A dayOfWeek of 0 means any day; days is both the step taken when the first time has already
     * passed and the repeat interval in days.
     */
    private static void schedule(Context context, String status, Class<?> receiver, int dayOfWeek, int days) {
        String prefix = context.getString(R.string.set_ala_pog);
        // The empty default and any text without the prefix schedule nothing; an unparsable time
        // below also returns without an alarm.
        if (!status.startsWith(prefix)) {
            return;
        }
        Calendar time = Calendar.getInstance();
        try {
            // Parses with the short time format of the default locale; only the hour and minute of
            // the result are used below, and its date part is dropped.
            time.setTime(DateFormat.getTimeInstance(DateFormat.SHORT).parse(status.substring(prefix.length())));
        } catch (ParseException e) {
            return;
        }
        Calendar c = Calendar.getInstance();
        if (dayOfWeek != 0) {
            c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        c.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, 0);
        // Example: saved 06:30 and now 07:00, daily, so today's 06:30 has passed and the first
        // ring is tomorrow at 06:30; for Shabbat, a Friday 18:10 that has passed moves seven days
        // on.
        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DATE, days);
        }
        // Both calls use request code 1, but their intents name different receivers, so they get
        // separate PendingIntents; from VERSION_CODES.S on a mutability flag is required.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, receiver),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY times days: one day for the custom reminder, one week for Shabbat.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY * days,
                pendingIntent);
    }
}
