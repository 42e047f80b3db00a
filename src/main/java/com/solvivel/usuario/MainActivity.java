/*
 * Runs the app's main screen. onCreate starts the Play billing client, shows the welcome and
 * free-access dialogs according to flags in the default shared preferences, loads a banner and an
 * interstitial ad, and wires the toolbar and drawer to the Navigation controller. The billing
 * callbacks fill the static subscription details that isSubscribed reads. The resulting status is
 * stored as "validaPrime", which Splash reads on the next launch to pick its version label.
 */
package com.solvivel.usuario;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.solvivel.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.google.android.gms.ads.initialization.InitializationStatus;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import androidx.navigation.NavController;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

/**
 * Hosts the navigation drawer and handles billing callbacks. billingProcessor, interstitialAd and
 * adCounter are static, so other classes reach them without a reference to this activity.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    private static final String TAG = "MainActivity";

    private AppBarConfiguration appBarConfiguration;
    public static BillingProcessor billingProcessor;
    /**
     * Kept as a field because onProductPurchased rewrites the drawer header label after onCreate
     * has returned.
     */
    private TextView versionView;
    /**
     * Stays null until onBillingInitialized runs. Because it is static, the static isSubscribed
     * can read it without an activity instance.
     */
    private static TransactionDetails subscriptionDetails = null;
    /**
     * Null until the load callback in onCreate succeeds, and set back to null when a load fails,
     * so readers must check for null.
     */
    public static InterstitialAd interstitialAd;
    public static int adCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The license key comes from resources, and this activity is passed as the IBillingHandler
        // that receives the callbacks below.
        billingProcessor = new BillingProcessor(this, getString(R.string.play_console_license), this);
        // The connection completes asynchronously and then calls onBillingInitialized, usually
        // after onCreate has finished.
        billingProcessor.initialize();



        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is shared by the dialog lambdas and the final validaPrime write, and each
        // apply commits whatever it holds at that moment.
        SharedPreferences.Editor editor = preferences.edit();
        // 0 means the free-access notice is still shown, and 1 is stored once the user taps "No
        // volver a mostrar".
        int volverAMostrar = preferences.getInt("VolverAMostrar", 0);

        // Se recoge el booleano, si NO existe pone el valor por defecto (true)
        if (preferences.getBoolean("first_run", true)) {
            // Span offsets are character positions in this literal, with the end excluded. Editing
            // the text shifts every offset after the edit, and an end past the string length
            // throws IndexOutOfBoundsException.
            SpannableString mensajeBienvenida = new SpannableString("Al ser la primera vez que abres la aplicación te diremos que:\n\nSidur de Bolsillo es una aplicación creada para todo aquél que quiera recitar bendiciones diarias, bendiciones de disfrute, bendiciones por los fenómenos naturales e inclusive bendiciones más generales que abarcan bendiciones más largas.\n\nTambién contamos con otras dos secciones totalmente gratuitas:\n~ Recetas Kosher.\n~ Festividades.\n\n¡Y muchas cosas más te esperan aquí, Shabbat Shalom!\nMatok.");
            mensajeBienvenida.setSpan(new StyleSpan(Typeface.BOLD), 63, 80, Spanned.SPAN_INCLUSIVE_INCLUSIVE);     // Sidur de Bolsillo
            mensajeBienvenida.setSpan(new StyleSpan(Typeface.BOLD), 141, 226, Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // bendiciones diarias ...
            mensajeBienvenida.setSpan(new StyleSpan(Typeface.BOLD), 367, 382, Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // Recetas Kosher.
            mensajeBienvenida.setSpan(new StyleSpan(Typeface.BOLD), 385, 398, Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // Festividades.
            mensajeBienvenida.setSpan(new StyleSpan(Typeface.BOLD), 453, 459, Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // Matok
            AlertDialog.Builder bienvenida = new AlertDialog.Builder(this);
            bienvenida.setIcon(R.mipmap.ic_launcher);
            bienvenida.setTitle("¡Bienvenido a Sidur de Bolsillo!");
            // The free-access notice is opened from the welcome dialog's Continuar button, so on a
            // first run the two dialogs appear one after the other.
            bienvenida.setMessage(mensajeBienvenida)
                    .setPositiveButton("Continuar", (dialog, which) -> {
                        // volverAMostrar was read when onCreate started, so tapping "No volver a
                        // mostrar" in this session only takes effect on the next onCreate.
                        if(volverAMostrar == 0){
                            SpannableString s = new SpannableString("Ahora en la nueva versión 4.3.220614 Sidur de Bolsillo es completamente gratis y puedes acceder a todo sin necesidad de pagar la membresía."
                                    + "\n\n"
                                    + "Te notificaremos cada vez que ingreses a contenido exclusivo, para que voluntariamente pagues la membresía y disfrutes de la experiencia completa sin interrupciones.");
                            s.setSpan(new StyleSpan(Typeface.BOLD), 12, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // nueva versión
                            s.setSpan(new StyleSpan(Typeface.BOLD), 26, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 4.3
                            s.setSpan(new StyleSpan(Typeface.BOLD), 37, 54, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // Sidur de Bolsillo
                            s.setSpan(new StyleSpan(Typeface.BOLD), 182, 201, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // contenido exclusivo
                            s.setSpan(new StyleSpan(Typeface.BOLD), 266, 286, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // experiencia completa
                            AlertDialog.Builder history = new AlertDialog.Builder(this);
                            history.setIcon(R.mipmap.ic_launcher);
                            history.setTitle("¡Sidur de Bolsillo 100% gratis!");
                            history.setMessage(s)
                                    .setPositiveButton("Continuar", (dialog1, which1) -> dismissDialog(dialog1, which1))
                                    .setNeutralButton("No volver a mostrar", (dialog12, which12) -> {
                                        // Storing 1 makes both the first-run and the later-launch
                                        // branches skip this notice from the next onCreate on.
                                        editor.putInt("VolverAMostrar", 1);
                                        editor.apply();
                                    });
                            AlertDialog b = history.create();
                            b.show();
                        }
                    });
            AlertDialog b = bienvenida.create();
            b.show();

            // first_run is cleared as soon as the dialog is shown, not when a button is pressed.
            // Leaving the app with the dialog open therefore still counts as seen.
            editor.putBoolean("first_run", false);
            editor.apply();
        } else {
            // Later launches show the same notice until the user opts out.
            if(volverAMostrar == 0){
                SpannableString s = new SpannableString("Ahora en la nueva versión 4.3.220614 Sidur de Bolsillo es completamente gratis y puedes acceder a todo sin necesidad de pagar la membresía."
                        + "\n\n"
                        + "Te notificaremos cada vez que ingreses a contenido exclusivo, para que voluntariamente pagues la membresía y disfrutes de la experiencia completa sin interrupciones.");
                s.setSpan(new StyleSpan(Typeface.BOLD), 12, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // nueva versión
                s.setSpan(new StyleSpan(Typeface.BOLD), 26, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // 4.3
                s.setSpan(new StyleSpan(Typeface.BOLD), 37, 54, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // Sidur de Bolsillo
                s.setSpan(new StyleSpan(Typeface.BOLD), 182, 201, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // contenido exclusivo
                s.setSpan(new StyleSpan(Typeface.BOLD), 266, 286, Spanned.SPAN_INCLUSIVE_INCLUSIVE); // experiencia completa
                AlertDialog.Builder history = new AlertDialog.Builder(this);
                history.setIcon(R.mipmap.ic_launcher);
                history.setTitle("¡Sidur de Bolsillo 100% gratis!");
                history.setMessage(s)
                        .setPositiveButton("Continuar", (dialog1, which1) -> dismissDialog(dialog1, which1))
                        .setNeutralButton("No volver a mostrar", (dialog12, which12) -> {
                            editor.putInt("VolverAMostrar", 1);
                            editor.apply();
                        });
                AlertDialog b = history.create();
                b.show();
            }
        }

        ImageView imageView = findViewById(R.id.imageViewContentMain);
        // 0 selects the white icon and 1 the black one. Splash reads the same key to set the night
        // mode.
        int mode =  preferences.getInt("ModoOscuro", 0);
        updateModeIcon(mode, imageView);


            // The initialization callback onAdsInitialized is empty, so nothing waits for it.
            MobileAds.initialize(this, initializationStatus -> onAdsInitialized(initializationStatus));

            AdView mAdView = findViewById(R.id.adView);
            // This request is reused below for the interstitial load.
            @SuppressLint("VisibleForTests") AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Every listener method is empty, so load failures of the banner are ignored.
            mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // The ad unit id comes from R.string.pantalla. The result arrives asynchronously in the
        // static interstitialAd, and each onCreate starts a new load that replaces the previous
        // ad.
        InterstitialAd.load(MainActivity.this, getString(R.string.pantalla), adRequest,
                new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("ContentValues", "onAdLoaded");
                    }
                });


        // Lets the system choose the orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The destinations listed here are top level, so the toolbar shows the drawer icon on them
        // instead of an Up arrow.
        appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_diarias, R.id.nav_disfrute, R.id.nav_naturales, R.id.nav_generales,
                R.id.nav_cocinaKosher, R.id.nav_festividades, R.id.nav_settings, R.id.nav_calificanos,
                R.id.nav_politicas, R.id.nav_compartenos, R.id.nav_haztePrime, R.id.nav_perekShira)
                .setDrawerLayout(drawer).build();
        // requireNonNull makes a layout without the nav host fragment fail here at startup with a
        // NullPointerException.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Objects.requireNonNull(navHostFragment);
        NavController navController = navHostFragment.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        View headerView = navigationView.getHeaderView(0);
        versionView = headerView.findViewById(R.id.textViewVersion);
        TextView fecha = headerView.findViewById(R.id.textViewFecha);
        // Highlights the daily-blessings entry at start, matching the destination that opens
        // first.
        navigationView.setCheckedItem(R.id.nav_diarias);
        Date currentTime = Calendar.getInstance().getTime();
        // Full date style in Mexican Spanish, for example a weekday, day and month written out in
        // words.
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, new Locale("es", "MX"));
        // subscriptionDetails is only set by onBillingInitialized, so until that callback has run
        // this takes the FREE branch.
        if(isSubscribed()) {
            Log.d(TAG, "onBillingInitialized: Suscription PREMIUN.");
            versionView.setText(MessageFormat.format("{0} {1}", getString(R.string.versionPrime), "1.4.7"));
            fecha.setText(df.format(currentTime));
            // Splash reads this value on the next launch: 1 gives the prime label and 0 the normal
            // one.
            editor.putInt("validaPrime", 1);
        }else{
            Log.d(TAG, "onBillingInitialized: Suscription FREE.");
            versionView.setText(MessageFormat.format("{0} {1}", getString(R.string.version), "1.4.7"));
            fecha.setText(df.format(currentTime));
            editor.putInt("validaPrime", 0);
        }
        editor.apply();
    }


    /**
     * True only when the "solvivel" subscription lookup returned details that carry purchase info.
     */
    public static boolean isSubscribed() {
        return subscriptionDetails != null && subscriptionDetails.purchaseInfo != null;
    }

    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            // Disconnects the billing client. The field is static, so it still refers to the last
            // instance created.
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment);
        Objects.requireNonNull(navHostFragment);
        NavController navController = navHostFragment.getNavController();
        // navigateUp opens the drawer on top-level destinations or pops the back stack elsewhere.
        // super handles the case it cannot.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBillingInitialized() {
        Log.d(TAG, "onBillingInitialized: ");
        // Only the "solvivel" subscription is queried. The drawer header is not refreshed here.
        subscriptionDetails = billingProcessor.getSubscriptionTransactionDetails("solvivel");

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.d(TAG, "onProductPurchased: ");
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        // subscriptionDetails is not refreshed in this callback, so the check uses whatever
        // onBillingInitialized stored.
        if(isSubscribed()) {
            Log.d(TAG, "onBillingInitialized: Suscription PREMIUN.");
            versionView.setText(MessageFormat.format("{0} {1}", getString(R.string.versionPrime), "1.4.7"));
            editor.putInt("validaPrime", 1);
        }else{
            Log.d(TAG, "onBillingInitialized: Suscription FREE.");
            // Gives the same text as the MessageFormat call above for these two string arguments.
            versionView.setText(String.format("%s %s", getString(R.string.version), "1.4.7"));
            editor.putInt("validaPrime", 0);
        }
        editor.apply();
    }
    @Override
    public void onPurchaseHistoryRestored() {
        Log.d(TAG, "onPurchaseHistoryRestored: ");
    }
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.d(TAG, "onBillingError: ");
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus)
    {
    }

    private static void dismissDialog (DialogInterface dialog, int which) {
    }

    /**
     * Mode 0 sets the white mountain icon and 1 the black one. Any other value leaves the image as
     * it is.
     */
    public static void updateModeIcon(int mode, ImageView imageView) {
        switch (mode) {
            case 0:    imageView.setImageResource(R.drawable.ic_filter_hdr_white_24dp);
                break;
            case 1:    imageView.setImageResource(R.drawable.ic_filter_hdr_black_24dp);
                break;
        }
    }
}
