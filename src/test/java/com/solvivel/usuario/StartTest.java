/*
 * Checks the start-up flow end to end. The splash applies saved preferences and hands over to
 * MainActivity after two seconds, the main screen greets with a welcome dialog and opens drawer
 * destinations, and a free-version notice follows. Launching, dialog and button helpers come from
 * AppTest. State that must survive between launches within a test lives in the default shared
 * preferences, which prefs() seeds and reads.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvivel.R;
import com.solvivel.usuario.festividades.FesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTest {
    @Test
    public void launcherHandsOverToMainWhoseWelcomeShowsAndWhoseDrawerOpensDestinations() throws Exception {
        MainActivity main = launch();

        assertEquals("¡Bienvenido a Sidur de Bolsillo!", shadowOf((AlertDialog) dialog()).getTitle());
        assertTrue(open(main, R.id.nav_festividades) instanceof FesFragment);
        assertEquals(text(R.string.menu_festividades), main.getSupportActionBar().getTitle());
    }

    @Test
    public void splashShowsSavedModeAndLabelThenOpensMainAndCloses() {
        // Written before the splash is built, since the assertions right after setup expect
        // ModoOscuro 1 to mean night mode and validaPrime 1 to add the versionPrime label.
        prefs().edit().putInt("ModoOscuro", 1).putInt("validaPrime", 1).apply();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((TextView) splash.findViewById(R.id.textView8)).getText().toString()
                .endsWith("\n" + text(R.string.versionPrime) + " 1.4.7"));
        // Halfway through, only progress is checked; the hand-over is expected once the full two
        // seconds have passed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ProgressBar) splash.findViewById(R.id.progressBar2)).getProgress() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void freeNoticeFollowsTheWelcomeAndStopsOnceDeclined() throws Exception {
        launch();
        press(DialogInterface.BUTTON_POSITIVE);
        AlertDialog notice = (AlertDialog) dialog();
        assertEquals("¡Sidur de Bolsillo 100% gratis!", shadowOf(notice).getTitle());
        // Neutral is the declining button: it must store VolverAMostrar 1 and clear first_run.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, prefs().getInt("VolverAMostrar", 0));
        assertFalse(prefs().getBoolean("first_run", true));

        launch();
        // Identity, not the title, proves that no new notice appeared. A fresh notice would carry
        // the same title but be another object, which the returning-user test checks with
        // assertNotSame.
        assertSame(notice, dialog());
    }

    @Test
    public void returningUserSeesTheNoticeAtEveryStart() throws Exception {
        // Simulates a user past first run who never declined: the first dialog read is already the
        // notice.
        prefs().edit().putBoolean("first_run", false).apply();
        launch();
        AlertDialog first = (AlertDialog) dialog();
        assertEquals("¡Sidur de Bolsillo 100% gratis!", shadowOf(first).getTitle());
        // Positive, unlike neutral, leaves the notice switched on for the next launch.
        press(DialogInterface.BUTTON_POSITIVE);

        launch();
        assertNotSame(first, dialog());
        assertEquals("¡Sidur de Bolsillo 100% gratis!", shadowOf((AlertDialog) dialog()).getTitle());
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
