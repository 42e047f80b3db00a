/*
 * Base for Robolectric tests that drive the app through its UI. Before each test it takes the
 * application, binds a billing service through Start, runs async tasks at once and resets the
 * app's static state. After each test it clears AppCompat's record of live activities and restores
 * the default night mode. The helpers open drawer destinations, tap rows, read and press dialogs,
 * pick up started activities and shares, and set the mobile network state. Each helper that
 * triggers work idles the main looper, so its effects are visible to the next assertion.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.android.vending.billing.PlayBillingService;
import com.google.android.material.navigation.NavigationView;
import com.solvivel.R;
import com.solvivel.usuario.disfrute.DisFragment;
import com.solvivel.usuario.generales.Gener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its host does and drives it as a user would: drawer, rows, dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /**
     * Kept so subclasses can add subscriptions to the billing service before launching.
     */
    protected PlayBillingService billing;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        billing = Start.bindPlayBilling(app);
        // The billing library's start-up task runs at once; its result comes on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app keeps its state in static fields, which outlive one test here.
        ReflectionHelpers.setStaticField(MainActivity.class, "subscriptionDetails", null);
        MainActivity.interstitialAd = null;
        MainActivity.adCounter = 0;
        DisFragment.selectedPosition = 0;
        Gener.leftByBack = false;
    }

    @After
    public void resetNightMode() {
        // Activities of past tests stay alive here; a night mode change would recreate them.
        ReflectionHelpers.<java.util.Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        // SettingsTest turns dark mode on; without this reset the static default would carry it
        // into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    protected MainActivity launch() throws Exception {
        return (MainActivity) Start.launch(app);
    }

    /** Chooses a drawer item and returns the destination it shows. */
    protected Fragment open(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Runs the drawer item's handler as a tap would; the idle lets navigation finish before
        // the host is read.
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the destination now on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static ListView list(View root) {
        return root.findViewById(R.id.listView);
    }

    protected static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    protected static void tap(ListView list, int row) {
        // A fresh row view from the adapter, with the row index as both position and id, reaches
        // the list's item click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    protected static String title(androidx.appcompat.app.AppCompatActivity activity) {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    protected static Object row(ListView list, int row) {
        return list.getAdapter().getItem(row);
    }

    /** Opens the next activity the app started. */
    protected Activity next() throws Exception {
        // Each call takes the oldest started intent not yet taken, so a test that started two
        // activities gets the first one first.
        return Start.start(shadowOf(app).getNextStartedActivity());
    }

    protected String text(int id) {
        return app.getString(id);
    }

    /** The text of the share the app started through a chooser. */
    protected String shared() {
        // Takes the next started intent, which must be a chooser wrapping a SEND intent, or the
        // assertions fail.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String message() {
        return String.valueOf(((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText());
    }

    protected static void press(int which) {
        Dialog dialog = dialog();
        // Handles both dialog classes; TimePickerDialog extends the platform AlertDialog, so this
        // also presses the time picker's buttons.
        Button button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    protected static void choose(int item) {
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog()).getListView();
        tap(items, item);
    }

    protected void mobileData(NetworkInfo.State state) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Null removes the mobile network info, as on a device with no mobile radio. Otherwise the
        // DetailedState of the same name is used, so CONNECTED gives DetailedState.CONNECTED, and
        // the state's name must exist in DetailedState.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
    }

    protected static void idle() {
        // Runs every task already due on the main looper, such as posted clicks and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
