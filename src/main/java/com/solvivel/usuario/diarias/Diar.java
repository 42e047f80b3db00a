/*
 * Shows one daily blessing at a time and steps through the sequence with a next button. The lesson
 * index is the static DisFragment.selectedPosition: showLesson reads it to set the action-bar
 * title and list rows, advanceLesson moves it forward, and a gender dialog at 13 routes it to 14
 * or 15. Sharing a row is direct for subscribers; other users get a purchase dialog whose negative
 * button still shares. A banner and an interstitial load on create, and a connectivity check may
 * close the screen for non-subscribers.
 */
package com.solvivel.usuario.diarias;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;
import com.solvivel.usuario.generales.Gener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Diar extends AppCompatActivity {
    /**
     * Set by lessons 14 and 15 and cleared at 16. At 16 it decides whether the button takes the
     * dia_btn_finish label, so that label appears only when this run passed through an identity
     * lesson.
     */
    private boolean entroIdentidad = false;
    private ListView listView;
    /**
     * This activity's own interstitial, separate from MainActivity.interstitialAd. It is filled
     * later by the load callback in onCreate and stays null until a load succeeds or after one
     * fails; both show calls in this class check it for null first.
     */
    private InterstitialAd interstitialAd;
    /**
     * Assigned in onCreate after the first showLesson call. advanceLesson and later showLesson
     * calls use it.
     */
    private Button sigButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diari);
        // requireNonNull throws if the theme gives no action bar. The title, the menu sharing and
        // shareText all read the action bar later.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // This same request object is reused for the interstitial load below.
        mAdView.loadAd(adRequest);

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(Diar.this);
        ImageView imageView = findViewById(R.id.imageView);
        // The stored ModoOscuro value, 0 when the key is absent, picks the icon shown in
        // imageView.
        MainActivity.updateModeIcon(prefs.getInt("ModoOscuro",0), imageView);

        // Loading is asynchronous. Until onAdLoaded runs, interstitialAd is null, so the ad checks
        // in advanceLesson and onListItemClick fall through to incrementing the shared counter.
        InterstitialAd.load(this,getString(R.string.pantalla), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("ContentValues", "onAdLoaded");
                    }
                });

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wif = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datos = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The states are compared by their enum names. The activity closes only when Wi-Fi is not
        // connected, mobile is exactly DISCONNECTED and the user is not subscribed. Any other
        // mobile state, or none on a device without a mobile radio, lets it continue.
        if(String.valueOf(wif.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Wi-Fi");
        } else if (datos != null && String.valueOf(datos.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Datos M\u00f3viles");
        }else if(datos != null && String.valueOf(datos.getState()).equals("DISCONNECTED")) {
            // Subscribers stay on the screen even with no connection.
            if(!MainActivity.isSubscribed()) {
                Toast.makeText(this, getString(R.string.noConexion), Toast.LENGTH_LONG)
                        .show();
                // finish does not return from onCreate, so the lesson list and button setup below
                // still run before the activity closes.
                finish();
            }
        }

        // showLesson runs before sigButton is assigned. It touches the button only at 16 with
        // entroIdentidad true, which cannot happen yet: the flag starts false and cases 14 and 15
        // never use the button.
        showLesson();
        // Later showLesson calls, from advanceLesson and onGenderChosen, all come after this
        // assignment.
        sigButton = findViewById(R.id.button);
        sigButton.setOnClickListener(this::onNextClick);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_diar, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The idioma, fonética and hebreo items map to rows 0, 1 and 2, the order in which
        // showLesson adds the ben, ben_fon and ben_heb strings. Every lesson from 0 to 16 has at
        // least those three rows, so these positions always exist.
        if(item.getItemId() == R.id.idioma) {
            if(!MainActivity.isSubscribed()) {
                showPurchaseDialog(0);
            } else {
                shareText(0, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle())
                        , getString(R.string.share_to_you_ben));
            }
        }
        if(item.getItemId() == R.id.fonética) {
            if(!MainActivity.isSubscribed()) {
                showPurchaseDialog(1);
            } else {
                shareText(1, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle())
                        , getString(R.string.share_to_you_ben));
            }
        }
        if(item.getItemId() == R.id.hebreo) {
            if(!MainActivity.isSubscribed()) {
                showPurchaseDialog(2);
            } else {
                shareText(2, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle())
                        , getString(R.string.share_to_you_ben));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    @SuppressLint("SetTextI18n")
    void showLesson() {
        listView = findViewById(R.id.listView);
        List<String> recursos5 = new ArrayList<>();
        switch (DisFragment.selectedPosition) {
            case 0:
                // Html.fromHtml turns any markup in the title string into styled text; the share
                // methods later read the title back through String.valueOf, which drops the
                // styling.
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_despertar)));
                recursos5.add(getString(R.string.dia_ben_despertar));
                recursos5.add(getString(R.string.dia_ben_fon_despertar));
                recursos5.add(getString(R.string.dia_ben_heb_despertar));
                break;
            case 1:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_lavado_de_manos)));
                recursos5.add(getString(R.string.dia_ben_lavado_de_manos));
                recursos5.add(getString(R.string.dia_ben_fon_lavado_de_manos));
                recursos5.add(getString(R.string.dia_ben_heb_lavado_de_manos));
                break;
            case 2:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_cuerpo_en_buen_estado)));
                recursos5.add(getString(R.string.dia_ben_cuerpo_en_buen_estado));
                recursos5.add(getString(R.string.dia_ben_fon_cuerpo_en_buen_estado));
                recursos5.add(getString(R.string.dia_ben_heb_cuerpo_en_buen_estado));
                break;
            case 3:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_funciones_corporales)));
                recursos5.add(getString(R.string.dia_ben_funciones_corporales));
                recursos5.add(getString(R.string.dia_ben_fon_funciones_corporales));
                recursos5.add(getString(R.string.dia_ben_heb_funciones_corporales));
                break;
            case 4:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_inteligencia)));
                recursos5.add(getString(R.string.dia_ben_inteligencia));
                recursos5.add(getString(R.string.dia_ben_fon_inteligencia));
                recursos5.add(getString(R.string.dia_ben_heb_inteligencia));
                break;
            case 5:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_vista)));
                recursos5.add(getString(R.string.dia_ben_vista));
                recursos5.add(getString(R.string.dia_ben_fon_vista));
                recursos5.add(getString(R.string.dia_ben_heb_vista));
                break;
            case 6:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_capacidad_de_movimiento)));
                recursos5.add(getString(R.string.dia_ben_capacidad_de_movimiento));
                recursos5.add(getString(R.string.dia_ben_fon_capacidad_de_movimiento));
                recursos5.add(getString(R.string.dia_ben_heb_capacidad_de_movimiento));
                break;
            case 7:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_postura_erecta_del_cuerpo)));
                recursos5.add(getString(R.string.dia_ben_postura_erecta_del_cuerpo));
                recursos5.add(getString(R.string.dia_ben_fon_postura_erecta_del_cuerpo));
                recursos5.add(getString(R.string.dia_ben_heb_postura_erecta_del_cuerpo));
                break;
            case 8:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_vestimenta)));
                recursos5.add(getString(R.string.dia_ben_vestimenta));
                recursos5.add(getString(R.string.dia_ben_fon_vestimenta));
                recursos5.add(getString(R.string.dia_ben_heb_vestimenta));
                break;
            case 9:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_energia)));
                recursos5.add(getString(R.string.dia_ben_energia));
                recursos5.add(getString(R.string.dia_ben_fon_energia));
                recursos5.add(getString(R.string.dia_ben_heb_energia));
                break;
            case 10:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_firmeza_de_la_tierra)));
                recursos5.add(getString(R.string.dia_ben_firmeza_de_la_tierra));
                recursos5.add(getString(R.string.dia_ben_fon_firmeza_de_la_tierra));
                recursos5.add(getString(R.string.dia_ben_heb_firmeza_de_la_tierra));
                break;
            case 11:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_capacidad_de_caminar)));
                recursos5.add(getString(R.string.dia_ben_capacidad_de_caminar));
                recursos5.add(getString(R.string.dia_ben_fon_capacidad_de_caminar));
                recursos5.add(getString(R.string.dia_ben_heb_capacidad_de_caminar));
                break;
            case 12:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_fuerza)));
                recursos5.add(getString(R.string.dia_ben_fuerza));
                recursos5.add(getString(R.string.dia_ben_fon_fuerza));
                recursos5.add(getString(R.string.dia_ben_heb_fuerza));
                break;
            case 13:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_libertad)));
                recursos5.add(getString(R.string.dia_ben_libertad));
                recursos5.add(getString(R.string.dia_ben_fon_libertad));
                recursos5.add(getString(R.string.dia_ben_heb_libertad));
                break;
            case 14:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_identidad_masculina)));
                recursos5.add(getString(R.string.dia_ben_identidad_masculina));
                recursos5.add(getString(R.string.dia_ben_fon_identidad_masculina));
                recursos5.add(getString(R.string.dia_ben_heb_identidad_masculina));
                // Remembered so that lesson 16 can relabel the next button.
                entroIdentidad = true;
                break;
            case 15:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_identidad_femenina)));
                recursos5.add(getString(R.string.dia_ben_identidad_femenina));
                recursos5.add(getString(R.string.dia_ben_fon_identidad_femenina));
                recursos5.add(getString(R.string.dia_ben_heb_identidad_femenina));
                entroIdentidad = true;
                break;
            case 16:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.dia_liberacion_del_sueno)));
                recursos5.add(getString(R.string.dia_ben_liberacion_del_sueno));
                recursos5.add(getString(R.string.dia_ben_fon_liberacion_del_sueno));
                recursos5.add(getString(R.string.dia_ben_heb_liberacion_del_sueno));
                // Only lesson 16 has rows 3 and 4, which onListItemClick turns into links to the
                // general texts.
                recursos5.add(getString(R.string.gen_los_trece_principios_de_fe));
                recursos5.add(getString(R.string.gen_los_diez_recuerdos_diarios));
                if (entroIdentidad) {
                    sigButton.setText(R.string.dia_btn_finish);
                }
                // Cleared after use, so the flag only reflects the pass that has just reached 16.
                entroIdentidad = false;
                break;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this
                , android.R.layout.simple_list_item_1, recursos5);
        // Row positions equal list indexes, so onListItemClick and shareText use the tapped
        // position directly.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onListItemClick);
    }

    /**
     * Moves to the next lesson or ends the run. Worked path from 13: the first press opens the
     * gender dialog and returns without moving. Choosing item 0 sets 14, and the next press adds 2
     * to reach 16. Choosing item 1 sets 15, and the next press adds 1 to reach 16. A press at 16
     * leaves the screen.
     */
    @SuppressLint("SetTextI18n")
    void advanceLesson() {
        // At 14 or 15 the label is set before the move. showLesson at 16 may then replace it with
        // the dia_btn_finish string.
        if(DisFragment.selectedPosition == 14 || DisFragment.selectedPosition == 15) {
            sigButton.setText(R.string.finish);
        }
        // A pending back from the general texts makes this press act as the final one. The index
        // is forced to 16 so the branch below closes the screen, and the flag is cleared so it
        // acts only once.
        if(Gener.leftByBack) {
            DisFragment.selectedPosition = 16;
            Gener.leftByBack = false;
        }
        // At 16 the screen is closed first, and the ad check after onBackPressed still runs in
        // this same call.
        if(DisFragment.selectedPosition ==16) {
            onBackPressed();
            // This path tests for a counter equal to 3, while onListItemClick tests for more than
            // 29. Both read and reset the same MainActivity.adCounter, so taps on either path
            // change the count the other sees.
            if (interstitialAd != null && MainActivity.adCounter == 3 && !MainActivity.isSubscribed()) {
                interstitialAd.show(this);
                MainActivity.adCounter = 0;
            } else {
                MainActivity.adCounter++;
            }
        } else {
            // After the male blessing (14) the female one (15) is skipped
            if(DisFragment.selectedPosition == 14) {
                DisFragment.selectedPosition += 2;
            } else {
                // At 13 the dialog is shown and the return below leaves the index at 13. Only
                // onGenderChosen moves it on, to 14 or 15.
                if (DisFragment.selectedPosition == 13) {
                    new AlertDialog.Builder(this).setTitle(R.string.ben)
                            .setItems(R.array.gen, this::onGenderChosen)
                            .create().show();
                }
                if(DisFragment.selectedPosition != 15) {
                    if (DisFragment.selectedPosition == 13) {
                        Log.i("INFO", "Logra que no pueda cambiar antes de elegir");
                        return;
                    }
                }
                // Lessons 0 to 12 move forward by one here. Lesson 15 also arrives here and
                // becomes 16.
                DisFragment.selectedPosition += 1;
            }
            showLesson();
        }
    }

    /**
     * Starts the subscription flow for the solvivel product through the shared
     * MainActivity.billingProcessor, and only when subscription updates are supported; otherwise
     * it just logs.
     */
    private void onSubscribeClick(DialogInterface dialog, int which) {
        if(MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
            MainActivity.billingProcessor.subscribe(this, "solvivel");
        }
        else Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
    }

    /**
     * The dialog and which arguments are ignored. It shares the row whose position was captured
     * when the purchase dialog was built.
     */
    private void onShareBlessingClick(int position, DialogInterface dialog, int which) {
        shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle())
                , getString(R.string.share_to_you_ben));
    }

    /**
     * Item 0 of the gen array leads to lesson 14 and item 1 to lesson 15. Any other index returns
     * early and leaves both the position and the list unchanged.
     */
    private void onGenderChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:DisFragment.selectedPosition = 14; break;
            case 1:DisFragment.selectedPosition = 15; break;
            default: return;
        }
        showLesson();
    }

    /**
     * Every tap first either shares the row or offers the purchase dialog. On lesson 16, rows 3
     * and 4 therefore both share or prompt and also open Gener.
     */
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (MainActivity.isSubscribed()) {
            shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle())
                    , getString(R.string.share_to_you_ben));
        } else {
            showPurchaseDialog(position);
        }
        // Rows 3 and 4 of the last lesson open the general texts
        if(position == 3) {
            startActivity(new Intent(view.getContext(), Gener.class));
            // Gener shows the text that selectedPosition picks: row 3 is its 0 and row 4 its 1.
            DisFragment.selectedPosition = 0;
        } else if(position == 4) {
            startActivity(new Intent(view.getContext(), Gener.class));
            DisFragment.selectedPosition = 1;
        }
        // Same threshold as DiaFragment, but it shows this activity's own interstitial. With the
        // shared counter at 30, the tap shows the ad and resets the count to 0.
        if (interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            interstitialAd.show(this);
            MainActivity.adCounter = 0;
        } else {
            MainActivity.adCounter++;
        }
    }

    /**
     * The position is captured by the negative-button lambda, so choosing to share without buying
     * sends the same row the user tapped or picked from the menu.
     */
    private void showPurchaseDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.prime_adquiere_ya).
                setMessage(R.string.prime_compartir_bendiciones)
                .setPositiveButton(R.string.prime_comprar_membresía,this::onSubscribeClick)
                .setNegativeButton(R.string.prime_solo_compartir_bendicion,
                        (dialog, which) -> onShareBlessingClick(position, dialog, which))
        ;
        builder.create().show();
    }

    /**
     * The log only marks a pending back from the general texts. advanceLesson handles that case by
     * jumping to 16.
     */
    private void onNextClick(View view) {
        if (Gener.leftByBack) {
            Log.i("INFO", "Mi nueva posici\u00f3n es 16.");
        }
        advanceLesson();
    }

    /**
     * Builds the text as the title, a period and a line break, the row's item, then the ben suffix
     * with no space. For example, title T, row R and suffix S give T, a period, a line break, then
     * R and S run together. The listView field must already hold the current list, which
     * showLesson sets.
     */
    private void shareText(int position, String title, String ben) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, title + ".\n" + listView.getItemAtPosition(position)
                + ben);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

}
