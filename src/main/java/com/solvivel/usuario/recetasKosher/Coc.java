/*
 * Shows one recipe chosen by DisFragment.selectedPosition and lets the user share it as plain
 * text. onCreate sets up the screen in order: the action bar and portrait lock, a banner ad and an
 * interstitial load, the mode icon from the saved ModoOscuro preference, a connectivity check that
 * closes the screen for offline non-subscribers, and then the title and single-item list picked by
 * the switch. A share from a list tap or from the share menu item goes straight to shareRecipe for
 * subscribers. Other users get a dialog whose buttons either start the subscription purchase on
 * MainActivity.billingProcessor or share anyway.
 */
package com.solvivel.usuario.recetasKosher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class Coc extends AppCompatActivity {

    /**
     * Holds the list filled in onCreate; shareRecipe reads the shared entry back from it by
     * position, so it must be assigned before any share can run.
     */
    private ListView recipeList;

    /**
     * Handles the action bar's up arrow, enabled in onCreate, by running the same back handling as
     * button1 through goBack.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return false;
    }

    /**
     * The portrait lock is requested in code, so the lint check about locked orientation is
     * suppressed for this method.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the adView, imageView, button1 and listView ids looked up
        // below, or those findViewById calls return null.
        setContentView(R.layout.activity_disfrut);

        // requireNonNull fails fast with a NullPointerException if the theme gives no action bar;
        // the same guard is repeated wherever the title is set or read.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AdView mAdView = findViewById(R.id.adView);
        // The same AdRequest is reused for the banner and for the interstitial load below.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads the saved mode value, defaulting to 0 when the key was never stored, and passes it
        // with the imageView to MainActivity.updateModeIcon.
        int darkMode = sharedPreferences.getInt("ModoOscuro", 0);
        ImageView iconToBar = findViewById(R.id.imageView);
        MainActivity.updateModeIcon(darkMode, iconToBar);

        // Requests an interstitial asynchronously with the given ad unit id; both callbacks only
        // write to the log under the ContentValues tag.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());

            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i("ContentValues", "onAdLoaded");
            }
        });

        // The per-type NetworkInfo lookups return null when the device lacks that network type,
        // which the mobile checks below guard against.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // States are compared by their enum name as text, so only an exact CONNECTED matches, and
        // in-between states such as CONNECTING fall through to the else branch.
        if (String.valueOf(networkInfoWifi.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Wi-Fi");

        } else if (networkInfoMobile != null && String.valueOf(networkInfoMobile.getState()).equals("CONNECTED")) {
            Log.i("INFO", "Conectado a Datos Móviles");

        } else {
            // Without a connection only subscribers may stay on this screen
            if (networkInfoMobile != null && String.valueOf(networkInfoMobile.getState()).equals("DISCONNECTED") && !MainActivity.isSubscribed()) {
                // Example: Wi-Fi DISCONNECTED, mobile DISCONNECTED and no subscription show the
                // toast and finish the screen. No mobile type (null) or a mobile state such as
                // CONNECTING skips this block, so the screen stays open.
                Toast toast = Toast.makeText(Coc.this, getString(R.string.noConexion), Toast.LENGTH_LONG);
                toast.show();
                // finish does not return from onCreate, so the rest of the setup below still runs
                // before the activity is torn down.
                finish();
            }
        }


        // button1 gets the back string as its label and, like the up arrow, just calls
        // onBackPressed through goBack.
        Button button = findViewById(R.id.button1);
        button.setText(getString(R.string.back));
        button.setOnClickListener(this::goBack);

        recipeList = findViewById(R.id.listView);

        // Each branch sets the action bar title from a string run through Html.fromHtml, so markup
        // in the resource is styled, and adds exactly one recipe string to this list.
        List<String> exampleList = new ArrayList<>();
        // selectedPosition is read as a static field of DisFragment. Cases 0 to 54 each map one
        // position to one recipe, and any other value leaves the list empty and keeps the default
        // title.
        switch (DisFragment.selectedPosition) {
            // Example: positions 0 and 1 both get the rec_pas title, with rec_pas_ecsda or
            // rec_pas_pp as the only list entry.
            case 0:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pas)));
                exampleList.add(getString(R.string.rec_pas_ecsda));
                break;
            case 1:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pas)));
                exampleList.add(getString(R.string.rec_pas_pp));
                break;
            case 2:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_car)));
                exampleList.add(getString(R.string.rec_car_pdrcv));
                break;
            case 3:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_car)));
                exampleList.add(getString(R.string.rec_car_mh));
                break;
            // Positions 4 to 7 share the rec_pes title. A case inserted in the middle would shift
            // the number of every later case, and those numbers must match the values stored in
            // DisFragment.selectedPosition.
            case 4:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pes)));
                exampleList.add(getString(R.string.rec_pes_hdp));
                break;
            case 5:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pes)));
                exampleList.add(getString(R.string.rec_pes_tdacc));
                break;
            case 6:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pes)));
                exampleList.add(getString(R.string.rec_pes_pda));
                break;
            case 7:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pes)));
                exampleList.add(getString(R.string.rec_pes_hds));
                break;
            case 8:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pol)));
                exampleList.add(getString(R.string.rec_pol_ndp));
                break;
            case 9:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pol)));
                exampleList.add(getString(R.string.rec_pol_pa));
                break;
            case 10:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pol)));
                exampleList.add(getString(R.string.rec_pol_adhb));
                break;
            case 11:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pol)));
                exampleList.add(getString(R.string.rec_pol_pdpd));
                break;
            case 12:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_tdcyz));
                break;
            case 13:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_hdl));
                break;
            case 14:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_dgdc));
                break;
            case 15:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_adcalp));
                break;
            case 16:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_qidayc));
                break;
            case 17:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_ver)));
                exampleList.add(getString(R.string.rec_ver_pdpce));
                break;
            case 18:
                // Positions 18 to 27, the longest run, all take the rec_gua title.
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_acl));
                break;
            case 19:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_gdcya));
                break;
            case 20:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_tdaet));
                break;
            case 21:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_bs));
                break;
            case 22:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_hdq));
                break;
            case 23:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_ft));
                break;
            case 24:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_lhb));
                break;
            case 25:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_ccv));
                break;
            case 26:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_qchec));
                break;
            case 27:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_gua)));
                exampleList.add(getString(R.string.rec_gua_jpt));
                break;
            case 28:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sop)));
                exampleList.add(getString(R.string.rec_sop_sdpce));
                break;
            case 29:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sop)));
                exampleList.add(getString(R.string.rec_sop_cdca));
                break;
            case 30:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sop)));
                exampleList.add(getString(R.string.rec_sop_sdt));
                break;
            case 31:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_ddmym));
                break;
            case 32:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_sc));
                break;
            case 33:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_mda));
                break;
            case 34:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_h));
                break;
            case 35:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_jp));
                break;
            case 36:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_sal)));
                exampleList.add(getString(R.string.rec_sal_sg));
                break;
            case 37:
                // Positions 37 to 52 all take the rec_pos title.
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_bdcca));
                break;
            case 38:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_bczye));
                break;
            case 39:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_mdacp));
                break;
            case 40:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_ycm));
                break;
            case 41:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_gdcdc));
                break;
            case 42:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_cdaca));
                break;
            case 43:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_pcdf));
                break;
            case 44:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_gdm));
                break;
            case 45:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_qdpde));
                break;
            case 46:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_qdcdc));
                break;
            case 47:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_qdccm));
                break;
            case 48:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_gdmanitas));
                break;
            case 49:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_pdn));
                break;
            case 50:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_pdpym));
                break;
            case 51:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_gdand));
                break;
            case 52:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_pos)));
                exampleList.add(getString(R.string.rec_pos_pdycfr));
                break;
            case 53:
                // The last two cases, 53 and 54, take rec_agu; 54 is the highest position handled.
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_agu)));
                exampleList.add(getString(R.string.rec_agu_admyp));
                break;
            case 54:
                Objects.requireNonNull(getSupportActionBar()).setTitle(Html.fromHtml(getString(R.string.rec_agu)));
                exampleList.add(getString(R.string.rec_agu_adp));
                break;
        }

        // The adapter wraps the one-element list, or the empty list for an unmatched position, in
        // the platform's single TextView row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exampleList);
        recipeList.setAdapter(adapter);

        // Any row tap goes to onRecipeItemClick, which shares that row's text.
        recipeList.setOnItemClickListener(this::onRecipeItemClick);
    }

    /**
     * Inflates menu_fes, whose item_compartir entry is handled in onOptionsItemSelected; returning
     * true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_fes, menu);

        return true;

    }

    /**
     * A switch on resource ids triggers a lint warning because ids may not be constant in library
     * modules, so the warning is suppressed here.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only item_compartir is acted on. Every item, handled or not, then goes on to the
        // superclass, whose return value is used.
        switch (item.getItemId()) {
            case R.id.item_compartir:
                if (MainActivity.isSubscribed()) {
                    // The menu shares position 0, the sole list entry, with the current action bar
                    // title as the heading.
                    shareRecipe(0, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_rec));
                } else {
                    // Non-subscribers get a dialog: the positive button starts the purchase
                    // through buyMembershipFromMenu, and the negative one shares position 0
                    // anyway, so the recipe can still be shared without buying.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(R.string.prime_adquiere_ya);
                    builder.setMessage(R.string.prime_compartir_recetas)
                            .setPositiveButton(R.string.prime_comprar_membresía, this::buyMembershipFromMenu)
                            .setNegativeButton(R.string.prime_solo_compartir_receta, (dialog, which) -> shareFromMenuDialog(0, dialog, which));
                    builder.create().show();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same gate as the share menu item, but driven by the tapped row. The negative-button lambda
     * captures the position, so the dialog shares the row that was tapped.
     */
    private void onRecipeItemClick(AdapterView<?> parent, View view, int position, long id) {


        // With one entry a tap can only give position 0; when the switch matched nothing the list
        // is empty and no tap can occur.
        if (MainActivity.isSubscribed()) {
            shareRecipe(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_rec));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(R.string.prime_adquiere_ya);
            builder.setMessage(R.string.prime_compartir_recetas)
                    .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> buyMembership(dialog, which))
                    .setNegativeButton(R.string.prime_solo_compartir_receta, (dialog, which) -> shareFromItemDialog(position, dialog, which));
            builder.create().show();
        }

    }

    /**
     * Builds the text as the title, a period and a line break, the list entry, then textToYou
     * appended directly. Example: title T, entry R and suffix S give T, a period, a line break,
     * then R immediately followed by S, so any spacing must be in the share_to_you_rec string
     * itself.
     */
    private void shareRecipe(int position, String title, String textToYou) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // getItemAtPosition reads from the adapter, so position must lie within the list's bounds.
        intent.putExtra(Intent.EXTRA_TEXT, title + ".\n" + recipeList.getItemAtPosition(position) + textToYou);
        intent.setType("text/plain");

        // A chooser with a null title uses the system's default heading and asks which app gets
        // the text each time instead of reusing a default app.
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Dialog callback: dialog and which are ignored, and the position passed in from
     * onOptionsItemSelected is always 0.
     */
    private void shareFromMenuDialog(int position, DialogInterface dialog, int which) {
        shareRecipe(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_rec));
    }

    /**
     * Same purchase call, with the same "solvivel" argument, as buyMembership and PriFragment; keep
     * all three in step. When the check fails it only logs, and the user sees nothing.
     */
    private void buyMembershipFromMenu(DialogInterface dialog, int which) {

        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
            MainActivity.billingProcessor.subscribe(Coc.this, "solvivel");
        } else {
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
        }
    }

    /**
     * Dialog callback for a row tap: drops the dialog arguments and shares the row position
     * captured in onRecipeItemClick.
     */
    private void shareFromItemDialog(int position, DialogInterface dialog, int which) {
        shareRecipe(position, String.valueOf(Objects.requireNonNull(getSupportActionBar()).getTitle()), getString(R.string.share_to_you_rec));
    }

    /**
     * Same body as buyMembershipFromMenu, used by the row-tap dialog. It starts the purchase with
     * this activity as host, and an unsupported result is only logged.
     */
    private void buyMembership(DialogInterface dialog, int which) {

        if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
            MainActivity.billingProcessor.subscribe(Coc.this, "solvivel");
        } else {
            Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
        }
    }


    /**
     * Click handler for button1; it takes the View parameter so it fits setOnClickListener as a
     * method reference.
     */
    private void goBack(View view) {
        onBackPressed();

    }
}
