/*
 * Shows a full-screen splash for two seconds, then opens MainActivity and finishes itself. While
 * it waits, it applies the stored night mode, shows one of three random greetings with a version
 * label chosen from "validaPrime", and animates both progress bars through self-rescheduling
 * Handler callbacks.
 */
package com.solvivel.usuario;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.solvivel.R;

import java.util.Objects;
import java.util.Random;

public class Splash extends AppCompatActivity {

    private String versionCompleta;
    private ProgressBar progressBar;

    public Splash() {}

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);
        // Written to the separate private file MY_APP_FLAGS, not to the default shared preferences
        // read on the next line.
        getSharedPreferences("MY_APP_FLAGS", MODE_PRIVATE)
                .edit()
                .putBoolean("first_run", true)
                .apply();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int modo_oscuro = preferences.getInt("ModoOscuro", 0);
        // 0 forces light mode and 1 forces dark mode. Any other value keeps the current default
        // night mode.
        switch (modo_oscuro) {
            case 0:    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
        progressBar = findViewById(R.id.progressBar2);
        TextView textViewSplash = findViewById(R.id.textView8);
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, and each of these has a case in the greeting switch below.
        int saludo = random.nextInt(3);
        Objects.requireNonNull(getSupportActionBar()).hide();
        int validaSuscription = preferences.getInt("validaPrime", 0);
        // With a value other than 0 or 1, versionCompleta stays null and the greeting ends with
        // the text "null".
        switch (validaSuscription) {
            case 0:
                versionCompleta = getString(R.string.version) + " " + "1.4.7";
                break;
            case 1:
                versionCompleta = getString(R.string.versionPrime) + " " + "1.4.7";
                break;
        }
        switch (saludo) {
            case 0:
                textViewSplash.setText(getString(R.string.splash_anuncios_mantienen_gratuita)+"\n"+versionCompleta);
                break;
            case 1:
                textViewSplash.setText(getString(R.string.splash_agradece_su_preferencia)+"\n"+versionCompleta);
                break;
            case 2:
                textViewSplash.setText(getString(R.string.splash_bendiciones_para_usted)+"\n"+versionCompleta);
                break;
        }
        // The no-argument Handler posts to this thread's looper, here the main thread, so the
        // activity switch runs on the UI thread after 2000 ms.
        new Handler().postDelayed(this::openMainActivity, 2000);
        scheduleProgress();
        scheduleSecondaryProgress();

    }
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void incrementProgress() {
        // Stops rescheduling once progress reaches 120. At one step every 10 ms this takes about
        // 120 callbacks, or roughly 1.2 s.
        if (progressBar.getProgress() < 120) {
            progressBar.setProgress(progressBar.getProgress() + 1);
            // reschedule after a small delay
            scheduleProgress();
        }
    }
    private void incrementSecondaryProgress() {
        // Steps of 2 starting from 0 land exactly on 120, so this stops after 60 callbacks, about
        // 0.5 s at 8 ms each.
        if (progressBar.getSecondaryProgress() < 120) {
            progressBar.setSecondaryProgress(progressBar.getSecondaryProgress() + 2);
            // reschedule after a small delay
            scheduleSecondaryProgress();
        }
    }
    // This method schedules the next callback to incrementProgress
    // after a small delay
    void scheduleProgress() {
        new Handler().postDelayed(this::incrementProgress, 10 );

    }
    /**
     * Schedules the next secondary-progress step 8 ms from now.
     */
    void scheduleSecondaryProgress() {
        new Handler().postDelayed(this::incrementSecondaryProgress, 8 );
    }
}
