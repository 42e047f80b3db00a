/*
 * Shows the detail text for one festival picked on two earlier screens and lets the user share it
 * as plain text. onCreate reads the static DisFragment.selectedPosition, which FesFragment sets to
 * say which festival, and FesMid.selectedPosition, which FesMid sets to say which row. Together
 * they choose the action-bar title and the single list entry. Sharing starts from the menu item or
 * from a row tap. Subscribers share at once, while everyone else first gets a dialog offering the
 * subscription or a one-off share. Every share ends in shareText, which reads the row back from
 * listView, so the list must already be filled by onCreate.
 */
package com.solvivel.usuario.festividades;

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

public class Fes extends AppCompatActivity {
    /**
     * Assigned in onCreate and read by shareText to fetch the text of the row being shared.
     */
    private ListView listView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fes, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu share always sends row 0, because onCreate adds at most one row.
        int id = item.getItemId();
        if(id == R.id.item_compartir) {
            if (MainActivity.isSubscribed()) {
                // Throws NullPointerException when the activity has no action bar, so no share
                // starts in that case.
                Objects.requireNonNull(getSupportActionBar());
                // The title was set from Html.fromHtml, so String.valueOf gives its plain text
                // without the markup.
                shareText(0, String.valueOf(getSupportActionBar().getTitle()), getString(R.string.share_to_you_fes));
            } else {
                // For non-subscribers, the positive button starts the subscription flow and the
                // negative button still shares row 0, so sharing stays possible without buying.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                alertDialogBuilder.setTitle(R.string.prime_adquiere_ya);
                alertDialogBuilder.setMessage(R.string.prime_compartir_festividades)
                        .setPositiveButton(R.string.prime_comprar_membresía, this::onBuyPremiumFromMenu)
                        .setNegativeButton(R.string.prime_solo_compartir_festividad, (dialog, which) -> onShareWithoutBuyingFromMenu(0, dialog, which));

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
        // Every item, including the share item after it has been handled, is also passed on to the
        // base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the "solvivel" subscription only when the billing processor reports subscription
     * updates as supported. Otherwise it only logs and nothing is bought.
     */
    private void onBuyPremiumFromMenu(DialogInterface dialog, int which) {
        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported())
            MainActivity.billingProcessor.subscribe(this, "solvivel");
        else
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
    }

    /**
     * Shares row pos with no subscription check. The menu path always passes 0.
     */
    private void onShareWithoutBuyingFromMenu(int pos, DialogInterface dialog, int which) {
        Objects.requireNonNull(getSupportActionBar());
        shareText(pos, String.valueOf(getSupportActionBar().getTitle()), getString(R.string.share_to_you_fes));
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button and closes this screen.
        onBackPressed();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disfrut);

        // Throws if the theme provides no action bar. The title code further down calls
        // getSupportActionBar() unchecked and relies on this check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // Lets the system and sensor decide the orientation instead of fixing it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        AdView adView = findViewById(R.id.adView);
        // One AdRequest is used for both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView imageView = findViewById(R.id.imageView);
        // The stored mode falls back to 0 when "ModoOscuro" was never saved, and
        // MainActivity.updateModeIcon turns it into the icon shown.
        int mode = prefs.getInt("ModoOscuro", 0);
        MainActivity.updateModeIcon(mode, imageView);
        // Both callbacks only write the outcome to the log.
        InterstitialAd.load(this, getString(R.string.pantalla), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.i("ContentValues", adError.getMessage());
            }
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.i("ContentValues", "onAdLoaded");
            }
        });

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Datos = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Network states are compared by their enum names. Wi-Fi is tested first, and mobile data
        // only when Wi-Fi is not connected. The screen closes only if mobile data exists, reports
        // DISCONNECTED, and the user is not subscribed. A device with no mobile network (Datos is
        // null), or any other state such as CONNECTING, keeps the screen open.
        if (String.valueOf(Wifi.getState()).equals("CONNECTED")) {
            String mensaje = "Conectado a Wi-Fi";
            Log.i("INFO", mensaje);
        } else if (Datos != null && String.valueOf(Datos.getState()).equals("CONNECTED")) {
            String mensaje = "Conectado a Datos Móviles";
            Log.i("INFO", mensaje);
        } else if (Datos != null && String.valueOf(Datos.getState()).equals("DISCONNECTED") && !MainActivity.isSubscribed()){
            Toast.makeText(this, getString(R.string.noConexion), Toast.LENGTH_LONG).show();
            // finish() only schedules the close, so the rest of onCreate still runs and builds the
            // list.
            finish();
        }

        // The layout's button1 is relabelled here and used as a back button.
        Button button = findViewById(R.id.button1);
        button.setText(R.string.back);
        button.setOnClickListener(this::onBackClick);

        listView = findViewById(R.id.listView);

        // The outer switch picks the festival from 0 to 10 and sets the title. The inner switch
        // picks the row text from FesMid's choice, so the list ends with at most one entry.
        // Example: festival 3 with row 0 gives the title fes_pes and the entry fes_cit_pes. A
        // festival index outside 0 to 10, or a row other than 0 or 1, leaves the list empty.
        List<String> array = new ArrayList<>();
        switch (DisFragment.selectedPosition) {
            case 0:
                // Html.fromHtml renders any markup in the string resource as styled title text.
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_sha)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_sha));
                        break;
                    case 1:
                        // Row 1 gets the literal text "Linea 2" instead of a string resource.
                        array.add("Linea 2");
                        break;
                }
                break;
            case 1:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_tu_bis)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_tu_bis));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 2:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_pur)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_pur));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 3:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_pes)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_pes));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 4:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_yom_haa)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_yom_haa));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 5:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_shav)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_shav));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 6:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_ros)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_ros));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 7:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_yom_kip)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_yom_kip));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 8:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_suc)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_suc));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 9:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_sim_tor)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_sim_tor));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
            case 10:
                getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.fes_jan)));

                switch (FesMid.selectedPosition) {
                    case 0:
                        array.add(getString(R.string.fes_cit_jan));
                        break;
                    case 1:
                        array.add("Linea 2");
                        break;
                }
                break;
        }

        // simple_list_item_1 shows each string in a single TextView row.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Applies the same subscription gate as the menu but shares the tapped row. The lambda
     * captures position, so the dialog's negative button shares that same row.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (MainActivity.isSubscribed()) {
            Objects.requireNonNull(getSupportActionBar());
            shareText(position, String.valueOf(getSupportActionBar().getTitle()), getString(R.string.share_to_you_fes));
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
            alertDialogBuilder.setTitle(R.string.prime_adquiere_ya);
            alertDialogBuilder.setMessage(R.string.prime_compartir_festividades)
                    .setPositiveButton(R.string.prime_comprar_membresía, this::onBuyPremiumFromItem)
                    .setNegativeButton(R.string.prime_solo_compartir_festividad, (dialog, which) -> onShareWithoutBuyingFromItem(position, dialog, which));

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Same logic as onBuyPremiumFromMenu, reached from the dialog opened by a row tap.
     */
    private void onBuyPremiumFromItem(DialogInterface dialog, int which) {
        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported())
            MainActivity.billingProcessor.subscribe(this, "solvivel");
        else
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
    }

    /**
     * Runs from the dialog's negative button with the row position captured when the dialog was
     * built.
     */
    private void onShareWithoutBuyingFromItem(int position, DialogInterface dialog, int which) {
        Objects.requireNonNull(getSupportActionBar());
        shareText(position, String.valueOf(getSupportActionBar().getTitle()), getString(R.string.share_to_you_fes));
    }

    /**
     * The message is the title, a period and newline, the row text, then link appended directly
     * with no separator. Example: title T, row R and link L give "T.\nRL". position must be a
     * valid index into listView's adapter.
     */
    private void shareText(int position, String name, String link) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, name + ".\n" + listView.getItemAtPosition(position) + link);
        i.setType("text/plain");
        // A null chooser title uses the system default, and the chooser lets the user pick the
        // target app on each share.
        startActivity(Intent.createChooser(i, null));
    }
}
