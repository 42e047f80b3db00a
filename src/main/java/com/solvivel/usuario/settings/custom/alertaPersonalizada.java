/*
 * Lets the user save a title and message, pick a time of day, and schedule a daily repeating
 * broadcast to AlertReceiver at that time. onCreate restores the status text, title and message
 * from the default SharedPreferences keys "HIGHSCORE", "HIGHSCORE1" and "HIGHSCORE2". The schedule
 * button validates input and opens a time picker; its result arrives in onTimeSet, which saves and
 * then schedules. The title and message travel from the button click to onTimeSet through static
 * fields, so the click must come first. The cancel button cancels the broadcast, clears those keys
 * and disables the AlarmReceiver component that scheduling enables.
 */
package com.solvivel.usuario.settings.custom;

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
import android.widget.EditText;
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
import customalert.TimePickerFragment;

public class alertaPersonalizada extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.set_ala_per)));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        //Colocar anuncio
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ComponentName receiver = new ComponentName(this, AlarmReceiver.class);

        final PackageManager pm = getPackageManager();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView imageView = findViewById(R.id.imageView);
        int darkMode = sharedPreferences.getInt("ModoOscuro", 0);
        MainActivity.updateModeIcon(darkMode, imageView);
        statusText = findViewById(R.id.textView);
        // Falls back to the not-scheduled text when nothing has been saved yet; a cancel also
        // rewrites the key to that same text.
        statusText.setText(sharedPreferences.getString("HIGHSCORE", getString(R.string.set_ala_no_pro)));

        titleInput = findViewById(R.id.editTextTextTitle);
        titleInput.setHint(R.string.set_edit_text_title);
        messageInput = findViewById(R.id.editTextTextMensaje);
        messageInput.setHint(R.string.set_edit_text_mensaje);
        titleInput.setText(sharedPreferences.getString("HIGHSCORE1", ""));
        messageInput.setText(sharedPreferences.getString("HIGHSCORE2",""));

        Button timepickerButton = findViewById(R.id.button_timepicker);
        timepickerButton.setText(R.string.set_ala_btn_pro);
        timepickerButton.setOnClickListener(v ->  showTimePicker(pm, receiver, v));

        Button cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setText(R.string.set_ala_btn_can);
        cancelButton.setOnClickListener(v -> resetAlarm(pm, receiver, v));
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }
    private TextView statusText;
    EditText titleInput;
    EditText messageInput;

    /**
     * These hold the input between the button click and the later onTimeSet callback; being
     * static, they are shared by every instance of this activity.
     */
    static String alarmTitle;
    static String alarmMessage;

    /**
     * cancelAlarm and scheduleAlarm must build the PendingIntent with the same request code and
     * target, or the cancel will not find the scheduled broadcast.
     */
    private static final int ALARM_REQUEST_CODE = 1;

    @SuppressLint("SetTextI18n")
    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent;
        // From API level 31 a PendingIntent needs an explicit mutability flag, so this branch
        // passes FLAG_MUTABLE there and no flags on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);
        }
        alarmManager.cancel(pendingIntent);
        statusText.setText(R.string.set_ala_can);
        titleInput.setText("");
        messageInput.setText("");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Rewrites the stored status to the default text and empties the title and message, so the
        // next onCreate shows a blank form.
        editor.putString("HIGHSCORE", getString(R.string.set_ala_no_pro ));
        editor.putString("HIGHSCORE1", "");
        editor.putString("HIGHSCORE2", "");
        editor.apply();
    }
    private void showTimePicker(PackageManager pm, ComponentName receiver, View view){

        // Both fields must be non-empty; otherwise only a warning toast appears, and neither the
        // picker nor the receiver setting changes.
        if(!titleInput.getText().toString().equals("") && !messageInput.getText().toString().equals("")){
            alarmTitle = titleInput.getText().toString();
            alarmMessage= messageInput.getText().toString();
            TimePickerFragment timePicker = new TimePickerFragment();
            timePicker.show(getSupportFragmentManager(), "time picker");
            // The receiver component is enabled when the picker opens, before a time is chosen,
            // and it stays enabled if the picker is dismissed.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        } else {
            Toast.makeText(this, getString(R.string.aviso), Toast.LENGTH_LONG).show();
        }
    }
    private void resetAlarm(PackageManager pm, ComponentName receiver, View view){
        cancelAlarm();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
        // Starts from now and overrides hour, minute and second while keeping today's date;
        // milliseconds keep the value they had at the call.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // saveAlarm runs before scheduleAlarm may shift the date. The stored text is unaffected
        // because the SHORT time format shows no date.
        saveAlarm(c, editor);
        scheduleAlarm(c);
    }
    private void scheduleAlarm(Calendar c){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);
        }
        // A time already passed today moves to tomorrow. For example, at 15:00 picking 09:30 gives
        // 09:30 tomorrow, while picking 18:00 stays today.
        if(c.before(Calendar.getInstance())){
            c.add(Calendar.DATE, 1);
        }
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        // Repeats every INTERVAL_DAY (24 hours) from the first trigger time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        Toast.makeText(this, getString(R.string.set_ala_cad_dia_hor), Toast.LENGTH_LONG).show();
    }
    private void saveAlarm(Calendar c, SharedPreferences.Editor editor){
        // The status text is the set_ala_pog prefix followed by the time in the device locale's
        // short format, such as the prefix then 9:30 AM.
        String alarmText = getString(R.string.set_ala_pog) +
                DateFormat.getTimeInstance(DateFormat.SHORT).format(c.getTime());
        editor.putString("HIGHSCORE", alarmText);
        editor.putString("HIGHSCORE1", alarmTitle);
        editor.putString("HIGHSCORE2", alarmMessage);
        editor.apply();
        statusText.setText(alarmText);
    }
}
