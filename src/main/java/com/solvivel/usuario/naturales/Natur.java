/*
 * Shows one entry picked by the static DisFragment.selectedPosition, which the list fragment
 * writes just before it starts this activity. The action-bar title is set from a string resource,
 * and the list gets three rows in a fixed order: a localized text, a Latin-script line and a
 * Unicode-escaped line. onCreate also loads a banner and an interstitial ad and checks
 * connectivity, and it may close the screen for non-subscribers. Tapping a row or one of the three
 * toolbar menu items shares the title plus that row as plain text. Non-subscribers first get a
 * dialog that offers the subscription or sharing anyway.
 */
package com.solvivel.usuario.naturales;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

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

public class Natur extends AppCompatActivity { // activity para ver los decretos seleccionados
    /**
     * Kept as a field so that onOptionsItemSelected, which runs after onCreate, can read rows 0, 1
     * and 2 from the same list.
     */
    private ListView listView; // objeto lista
    /**
     * This activity's own interstitial, separate from MainActivity.interstitialAd, which the list
     * fragments use. It stays null until the load callback succeeds and goes back to null on
     * failure, so the back button has to test it before showing.
     */
    private InterstitialAd interstitialAd; // un anuncio de pantalla completa

    @Override
    public boolean onSupportNavigateUp() { // botón de retroceso
        // Handles the toolbar up arrow the same way as the system back key.
        onBackPressed();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { // crear
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disfrut);
        // requireNonNull throws at once if the theme gives this activity no action bar. Every
        // later title read and write also depends on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true); // muestra el botón de retroceso
        // Leaves rotation to the system and the device settings instead of locking one
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        AdView mAdView = findViewById(R.id.adView);  // convierte el id en objeto;
        // The same request object is passed to the interstitial load below, so both ads use one
        // request.
        AdRequest adRequest = new AdRequest.Builder().build();  // carga un anuncio
        mAdView.loadAd(adRequest);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView imageView = findViewById(R.id.imageView);
        // The stored int under "ModoOscuro" defaults to 0 when nothing has been saved yet.
        // MainActivity.updateModeIcon decides what the header image shows for that value.
        MainActivity.updateModeIcon(preferences.getInt("ModoOscuro", 0), imageView);
        // The load is asynchronous, and the callback may arrive after the user has already pressed
        // the button. Until then the field is null, so the button only increments the shared
        // counter.
        InterstitialAd.load(this, getString(R.string.pantalla), adRequest, new InterstitialAdLoadCallback() {  // comprueba si tiene un anuncio cargado
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {  // no tiene nada cargado
                Log.i("ContentValues", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {  // si tiene un anuncio en memoria
                interstitialAd = ad;
                Log.i("ContentValues", "onAdLoaded");
            }
        });
        // Three outcomes follow. Wi-Fi connected or mobile data connected only log. Mobile data
        // reported DISCONNECTED for a non-subscriber shows a toast and closes the screen. Any
        // other state, or a subscriber, continues normally.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The state enum is compared through its name string, so only the exact name CONNECTED
        // matches. Intermediate states such as CONNECTING fall through to the later checks.
        if (String.valueOf(wifi.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Wi-Fi");
        } else if (mobileNetwork != null && String.valueOf(mobileNetwork.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Datos Móviles");
        } else if (mobileNetwork != null && String.valueOf(mobileNetwork.getState()).equals("DISCONNECTED") && !MainActivity.isSubscribed()) { // no tiene conexión a internet
            Toast.makeText(this, getString(R.string.noConexion), Toast.LENGTH_LONG).show(); // mensaje de error
            // finish() does not return from onCreate. The rest of this method still builds the
            // button and the list before the activity is torn down.
            finish();
        }
        Button button = findViewById(R.id.button1); // convierte el id en un objeto
        // The label comes from code, so whatever text the layout gives button1 is replaced.
        button.setText(R.string.back);
        button.setOnClickListener(v -> { // click en el botón
            // The lists wait for adCounter above 29, but this button shows the ad only when the
            // shared counter equals exactly 3. Any other value just increments it, whatever screen
            // raised it.
            if (interstitialAd != null && MainActivity.adCounter == 3 && !MainActivity.isSubscribed()) {
                interstitialAd.show(this);
                MainActivity.adCounter = 0;
            } else {
                MainActivity.adCounter++;
            }
            // Navigation happens after the ad decision on every path. When the ad is shown, it
            // opens over the screen as the activity goes back.
            onBackPressed();
        });
        listView = findViewById(R.id.listView); // convierte el id en un objeto
        List<String> items = new ArrayList(); // crea una lista dinámica
        // Only NatFragment's five list positions, 0 to 4, have a case here. Any other value leaves
        // items empty and the title as the activity default.
        switch (DisFragment.selectedPosition) {
            case 0:
                // Html.fromHtml turns any markup in the resource into styled text, so the title
                // keeps that formatting.
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.nat_arc_iri)));
                // Each case adds its rows in the same order: resource text at index 0,
                // Latin-script line at index 1, escaped line at index 2. The menu handlers read
                // exactly those indexes, so changing the order changes what each menu item shares.
                items.add(getString(R.string.nat_b_arc_iri));
                // The leading and trailing newlines pad the row vertically inside the single-line
                // list item layout.
                items.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam zojer haberit, neemán bibritó vekayam bemaamaró.\n");
                String douhavriBrit = "\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4, \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd, \u05d6\u05d5\u05db\u05e8 \u05d4\u05d1\u05e8\u05d9\u05ea \u05e0\u05d0\u05de\u05df \u05d1\u05d1\u05e8\u05d9\u05ea\u05d5 \u05d5\u05e7\u05d9\u05dd \u05d1\u05de\u05d0\u05de\u05e8\u05d5.\n";
                items.add(douhavriBrit);
                break;
            case 1:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.nat_rel)));
                items.add(getString(R.string.nat_b_rel));
                items.add("\nBaruj 'ose ma'asé bereshit.\n");
                String asehBereshit = "\n\u05d1\u05e8\u05d5\u05da \u05e2\u05d5\u05e9\u05d4 \u05de\u05e2\u05e9\u05d4 \u05d1\u05e8\u05d0\u05e9\u05d9\u05ea.\n";
                items.add(asehBereshit);
                break;
            case 2:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.nat_tru)));
                items.add(getString(R.string.nat_b_tru));
                items.add("\nBaruj shekojó ugburató malé 'olam.\n");
                String dojóvegvuráto = "\n\u05d1\u05e8\u05d5\u05da \u05e9\u05db\u05d7\u05d5 \u05d5\u05d2\u05d1\u05d5\u05e8\u05ea\u05d5 \u05de\u05dc\u05d0 \u05e2\u05d5\u05dc\u05dd.\n";
                items.add(dojóvegvuráto);
                break;
            case 3:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.nat_sol)));
                items.add(getString(R.string.nat_b_sol));
                items.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam 'osé ma'asé bereshit.\n");
                String breshitF = "\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4, \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd, \u05e2\u05d5\u05e9\u05d4 \u05de\u05e2\u05e9\u05d4 \u05d1\u05e8\u05d0\u05e9\u05d9\u05ea.\n";
                items.add(breshitF);
                break;
            case 4:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.nat_arb)));
                items.add(getString(R.string.nat_b_arb));
                items.add("\nBaruj atá Ad-nay Elokenu mélej ha'olam sheló jiser be'olamó kelum, ubará bo beriyot tobot veilanot tobot lehanot bahem bené adam.\n");
                String datosArbol = "\n\u05d1\u05e8\u05d5\u05da \u05d0\u05ea\u05d4 \u05d9\u05d4\u05d5\u05d4, \u05d0\u05dc\u05d4\u05d9\u05e0\u05d5 \u05de\u05dc\u05da \u05d4\u05e2\u05d5\u05dc\u05dd, \u05e9\u05dc\u05d0 \u05d7\u05e1\u05e8 \u05d1\u05e2\u05d5\u05dc\u05de\u05d5 \u05db\u05dc\u05d5\u05dd, \u05d5\u05d1\u05e8\u05d0 \u05d1\u05d5 \u05d1\u05e8\u05d9\u05d5\u05ea \u05d8\u05d5\u05d1\u05d5\u05ea \u05d5\u05d0\u05d9\u05dc\u05e0\u05d5\u05ea \u05d8\u05d5\u05d1\u05d5\u05ea, \u05dc\u05d4\u05e0\u05d5\u05ea \u05d1\u05d4\u05dd \u05d1\u05e0\u05d9 \u05d0\u05d3\u05dd.\n";
                items.add(datosArbol);
                break;
        }
        // simple_list_item_1 holds one TextView, and each String is shown as it is, including its
        // embedded newlines.
        ArrayAdapter<String> adaptador = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items); // crea un adaptador con un layout (android.R.layout.simple_list_item_1) y los items (s)
        listView.setAdapter(adaptador); // asigna el adaptador al listView
        // The lambda parameter named listView hides the field, but both refer to the same list
        // view. posicio is the tapped row's index into items.
        listView.setOnItemClickListener((listView, view, posicio, id) -> { //hacer click en el texto
            // Subscribers share at once. Everyone else sees the offer dialog, where both buttons
            // act and a dismissal shares nothing.
            if (!MainActivity.isSubscribed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.prime_adquiere_ya);
                builder.setMessage(R.string.prime_compartir_bendiciones)
                        .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                            // The subscribe call with the fixed product id runs only when the
                            // billing library reports support. Otherwise the tap only writes a
                            // debug log and nothing is bought.
                            if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                MainActivity.billingProcessor.subscribe(this, "solvivel");
                            } else
                                Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                        })
                        .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {
                            // The shared text is built as title + ".\n" + row + suffix resource.
                            // Example: title "T" and row "\nL\n" give "T.\n\nL\n" followed by the
                            // share_to_you_ben text.
                            String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                            String asunto = getString(R.string.share_to_you_ben);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(posicio) + asunto);
                            shareIntent.setType("text/plain");
                            // A null chooser title lets the system use its default heading. The
                            // user then picks the receiving app.
                            startActivity(Intent.createChooser(shareIntent, null));
                        });
                builder.create().show(); // muestra el mensaje
            } else {
                // The subscriber path builds the same text as the dialog's negative button, just
                // without asking first.
                String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                String asunto = getString(R.string.share_to_you_ben);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(posicio) + asunto);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, null));
            }
        });
    }

    /**
     * Suppresses the lint warning that R.id values may not be compile-time constants, which a
     * switch on them otherwise triggers.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // opciones de la barra para compartir
        // Each menu item shares a fixed row instead of a tapped one. idioma shares row 0, fonética
        // row 1 and hebreo row 2, which matches the order the switch in onCreate adds them.
        switch (item.getItemId()) {
            case R.id.idioma:
                // Same gate as a row tap: non-subscribers get the offer dialog, subscribers share
                // row 0 directly.
                if (!MainActivity.isSubscribed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.prime_adquiere_ya);
                    builder.setMessage(R.string.prime_compartir_bendiciones)
                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                    MainActivity.billingProcessor.subscribe(this, "solvivel");
                                } else
                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                            })
                            .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {
                                String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                                String asunto = getString(R.string.share_to_you_ben);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(0) + asunto);
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, null));
                            });
                    builder.create().show(); // muestra el mensaje
                } else {
                    String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                    String asunto = getString(R.string.share_to_you_ben);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(0) + asunto);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, null));
                }
                break;
            case R.id.fonética:
                // Same dialog and direct-share split as above, but the shared row is index 1, the
                // Latin-script line.
                if (!MainActivity.isSubscribed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.prime_adquiere_ya);
                    builder.setMessage(R.string.prime_compartir_bendiciones)
                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                    MainActivity.billingProcessor.subscribe(this, "solvivel");
                                } else
                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                            })
                            .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {

                                String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                                String asunto = getString(R.string.share_to_you_ben);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(1) + asunto);
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, null));
                            });
                    builder.create().show(); // muestra el mensaje
                } else {
                    String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                    String asunto = getString(R.string.share_to_you_ben);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(1) + asunto);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, null));
                }
                break;
            case R.id.hebreo:
                // Same split again, sharing index 2, the Unicode-escaped line.
                if (!MainActivity.isSubscribed()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.prime_adquiere_ya);
                    builder.setMessage(R.string.prime_compartir_bendiciones)
                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                    MainActivity.billingProcessor.subscribe(this, "solvivel");
                                } else
                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                            })
                            .setNegativeButton(R.string.prime_solo_compartir_bendicion, (dialog, which) -> {
                                String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                                String asunto = getString(R.string.share_to_you_ben);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(2) + asunto);
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, null));
                            });
                    builder.create().show(); // muestra el mensaje
                } else {
                    String destinatario = String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle());
                    String asunto = getString(R.string.share_to_you_ben);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, destinatario + ".\n" + listView.getItemAtPosition(2) + asunto);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, null));
                }
                break;


        }
        // Each break only leaves the switch. Every menu tap, handled or not, ends here and returns
        // the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // menu desplegable
        MenuInflater inflater = getMenuInflater(); // infla el menu
        // menu_diar is expected to define the idioma, fonética and hebreo ids that
        // onOptionsItemSelected switches on. Returning true makes the menu visible.
        inflater.inflate(R.menu.menu_diar, menu); // crea el menu
        return true;
    }
}
