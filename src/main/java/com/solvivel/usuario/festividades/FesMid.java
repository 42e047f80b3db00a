/*
 * Middle screen of the festival section. It shows one summary entry for the festival chosen in
 * FesFragment and opens Fes when that entry is tapped. onCreate loads the ads, applies the saved
 * mode icon and checks connectivity. It then reads DisFragment.selectedPosition to set the
 * action-bar title and the single list row. The tapped row index goes into the static
 * selectedPosition field, which Fes reads in its own onCreate to pick its text.
 */
package com.solvivel.usuario.festividades;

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

public class FesMid extends AppCompatActivity {
    /**
     * Package-private and static so Fes can read it without an intent extra. It keeps the last row
     * tapped here for as long as the process lives, and is 0 before any tap.
     */
    static int selectedPosition;
    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like the back button and closes this screen.
        onBackPressed();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fes_mid);

        // Throws if the theme provides no action bar. The title calls below check again with
        // requireNonNull.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ImageView imageView = findViewById(R.id.imageView);
        // The stored mode falls back to 0 when "ModoOscuro" was never saved.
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

        // Uses the same rule as Fes: the screen closes only when Wi-Fi is not connected, mobile
        // data exists and reports DISCONNECTED, and the user is not subscribed. A missing mobile
        // network or any other state keeps it open.
        if(String.valueOf(Wifi.getState()).equals("CONNECTED")){
            String mensaje = "Conectado a Wi-Fi";
            Log.i("INFO", mensaje);
        }else if(Datos != null && String.valueOf(Datos.getState()).equals("CONNECTED")){
            String mensaje = "Conectado a Datos Móviles";
            Log.i("INFO", mensaje);
        }else if (Datos != null && String.valueOf(Datos.getState()).equals("DISCONNECTED") && !MainActivity.isSubscribed()){
            Toast.makeText(this, getString(R.string.noConexion), Toast.LENGTH_LONG).show();
            // finish() does not end onCreate, so the title and list below are still set up.
            finish();
        }

        Button button = findViewById(R.id.button1);
        button.setText(R.string.back);
        button.setOnClickListener(this::onBackClick);

        ListView listView = findViewById(R.id.listView);

        List<String> array = new ArrayList<>();
        // Each festival index from 0 to 10 sets a title and adds exactly one row. Example: index 8
        // gives the title fes_suc and the row fes_cuen_inf_suc. Any other index leaves the title
        // unchanged and the list empty.
        switch (DisFragment.selectedPosition){
            case 0:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_sha)));
                array.add(getString(R.string.fes_cuen_inf_sha));
                break;
            case 1:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_tu_bis)));
                array.add(getString(R.string.fes_cuen_inf_bis));
                break;
            case 2:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_pur)));
                array.add(getString(R.string.fes_cuen_inf_pur));
                break;
            case 3:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_pes)));
                array.add(getString(R.string.fes_cuen_inf_pes));
                break;
            case 4:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_yom_haa)));
                array.add(getString(R.string.fes_cuen_inf_yom_haa));
                break;
            case 5:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_shav)));
                array.add(getString(R.string.fes_cuen_inf_shav));
                break;
            case 6:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_ros)));
                array.add(getString(R.string.fes_cuen_inf_ros));
                break;
            case 7:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_yom_kip)));
                array.add(getString(R.string.fes_cuen_inf_yom_kip));
                break;
            case 8:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_suc)));
                array.add(getString(R.string.fes_cuen_inf_suc));
                break;
            case 9:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_sim_tor)));
                array.add(getString(R.string.fes_cuen_inf_sim_tor));
                break;
            case 10:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.fes_jan)));
                array.add(getString(R.string.fes_cuen_inf_jan));
                break;
        }

        // The adapter holds the zero or one row built above.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The launch is asynchronous, so selectedPosition is set before Fes's onCreate reads it.
        // Because the list has at most one row, the stored value is 0.
        startActivity(new Intent(view.getContext(), Fes.class));
        selectedPosition = position;
    }
}
