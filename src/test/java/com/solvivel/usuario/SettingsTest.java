/*
 * Tests the settings, rate, share-us, policies and prime purchase paths. Dark mode is stored as an
 * int under ModoOscuro and applied through AppCompatDelegate. The billing service bound in AppTest
 * either fails a purchase or reports a subscription. A failed purchase leaves the free label and
 * validaPrime 0. A subscription brings the prime label, validaPrime 1, offline reading and direct
 * sharing.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvivel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    /**
     * The app's store page, opened by the rate row and by the last share-us row.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.solvivel";

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void settingsTellRemindersAreOffToggleDarkModeBothWaysAndShowTheVersion() throws Exception {
        MainActivity main = launch();
        ListView settings = list(open(main, R.id.nav_settings).requireView());
        // Row 0 answers only with a toast; row 2 shows the version in a toast.
        tap(settings, 0);
        assertEquals("Recordatorios no disponibles por el momento", ShadowToast.getTextOfLatestToast());
        tap(settings, 2);
        assertEquals(text(R.string.version) + " 1.4.7", ShadowToast.getTextOfLatestToast());

        tap(settings, 1);
        // With a default of 0, this passes only if the key was written as 1.
        assertEquals(1, prefs().getInt("ModoOscuro", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(text(R.string.con_men_modo_oscuro_activado), ShadowToast.getTextOfLatestToast());
        // A fresh launch reads the saved mode and shows the matching image in the main content.
        MainActivity restarted = launch();
        ImageView icon = restarted.findViewById(R.id.imageViewContentMain);
        assertEquals(R.drawable.ic_filter_hdr_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        tap(list(open(restarted, R.id.nav_settings).requireView()), 1);
        // Here the default is 1, so only a written 0 passes.
        assertEquals(0, prefs().getInt("ModoOscuro", 1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(text(R.string.con_men_modo_oscuro_desactivado), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        // The rate row starts a VIEW intent for the store page.
        tap(list(open(launch(), R.id.nav_calificanos).requireView()), 1);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void shareUsSharesOnEntryCopiesAndOpensTheStore() throws Exception {
        ListView rows = list(open(launch(), R.id.nav_compartenos).requireView());
        // Opening the share-us destination starts a share by itself, which shared consumes before
        // any row is tapped.
        assertEquals(text(R.string.share), shared());

        // Row 1 copies the share text to the clipboard and confirms with a toast; row 2 shares
        // again, and row 3 opens the store.
        tap(rows, 1);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(text(R.string.share), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text(R.string.share_mensaje_al_portapapeles), ShadowToast.getTextOfLatestToast());
        tap(rows, 2);
        assertEquals(text(R.string.share), shared());
        tap(rows, 3);
        assertEquals(STORE, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void policiesShowThePrivacyText() throws Exception {
        assertEquals(text(R.string.pol_politicas_de_privacidad),
                row(list(open(launch(), R.id.nav_politicas).requireView()), 0));
    }

    @Test
    public void buyingPrimeIsRefusedByTheStoreAndLeavesTheFreeVersion() throws Exception {
        MainActivity main = launch();
        // Idles so the billing connection set up at launch is ready before buying.
        idle();
        // Row 1 of the prime screen starts the purchase.
        tap(list(open(main, R.id.nav_haztePrime).requireView()), 1);

        // The failed purchase shows up only as this log line.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("onBillingError: ")));
        assertFalse(MainActivity.isSubscribed());
        TextView version = launch().findViewById(R.id.nav_view).findViewById(R.id.textViewVersion);
        assertEquals(text(R.string.version) + " 1.4.7", version.getText().toString());
        // With a default of -1, this shows the app wrote 0 rather than leaving the key unset.
        assertEquals(0, prefs().getInt("validaPrime", -1));
    }

    @Test
    public void subscriberGetsThePrimeLabelSharesDirectlyAndReadsOffline() throws Exception {
        // The subscription is added before the first launch, whose billing query needs the idle to
        // finish; the second launch then shows the prime label.
        billing.addSubscription("solvivel");
        launch();
        idle();
        assertTrue(MainActivity.isSubscribed());
        MainActivity main = launch();
        TextView version = main.findViewById(R.id.nav_view).findViewById(R.id.textViewVersion);
        assertEquals(text(R.string.versionPrime) + " 1.4.7", version.getText().toString());
        assertEquals(1, prefs().getInt("validaPrime", 0));

        mobileData(NetworkInfo.State.DISCONNECTED);
        tap(list(open(main, R.id.nav_naturales).requireView()), 3);
        Activity natur = next();
        assertFalse(natur.isFinishing());
        // Offline, the subscriber's screen stays open, and a tap shares at once with no offer to
        // press.
        tap(list(natur), 0);
        assertEquals(text(R.string.nat_sol) + ".\n" + text(R.string.nat_b_sol) + text(R.string.share_to_you_ben), shared());
    }
}
