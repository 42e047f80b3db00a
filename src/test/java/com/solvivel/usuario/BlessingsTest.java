/*
 * Tests the blessing sections for a free user. Daily lessons are stepped with the lesson button,
 * including one lesson that asks for a choice and a closing lesson that opens the general texts.
 * It also covers the share paths of the enjoyment, natural and general screens, the network gate
 * of every content screen, and the interstitial counter. Each share first shows the prime offer;
 * pressing its negative button still shares the title, a period and newline, the row, then a
 * suffix resource.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvivel.R;
import com.solvivel.usuario.diarias.Diar;
import com.solvivel.usuario.disfrute.DisFragment;
import com.solvivel.usuario.disfrute.Disfrut;
import com.solvivel.usuario.festividades.Fes;
import com.solvivel.usuario.festividades.FesMid;
import com.solvivel.usuario.generales.Gener;
import com.solvivel.usuario.naturales.Natur;
import com.solvivel.usuario.perekShira.perek;
import com.solvivel.usuario.recetasKosher.Coc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BlessingsTest extends AppTest {
    /**
     * Opens the daily list from the drawer, taps the given lesson row and returns the activity
     * that the tap started.
     */
    private AppCompatActivity daily(int lesson) throws Exception {
        tap(list(open(launch(), R.id.nav_diarias).requireView()), lesson);
        return (AppCompatActivity) next();
    }

    /**
     * Presses the lesson button, which steps to the following lesson or, on the last one, finishes
     * the screen.
     */
    private static void next(Activity diar) {
        ((Button) diar.findViewById(R.id.button)).performClick();
        idle();
    }

    private List<Object> rows(Activity activity) {
        ListView list = list(activity);
        // Copies each adapter item, so the list can be compared in order with a list of expected
        // strings.
        Object[] rows = new Object[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = row(list, i);
        }
        return Arrays.asList(rows);
    }

    @Test
    public void dailyLessonShowsItsRowsStepsOnAndSharesBehindThePrimeOffer() throws Exception {
        AppCompatActivity diar = daily(0);
        assertEquals(text(R.string.dia_despertar), title(diar));
        // Lesson 0 shows exactly these three rows, in this order.
        assertEquals(Arrays.asList(text(R.string.dia_ben_despertar), text(R.string.dia_ben_fon_despertar),
                text(R.string.dia_ben_heb_despertar)), rows(diar));

        next(diar);
        assertEquals(text(R.string.dia_lavado_de_manos), title(diar));
        // Row 2 of the second lesson: a free user gets the sharing offer before the share.
        tap(list(diar), 2);
        assertEquals(text(R.string.prime_compartir_bendiciones), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.dia_lavado_de_manos) + ".\n" + text(R.string.dia_ben_heb_lavado_de_manos)
                + text(R.string.share_to_you_ben), shared());
        // Sharing a row keeps the lesson: Next goes on from it.
        next(diar);
        assertEquals(text(R.string.dia_cuerpo_en_buen_estado), title(diar));
    }

    @Test
    public void lessonThirteenAsksAndTheMaleBlessingLeadsToTheClosingLesson() throws Exception {
        // One step from lesson 13 reaches a lesson that asks in a list dialog. Item 0 shows the
        // dia_identidad_masculina lesson, and two more steps reach the lesson whose button reads
        // finish and closes the screen.
        AppCompatActivity diar = daily(13);
        next(diar);
        assertEquals(text(R.string.dia_libertad), title(diar));
        choose(0);
        assertEquals(text(R.string.dia_identidad_masculina), title(diar));

        next(diar);
        assertEquals(text(R.string.dia_liberacion_del_sueno), title(diar));
        assertEquals(text(R.string.dia_btn_finish), ((Button) diar.findViewById(R.id.button)).getText());
        next(diar);
        assertTrue(diar.isFinishing());
    }

    @Test
    public void closingLessonRowsOpenTheGeneralTextsWhoseBackEndsTheLessons() throws Exception {
        AppCompatActivity diar = daily(15);
        next(diar);
        // One step from lesson 15 gives five rows; row 4 opens the general texts screen.
        assertEquals(5, list(diar).getCount());
        tap(list(diar), 4);
        AppCompatActivity gener = (AppCompatActivity) next();
        assertEquals(text(R.string.gen_los_diez_recuerdos_diarios), title(gener));

        ((Button) gener.findViewById(R.id.button1)).performClick();
        // Leaving the general texts by its button finishes that screen and sets Gener.leftByBack;
        // the next lesson step then finishes the lesson as well and clears the flag.
        assertTrue(gener.isFinishing());
        assertTrue(Gener.leftByBack);
        next(diar);
        assertTrue(diar.isFinishing());
        assertFalse(Gener.leftByBack);
    }

    @Test
    public void enjoymentBlessingSharesItsHebrewFromTheMenuAndGoesBack() throws Exception {
        tap(list(open(launch(), R.id.nav_disfrute).requireView()), 2);
        AppCompatActivity disfrut = (AppCompatActivity) next();
        // The blessing's name is shown as the subtitle, and row 0 holds its text.
        assertEquals(text(R.string.dis_cre_de_la_tie), String.valueOf(disfrut.getSupportActionBar().getSubtitle()));
        assertEquals(text(R.string.dis_b_cre_de_la_tie), row(list(disfrut), 0));

        // The hebreo menu item shares row 2 after the offer; button1 then finishes the screen.
        disfrut.onOptionsItemSelected(new RoboMenuItem(R.id.hebreo));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.dis_cre_de_la_tie) + ".\n" + row(list(disfrut), 2) + text(R.string.share_to_you_ben),
                shared());
        ((Button) disfrut.findViewById(R.id.button1)).performClick();
        assertTrue(disfrut.isFinishing());
    }

    @Test
    public void naturalPhenomenonSharesItsTranslation() throws Exception {
        // The phenomenon at row 1 shows three rows; tapping row 0 shares its text after the offer.
        tap(list(open(launch(), R.id.nav_naturales).requireView()), 1);
        AppCompatActivity natur = (AppCompatActivity) next();
        assertEquals(text(R.string.nat_rel), title(natur));
        assertEquals(3, list(natur).getCount());

        tap(list(natur), 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.nat_rel) + ".\n" + text(R.string.nat_b_rel) + text(R.string.share_to_you_ben), shared());
    }

    @Test
    public void generalBlessingSharesItsPhoneticRowAndItsBackLeavesLaterDailyLessonsGoingOn() throws Exception {
        MainActivity main = launch();
        tap(list(open(main, R.id.nav_generales).requireView()), 6);
        AppCompatActivity gener = (AppCompatActivity) next();
        assertEquals(text(R.string.gen_lav_de_man), title(gener));

        // The fonética menu item shares row 1 after the offer.
        gener.onOptionsItemSelected(new RoboMenuItem(R.id.fonética));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.gen_lav_de_man) + ".\n" + row(list(gener), 1) + text(R.string.share_to_you_ben), shared());

        ((Button) gener.findViewById(R.id.button1)).performClick();
        // After the general blessing is left by its button, a daily lesson opened from the drawer
        // still steps on to the next lesson instead of finishing.
        tap(list(open(main, R.id.nav_diarias).requireView()), 0);
        AppCompatActivity diar = (AppCompatActivity) next();
        next(diar);
        assertEquals(text(R.string.dia_lavado_de_manos), title(diar));
    }

    @Test
    public void everyContentScreenClosesOfflineForAFreeUserAndStaysOnMobileDataOrWithoutAMobileRadio() {
        // Eight screens, each built three times straight from an intent with the mobile state set
        // just before the build; no subscription is added, so the user is free.
        List<Class<? extends Activity>> screens = Arrays.asList(Diar.class, Disfrut.class, Natur.class, Gener.class,
                Coc.class, FesMid.class, Fes.class, perek.class);
        for (Class<? extends Activity> screen : screens) {
            mobileData(NetworkInfo.State.DISCONNECTED);
            // setup runs create, start and resume; when offline, the screen must already be
            // finishing and the no-connection toast must be shown.
            Activity offline = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
            assertTrue(screen.getSimpleName(), offline.isFinishing());
            assertEquals(text(R.string.noConexion), ShadowToast.getTextOfLatestToast());

            mobileData(NetworkInfo.State.CONNECTED);
            assertFalse(screen.getSimpleName(),
                    Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().isFinishing());

            // A device without a mobile radio has no mobile network info: the screen still opens.
            mobileData(null);
            assertFalse(screen.getSimpleName(),
                    Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().isFinishing());
        }
    }

    @Test
    public void interstitialShowsAfterThirtyOpeningsAndAtThreeOnTheBackButton() throws Exception {
        ListView enjoyment = list(open(launch(), R.id.nav_disfrute).requireView());
        // 29 plus one tap reaches 30, and the tap after that sets the counter back to 0.
        MainActivity.adCounter = 29;
        tap(enjoyment, 0);
        assertEquals(30, MainActivity.adCounter);
        tap(enjoyment, 0);
        assertEquals(0, MainActivity.adCounter);

        // Both taps started the screen; next returns the first of the two.
        Activity disfrut = next();
        // With the counter at 3, the back button resets it to 0 and also clears the selected row.
        MainActivity.adCounter = 3;
        ((Button) disfrut.findViewById(R.id.button1)).performClick();
        assertEquals(0, MainActivity.adCounter);
        assertEquals(0, DisFragment.selectedPosition);
    }
}
