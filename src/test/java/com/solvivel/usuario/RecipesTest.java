/*
 * Tests kosher recipes, festivities and Perek Shira for a free user. A recipe category opens a
 * list dialog of recipes, and some recipes first show a section offer. A festivity opens an info
 * screen and then a citation screen. Perek Shira opens its first entry freely and later entries
 * behind an offer. Every share shows an offer first, and its negative button goes on with the
 * share or the opening.
 */
package com.solvivel.usuario;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solvivel.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class RecipesTest extends AppTest {
    @Test
    public void chosenRecipeOpensUnderItsCategoryAndSharesFromTheMenu() throws Exception {
        tap(list(open(launch(), R.id.nav_cocinaKosher).requireView()), 2);
        // Category 2 lists four recipes; choosing item 2 opens that recipe's screen.
        assertEquals(4, ((androidx.appcompat.app.AlertDialog) dialog()).getListView().getCount());
        choose(2);
        AppCompatActivity coc = (AppCompatActivity) next();
        assertEquals(text(R.string.rec_pes), title(coc));
        assertEquals(text(R.string.rec_pes_pda), row(list(coc), 0));

        // The share menu item shows the recipe offer, and the shared text ends with the recipe
        // suffix rather than the blessing one.
        coc.onOptionsItemSelected(new RoboMenuItem(R.id.item_compartir));
        assertEquals(text(R.string.prime_compartir_recetas), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.rec_pes) + ".\n" + text(R.string.rec_pes_pda) + text(R.string.share_to_you_rec), shared());
    }

    @Test
    public void gatedSectionsOfferPrimeAndContinuingOpensTheChosenRecipe() throws Exception {
        ListView categories = list(open(launch(), R.id.nav_cocinaKosher).requireView());
        // Category 5, item 3 is in a gated section: going past the offer still opens the recipe.
        tap(categories, 5);
        choose(3);
        assertEquals(text(R.string.prime_secciones_guarniciones_y_postres), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.rec_gua_bs), row(list(next()), 0));

        // Category 8, item 15 is gated the same way; next now returns this second recipe, because
        // the first start was taken above.
        tap(categories, 8);
        choose(15);
        press(DialogInterface.BUTTON_NEGATIVE);
        AppCompatActivity coc = (AppCompatActivity) next();
        assertEquals(text(R.string.rec_pos), title(coc));
        assertEquals(text(R.string.rec_pos_pdycfr), row(list(coc), 0));
    }

    @Test
    public void festivityShowsItsInfoThenItsCitationWhichShares() throws Exception {
        tap(list(open(launch(), R.id.nav_festividades).requireView()), 3);
        AppCompatActivity middle = (AppCompatActivity) next();
        assertEquals(text(R.string.fes_pes), title(middle));
        assertEquals(text(R.string.fes_cuen_inf_pes), row(list(middle), 0));

        // Row 0 of the info screen leads to the citation screen, whose row shares with the
        // festivity suffix.
        tap(list(middle), 0);
        AppCompatActivity fes = (AppCompatActivity) next();
        assertEquals(text(R.string.fes_pes), title(fes));
        assertEquals(text(R.string.fes_cit_pes), row(list(fes), 0));
        tap(list(fes), 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.fes_pes) + ".\n" + text(R.string.fes_cit_pes) + text(R.string.share_to_you_fes), shared());
    }

    @Test
    public void perekShiraIsOpenAtFirstAndBehindTheOfferAfter() throws Exception {
        ListView entries = list(open(launch(), R.id.nav_perekShira).requireView());
        // Entry 0 opens without any dialog, and its row text has a newline on each side.
        tap(entries, 0);
        assertEquals("\n" + text(R.string.perekShira_que_es) + "\n", row(list(next()), 0));

        tap(entries, 2);
        assertEquals(text(R.string.prime_seccion_perek_shira), message());
        press(DialogInterface.BUTTON_NEGATIVE);
        AppCompatActivity perek = (AppCompatActivity) next();
        assertEquals(text(R.string.menu_perekShira), title(perek));
        assertEquals("\n" + text(R.string.perekShira_bendicion_despues) + "\n", row(list(perek), 0));
        tap(list(perek), 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(text(R.string.menu_perekShira) + ".\n" + row(list(perek), 0) + text(R.string.share_to_you_ben), shared());
    }
}
