package com.solvivel.usuario.disfrute;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Disfrut extends AppCompatActivity {

    /**
     * Stays null until the load callback succeeds, and is reset to null on failure, so every
     * show() call checks it first.
     */
    private InterstitialAd interstitialAd;
    private ListView listView;


    //e Método Compartir
    private void shareText(int position, String mensaje, String bendicion) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The shared text is the subtitle, then ".\n", the tapped line and the closing text. A
        // null subtitle arrives as "null" through String.valueOf.
        share.putExtra(Intent.EXTRA_TEXT, mensaje + ".\n" + listView.getItemAtPosition(position) + bendicion);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, null));
    }

    //e Método Compartir

    //e Método recurrente AlertDialog
    private void showPurchaseDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.prime_adquiere_ya)
                .setMessage(R.string.prime_compartir_bendiciones)
                .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> purchaseSubscription(dialog, which))
                .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> shareBenediction(position, dialog, which));
        builder.create().show();
    }
    //e Método recurrente AlertDialog

    //e Método recurrente AlertDialog2
    private void purchaseSubscription(DialogInterface dialogInterface, int i) {
        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
            // Purchase starts only when the billing processor reports subscription updates as
            // supported. Otherwise it is only logged.
            MainActivity.billingProcessor.subscribe(Disfrut.this, "solvivel");
        } else {
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
        }
    }
    //e Método recurrente AlertDialog2

    //e Método recurrente AlertDialog3
    private void shareBenediction(int position, DialogInterface dialogInterface, int i) {
        // The negative button still shares, so users without a subscription can share this one
        // entry.
        shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getSubtitle()), getString(R.string.share_to_you_ben));
    }
    //e Método recurrente AlertDialog3

    //e Método Up
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // The back navigation is already done by onBackPressed, so false is returned.
        return false;
    }
    //e Método Up

    //e Método Button Back
    private void onBackClicked(View view) {
        // The activity finishes first, and the ad then shows over it. Here the ad needs adCounter
        // to be exactly 3. Any other value only increments, so past 3 this path shows nothing until
        // the list screen resets adCounter to 0.
        onBackPressed();
        if (interstitialAd != null && MainActivity.adCounter == 3) {
            if (!MainActivity.isSubscribed()) {
                interstitialAd.show(Disfrut.this);
                MainActivity.adCounter = 0;
            } else MainActivity.adCounter += 1;
        } else MainActivity.adCounter += 1;
    }
    //e Método Button Back

    //e Método ItemClick
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subscribers share at once. Everyone else gets the dialog, which offers both buying and
        // sharing.
        if (MainActivity.isSubscribed()) {
            shareText(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getSubtitle()), getString(R.string.share_to_you_ben));
        } else {
            showPurchaseDialog(position);
        }
    }
    //e Método ItemClick

    //e Método Oncreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_disfrut);

        //e Set ActionBar usando como Up
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Lets the system choose the orientation and the rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //e Inicializando Theme.
        SharedPreferences sharedPreferencesTheme = PreferenceManager.getDefaultSharedPreferences(Disfrut.this);
        ImageView imageView = findViewById(R.id.imageView);
        // When no theme was ever saved, 0 is passed.
        MainActivity.updateModeIcon(sharedPreferencesTheme.getInt("ModoOscuro", 0), imageView);


        //e Incialización de Adlisteners
        InterstitialAd.load(Disfrut.this, getString(R.string.pantalla), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.i(TAG, "onAdLoaded");
            }
        });
        //e Incialización de Adlisteners

        //e Uso de Dead Object si entra por internet o datos es Comprobado.
        // ConnectivityManager es el principal manejador de redes.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Obtener los datos del estado de conexion de datos y Wi-fi.
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo datos = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Comprobar si hay conexión
        String wifi_ok = "CONNECTED";
        String datos_ok = "CONNECTED";
        String datos_offline = "DISCONNECTED";
        // States are compared by their enum name as text. Wi-Fi is checked first, then mobile
        // data.
        if (wifi != null && String.valueOf(wifi.getState()).equals(wifi_ok)) {
            Log.i("INFO", "Conectado a Wi-Fi");
        } else if (datos != null && String.valueOf(datos.getState()).equals(datos_ok)) {
            Log.i("INFO", "Conectado a Datos Móviles");
        } else if (datos != null && String.valueOf(datos.getState()).equals(datos_offline) && !MainActivity.isSubscribed()) {
            // Mostrar el correspondiente aviso
            Toast.makeText(Disfrut.this, getString(R.string.noConexion), Toast.LENGTH_LONG).show();
            // This closes the screen only for users without a subscription and only when mobile
            // data reports DISCONNECTED. With no mobile network info at all, the screen stays
            // open. finish() does not stop onCreate, so the setup below still runs.
            finish();
        }
        //e Uso de Dead Object si entra por internet o datos es Comprobado.

        //e Programando botones

        // Boton volver
        final Button button1 = findViewById(R.id.button1);
        button1.setText(R.string.back);
        button1.setOnClickListener(this::onBackClicked);

        // Programando evento ListView
        listView = findViewById(R.id.listView);
        //Genero los elementos
        List<String> elementos = new ArrayList<>();
        
        // --------------------------- Cocumache u Horadacion ---------------------------
        switch (DisFragment.selectedPosition) {
            // Each case sets the subtitle and adds three lines in a fixed order: 0 is the
            // translated text, 1 the transliteration, 2 the Hebrew text as Unicode escapes. A
            // selectedPosition outside 0 to 3 leaves the list empty and the subtitle unset.
            case 0:
                Objects.requireNonNull(getSupportActionBar()).setSubtitle(Html.fromHtml(getString(R.string.dis_coc_u_hor)));
                elementos.add(getString(R.string.dis_b_coc_u_hor));
                elementos.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam boré miné mezonot.\n");
                elementos.add("\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4 \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd \u05d1\u05d5\u05e8\u05d0 \u05de\u05d9\u05e0\u05d9 \u05de\u05d6\u05d5\u05e0\u05d5\u05ea.\n");
                break;
            case 1:
                // --------------------------- Cresimiento de los Arboles ---------------------------
                Objects.requireNonNull(getSupportActionBar()).setSubtitle(Html.fromHtml(getString(R.string.dis_cre_de_los_arb)));
                elementos.add(getString(R.string.dis_b_cre_de_los_arb));
                elementos.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam boré perí ha'éts.\n");
                elementos.add("\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4 \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd \u05d1\u05d5\u05e8\u05d0 \u05e4\u05e8\u05d9 \u05d4\u05e2\u05e5.\n");
                break;
            case 2:
                // --------------------------- Cresimiento de la Tierra ---------------------------
                Objects.requireNonNull(getSupportActionBar()).setSubtitle(Html.fromHtml(getString(R.string.dis_cre_de_la_tie)));
                elementos.add(getString(R.string.dis_b_cre_de_la_tie));
                elementos.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam boré perí haadamá.\n");
                elementos.add("\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4 \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd \u05d1\u05d5\u05e8\u05d0 \u05e4\u05e8\u05d9 \u05d4\u05d0\u05e8\u05de\u05d4.\n");
                break;
            case 3:
                // --------------------------- Las que no crecen de la Tierra ---------------------------
                Objects.requireNonNull(getSupportActionBar()).setSubtitle(Html.fromHtml(getString(R.string.dis_no_cre_de_la_tie)));
                elementos.add(getString(R.string.dis_b_no_cre_de_la_tie));
                elementos.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam shehakol nihyá bidbaró.\n");
                elementos.add("\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4 \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd \u05e9\u05d4\u05db\u05dc \u05e0\u05d4\u05d9\u05d4 \u05d1\u05d3\u05d1\u05e8\u05d5.\n");
                break;
        }

        // Conecto los datos con el listview a través de setAdapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                elementos);

        //Añadimos el adaptador al ListView
        listView.setAdapter(adapter);
        // Every tap goes through the subscription check in onItemClick.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));


    }
    //e Método Oncreate

    //e Botones que no se configuran en OnCreate, sino desde el archivo xml.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_diar, menu);
        return true;
    }

    //e Botones que no se configuran en OnCreate, sino desde el archivo xml.
    //e OptionsItemSelected para texto que queremos compartir.
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Menu items share list positions by index: fonética uses 1, hebreo uses 2, idioma
            // uses 0. These indexes depend on the line order set in each case above.
            case R.id.fonética:
                if (!MainActivity.isSubscribed()) {
                    showPurchaseDialog(1);
                } else {
                    shareText(1, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getSubtitle()), getString(R.string.share_to_you_ben));
                }
                break;
            case R.id.hebreo:
                if (!MainActivity.isSubscribed()) {
                    showPurchaseDialog(2);
                } else {
                    shareText(2, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getSubtitle()), getString(R.string.share_to_you_ben));
                }
                break;
            case R.id.idioma:
                if (!MainActivity.isSubscribed()) {
                    showPurchaseDialog(0);
                } else {
                    shareText(0, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getSubtitle()), getString(R.string.share_to_you_ben));
                }
                break;
            // If we got here, the user's action was not recognized.
            // Invoke the superclass to handle it.
            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items still pass to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
