/*
 * Shows one Perek Shira text in a one-row list, chosen by the static DisFragment.selectedPosition
 * that perekShiraFragment sets before this screen is created. On creation it loads a banner and an
 * interstitial ad, checks connectivity, and fills the list. It closes the screen when Wi-Fi is not
 * connected, mobile data reports DISCONNECTED and the user is not subscribed. The back button and
 * perekShiraFragment share MainActivity.adCounter to decide when an interstitial appears. Both
 * share paths, a row tap and the menu item, build the same plain-text intent through shareText,
 * and non-subscribers first see a dialog offering a subscription.
 */
package com.solvivel.usuario.perekShira;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class perek extends AppCompatActivity {

    /**
     * Set only by the load callback. It stays null until an ad arrives, and it is set back to null
     * after a failed load. While it is null, onBackClicked never shows an ad and only advances the
     * counter.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept as a field so that shareText can read the displayed row text back by its position.
     */
    private ListView listView;

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar Up arrow to the default back handling, so the activity closes without
        // passing through onBackClicked or touching adCounter.
        onBackPressed();
        return false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disfrut);
        // requireNonNull throws at once if the theme gives no action bar, because the title and
        // the Up arrow below are both set on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Bloquear la rotación de pantalla a vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdView mAdView = findViewById(R.id.adView);
        // The same request is reused below for the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Obtener las preferencias compartidas
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 0 when the key has never been saved.
        int modeNight = preferences.getInt("ModoOscuro", 0);

        ImageView imageView = findViewById(R.id.imageView);

        // Actualizar el icono de la imagen según el modo


        MainActivity.updateModeIcon(modeNight, imageView);

        // The callback fires later, after onCreate has returned, so a back press made before then
        // finds the field still null.
        InterstitialAd.load(this, getString(R.string.pantalla), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // perek.this is needed here because the parameter shadows the field of the same
                // name.
                perek.this.interstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // Clears the stored ad so that the null check in onBackClicked skips showing it.
                interstitialAd = null;
            }
        });


        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datos = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Compares the state's enum name as text. Wi-Fi is checked first, and when it is connected
        // the mobile state is never looked at. Only an explicit DISCONNECTED mobile state can
        // close the screen; a null mobile network or any other state, such as CONNECTING, lets it
        // continue.
        if (String.valueOf(wifi.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Wi-Fi");
        } else if (datos != null && String.valueOf(datos.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Datos Móviles");
        } else if (datos != null && String.valueOf(datos.getState()).equals("DISCONNECTED")) {
            // Subscribers stay on the screen even offline. finish() only schedules the closing, so
            // the rest of onCreate still runs.
            if (!MainActivity.isSubscribed()) {
                Toast.makeText(this, getString(R.string.noConexion), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // This button acts as the back control that also drives the interstitial counter.
        Button button1 = findViewById(R.id.button1);
        button1.setText(R.string.back);
        button1.setOnClickListener(this::onBackClicked);

        listView = findViewById(R.id.listView);

        // Each case below adds exactly one string, so the list has one row at position 0. A value
        // outside 0 to 3 leaves the list empty and the title unchanged.
        List<String> origenes = new ArrayList<>();

        switch (DisFragment.selectedPosition) {
            case 0:
                // Html.fromHtml turns markup in the string resource into styled title text. Every
                // case sets this same title.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.menu_perekShira)));
                // The newlines add blank space above and below the text inside the row.
                origenes.add("\n" + getString(R.string.perekShira_que_es) + "\n");
                break;

            case 1:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.menu_perekShira)));
                origenes.add("\n" + getString(R.string.perekShira_bendicion) + "\n");
                break;

            case 2:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.menu_perekShira)));
                origenes.add("\n" + getString(R.string.perekShira_bendicion_despues) + "\n");
                break;

            case 3:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.menu_perekShira)));
                origenes.add("4" + "hj");
                break;

        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, origenes);

        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(this::onListItemClick);

    }
    private void onBackClicked(View v){
        // The shared counter MainActivity.adCounter shows the ad only on the press where it equals
        // 3, and then resets it to 0. perekShiraFragment advances the same counter with its own
        // threshold above 29.
        if (interstitialAd != null && MainActivity.adCounter == 3 && !MainActivity.isSubscribed()) {
            interstitialAd.show(this);
            MainActivity.adCounter = 0;
        } else {
            // Todavía no toca mostrar el anuncio: avanzar el contador
            MainActivity.adCounter++;
        }
        // Runs in both branches, so the screen closes whether or not the ad was shown.
        onBackPressed();
    }

    /**
     * Subscribers share the tapped row at once. Others get a dialog whose positive button starts
     * the subscription flow and whose negative button still shares the same row.
     */
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MainActivity.isSubscribed()) {
            // Compartir bendicion
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            // The title is read back from the action bar, which onCreate set from the
            // menu_perekShira string.
            shareText(position, String.valueOf(actionBar.getTitle()),
                    getString(R.string.share_to_you_ben));
        } else {
            // Mostrar alerta
            AlertDialog.Builder builder = new AlertDialog.Builder(perek.this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(R.string.prime_adquiere_ya);
            builder.setMessage(R.string.prime_compartir_bendiciones)
                    .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                        // Comprar suscripción
                        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                            MainActivity.billingProcessor.subscribe(this, "solvivel");
                        } else {
                            // When the check fails, only this debug line is written and the dialog
                            // closes with no purchase started.
                            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                        }
                    }).setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {
                        // Compartir bendición
                        ActionBar actionBar = getSupportActionBar();
                        Objects.requireNonNull(actionBar);
                        shareText(position, String.valueOf(actionBar.getTitle()),
                                getString(R.string.share_to_you_ben));
                    });

            // Crear y mostrar la alerta
            builder.create().show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds item_compartir, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_fes, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only item_compartir is handled. Every selection, handled or not, still reaches the
        // superclass call at the end, and that call's result is returned.
        switch (item.getItemId()) {
            case R.id.item_compartir:
                // Comparte el título del AppBar junto con el primer elemento de la lista.
                if (MainActivity.isSubscribed()) {
                    ActionBar actionBar = getSupportActionBar();
                    Objects.requireNonNull(actionBar);
                    // Always shares row 0, which is the only row the switch in onCreate adds.
                    shareText(0, String.valueOf(actionBar.getTitle()),
                            getString(R.string.share_to_you_ben));
                } else {
                    // Mostrar alerta
                    AlertDialog.Builder builder = new AlertDialog.Builder(perek.this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.prime_adquiere_ya);
                    builder.setMessage(R.string.prime_compartir_bendiciones)
                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                                // Comprar suscripción
                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                    MainActivity.billingProcessor.subscribe(this, "solvivel");
                                } else {
                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                                }
                            }).setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {
                                // Compartir bendición
                                ActionBar actionBar = getSupportActionBar();
                                Objects.requireNonNull(actionBar);
                                shareText(0, String.valueOf(actionBar.getTitle()),
                                        getString(R.string.share_to_you_ben));
                            });

                    // Crear y mostrar la alerta
                    builder.create().show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the text as the title, a period and newline, the row, then the closing. For example,
     * title T, row "\nX\n" and closing C give "T.\n\nX\nC". The row is read through listView's
     * adapter, so position must be an existing row.
     */
    private void shareText(int position, String title, String closing) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + ".\n" +
                listView.getItemAtPosition(position) + closing);
        sharingIntent.setType("text/plain");
        // A null chooser title leaves the system default heading on the app picker.
        startActivity(Intent.createChooser(sharingIntent, null));
    }

}
