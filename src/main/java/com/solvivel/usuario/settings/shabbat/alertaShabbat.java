/*
 * Lets the user pick a time and schedules a weekly repeating broadcast to AlertReceiverShabbat on
 * Friday at that time, with no title or message input. Its state is a single status text kept
 * under the "HIGHSCORE3" preference key. onCreate restores that text, saveAlarm writes it after a
 * time is picked, and cancelAlarm resets it. The schedule button opens the time picker and enables
 * the AlarmReceiver component; onTimeSet saves and then schedules. The cancel button cancels the
 * broadcast and disables that component.
 */
package com.solvivel.usuario.settings.shabbat;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solvivel.R;
import com.solvivel.usuario.MainActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Objects;

import alarm.AlarmReceiver;
import shabbatalert.ShabbatTimePickerFragment;

public class alertaShabbat extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerta_shabbat);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.set_ala_sha)));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //Colocar anuncio
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ComponentName receiver = new ComponentName(this, AlarmReceiver.class);

        final PackageManager pm = getPackageManager();
        statusText = findViewById(R.id.textView2);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the not-scheduled text until a time has been saved.
        statusText.setText(sharedPreferences.getString("HIGHSCORE3", getString(R.string.set_ala_no_pro)));
        ImageView imageView = findViewById(R.id.imageView);
        int darkMode = sharedPreferences.getInt("ModoOscuro", 0);
        MainActivity.updateModeIcon(darkMode, imageView);

        Button timepickerButton2 = findViewById(R.id.button_timepicker2);
        timepickerButton2.setText(R.string.set_ala_btn_pro);
        timepickerButton2.setOnClickListener(v ->  showTimePicker(pm, receiver, v));

        Button cancelButton2 = findViewById(R.id.button_cancel2);
        cancelButton2.setText(R.string.set_ala_btn_can);
        cancelButton2.setOnClickListener(v -> resetAlarm(pm, receiver, v));

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
    private TextView statusText;

    /**
     * Same value as in alertaPersonalizada, yet the two PendingIntents stay distinct because their
     * intents target different receiver classes, so a cancel here matches only the Shabbat
     * broadcast.
     */
    private static final int ALARM_REQUEST_CODE = 1;

    @SuppressLint("SetTextI18n")
    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiverShabbat.class);
        PendingIntent pendingIntent;
        // API 31 and above require a mutability flag on the PendingIntent; older versions get
        // none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);
        }
        alarmManager.cancel(pendingIntent);
        statusText.setText(getString(R.string.set_ala_can));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("HIGHSCORE3", getString(R.string.set_ala_no_pro ));
        editor.apply();
    }
    private void showTimePicker(PackageManager pm, ComponentName receiver, View view){
        // There is no input check here, so the picker opens on every click.
        ShabbatTimePickerFragment timePicker2 = new ShabbatTimePickerFragment();
        timePicker2.show(getSupportFragmentManager(), "time picker");
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
    private void resetAlarm(PackageManager pm, ComponentName receiver, View view){
        cancelAlarm();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
        Calendar c = Calendar.getInstance();
        // Moves the date to Friday of the current calendar week, whose first day follows the
        // default locale, so the result can be earlier or later than today. For example, on a
        // Sunday it lands five days ahead when weeks start on Sunday, but two days back when they
        // start on Monday.
        c.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saving first is unaffected by the week shift in scheduleAlarm, since the stored text
        // holds only the short time, not the day.
        saveAlarm(c, editor);
        scheduleAlarm(c);
    }
    private void scheduleAlarm(Calendar c){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiverShabbat.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);
        }
        // A Friday already past moves to next week's Friday
        if(c.before(Calendar.getInstance())){
            // For example, on a Saturday the Friday just passed becomes the following Friday, six
            // days later. A Friday time earlier today also moves a full week ahead.
            c.add(Calendar.DATE, 7);
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        // INTERVAL_DAY * 7 gives a one-week repeat of 604,800,000 ms, counted from the first
        // Friday trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        Toast.makeText(this, getString(R.string.set_ala_cad_sha), Toast.LENGTH_LONG).show();
    }
    private void saveAlarm(Calendar c, SharedPreferences.Editor editor){
        // The status text is built the same way as in the custom alert, but only this text is
        // stored.
        String alarmText = getString(R.string.set_ala_pog) +
                DateFormat.getTimeInstance(DateFormat.SHORT).format(c.getTime());
        editor.putString("HIGHSCORE3", alarmText);
        editor.apply();
        statusText.setText(alarmText);
    }
}
