/*
 * Drives the custom and Shabbat reminder screens end to end. Picking a time schedules a repeating
 * wake-up alarm, shows and saves a status text, and enables AlarmReceiver. Sending the alarm's
 * PendingIntent posts the notification. Cancelling clears the alarm, resets the saved status and
 * disables the receiver. The last test wipes the scheduled alarms and sends a boot broadcast, then
 * checks that AlarmReceiver rebuilds both alarms from the saved statuses. Time checks use the
 * default time zone and the current clock.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvivel.R;
import com.solvivel.usuario.settings.custom.alertaPersonalizada;
import com.solvivel.usuario.settings.shabbat.alertaShabbat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Calendar;

import alarm.AlarmReceiver;

public class RemindersTest extends AppTest {
    /**
     * Opens the screen through Start with an explicit intent.
     */
    private Activity screen(Class<? extends Activity> type) throws Exception {
        return Start.start(new Intent(app, type));
    }

    private static void click(Activity activity, int button) {
        ((Button) activity.findViewById(button)).performClick();
        idle();
    }

    /** Chooses hour:minute in the time picker that the screen shows. */
    private static void pickTime(int hour, int minute) {
        ((TimePickerDialog) dialog()).updateTime(hour, minute);
        // The positive button passes the updated time to the dialog's listener, which schedules
        // the alarm.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Sets the custom alarm as a user would and returns its screen. */
    private Activity setCustomAlarm(String title, String message, int hour, int minute) throws Exception {
        Activity custom = screen(alertaPersonalizada.class);
        ((EditText) custom.findViewById(R.id.editTextTextTitle)).setText(title);
        ((EditText) custom.findViewById(R.id.editTextTextMensaje)).setText(message);
        // Title and message are filled first, because the picker opens only when both are set.
        click(custom, R.id.button_timepicker);
        pickTime(hour, minute);
        return custom;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** Checks the next alarm rings at hour:minute within one interval from now, and repeats by it. */
    private static Calendar assertNextRing(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute, long interval) {
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, ring.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, ring.get(Calendar.MINUTE));
        // Allows a trigger time up to one minute before now.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 60_000);
        // Example: an alarm for 17:45 daily, set at 20:00, must ring tomorrow at 17:45, less than
        // one day ahead, and not the day after.
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + interval);
        assertEquals(interval, alarm.interval);
        return ring;
    }

    /** Rings the alarm and returns the one notification that this ring posts. */
    private Notification ring(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Cleared first, so only this ring's notification is counted; the idle lets the broadcast
        // reach its receiver.
        notifications.cancelAll();
        alarm.operation.send();
        idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    private int receiverState() {
        // Stays COMPONENT_ENABLED_STATE_DEFAULT until a screen changes it.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmReceiver.class));
    }

    @Test
    public void customAlarmNeedsTitleAndMessage() throws Exception {
        Activity custom = screen(alertaPersonalizada.class);
        ((EditText) custom.findViewById(R.id.editTextTextTitle)).setText("Rezo");
        click(custom, R.id.button_timepicker);
        // A title without a message gets the aviso toast and no time picker.
        assertEquals(text(R.string.aviso), ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
    }

    @Test
    public void customAlarmRingsDailyWithItsTitleAndMessageUntilCancelled() throws Exception {
        Activity custom = setCustomAlarm("Minjá", "Hora del rezo de la tarde", 17, 45);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // 17:45 daily must be the next ring within one day, and it must repeat every day.
        Calendar time = assertNextRing(alarm, 17, 45, AlarmManager.INTERVAL_DAY);
        String status = ((TextView) custom.findViewById(R.id.textView)).getText().toString();
        // The status is a fixed phrase plus the ring's short local time; the same text is saved
        // under HIGHSCORE for AlarmReceiver to parse after a restart.
        assertEquals("Alarma programada a las " + DateFormat.getTimeInstance(DateFormat.SHORT).format(time.getTime()),
                status);
        assertEquals(status, PreferenceManager.getDefaultSharedPreferences(app).getString("HIGHSCORE", ""));
        // Setting the alarm enables the boot receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
        Notification notification = ring(alarm);
        assertEquals("Minjá", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hora del rezo de la tarde", notification.extras.getString(Notification.EXTRA_TEXT));
        // A second ring shows that the alarm still works after it has fired once.
        assertEquals("Minjá", ring(alarm).extras.getString(Notification.EXTRA_TITLE));

        Activity reopened = screen(alertaPersonalizada.class);
        // A reopened screen restores the saved status and title.
        assertEquals(status, ((TextView) reopened.findViewById(R.id.textView)).getText().toString());
        assertEquals("Minjá", ((EditText) reopened.findViewById(R.id.editTextTextTitle)).getText().toString());
        click(reopened, R.id.button_cancel);
        // Cancel empties the scheduled alarms, clears the title field and saves set_ala_no_pro as
        // the status.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(text(R.string.set_ala_can), ((TextView) reopened.findViewById(R.id.textView)).getText().toString());
        assertEquals("", ((EditText) reopened.findViewById(R.id.editTextTextTitle)).getText().toString());
        assertEquals(text(R.string.set_ala_no_pro),
                PreferenceManager.getDefaultSharedPreferences(app).getString("HIGHSCORE", ""));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
    }

    @Test
    public void shabbatAlarmRingsOnFridaysUntilCancelled() throws Exception {
        Activity shabbat = screen(alertaShabbat.class);
        click(shabbat, R.id.button_timepicker2);
        pickTime(18, 10);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Shabbat repeats every seven days, and its first ring falls on a Friday.
        assertEquals(Calendar.FRIDAY, assertNextRing(alarm, 18, 10, AlarmManager.INTERVAL_DAY * 7).get(Calendar.DAY_OF_WEEK));
        String status = ((TextView) shabbat.findViewById(R.id.textView2)).getText().toString();
        assertEquals(status, PreferenceManager.getDefaultSharedPreferences(app).getString("HIGHSCORE3", ""));
        // The title comes from the fixed Shabbat text, and a second ring checks it again.
        assertEquals(text(R.string.set_not_sha_titulo), ring(alarm).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text(R.string.set_not_sha_titulo), ring(alarm).extras.getString(Notification.EXTRA_TITLE));

        click(shabbat, R.id.button_cancel2);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(text(R.string.set_ala_no_pro),
                PreferenceManager.getDefaultSharedPreferences(app).getString("HIGHSCORE3", ""));
    }

    @Test
    public void savedAlarmsAreSetAgainAfterARestart() throws Exception {
        setCustomAlarm("Shajrit", "Rezo de la mañana", 6, 30);
        Activity shabbat = screen(alertaShabbat.class);
        click(shabbat, R.id.button_timepicker2);
        pickTime(18, 10);
        // Wipes the scheduled alarms, as a reboot does, while the saved statuses stay.
        ShadowAlarmManager.reset();

        // The explicit component sends the broadcast straight to AlarmReceiver; the idle delivers
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(app, AlarmReceiver.class)));
        idle();
        assertEquals(2, alarms().getScheduledAlarms().size());
        // getNextScheduledAlarm takes each alarm off the list, and their order is not relied on,
        // so the two are told apart by interval.
        ShadowAlarmManager.ScheduledAlarm daily = alarms().getNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm weekly = alarms().getNextScheduledAlarm();
        if (daily.interval != AlarmManager.INTERVAL_DAY) {
            ShadowAlarmManager.ScheduledAlarm swap = daily;
            daily = weekly;
            weekly = swap;
        }
        assertNextRing(daily, 6, 30, AlarmManager.INTERVAL_DAY);
        assertEquals("Shajrit", ring(daily).extras.getString(Notification.EXTRA_TITLE));
        // The rebuilt daily alarm still posts the saved title on each ring.
        assertEquals("Shajrit", ring(daily).extras.getString(Notification.EXTRA_TITLE));
        // The weekly alarm comes back on a Friday at 18:10 with a seven-day interval.
        assertEquals(Calendar.FRIDAY, assertNextRing(weekly, 18, 10, AlarmManager.INTERVAL_DAY * 7).get(Calendar.DAY_OF_WEEK));
    }
}
