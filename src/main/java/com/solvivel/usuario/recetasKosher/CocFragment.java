/*
 * Shows a list of ten recipe categories and, through a two-step pick, turns the user's choice into
 * one recipe index before opening the Coc screen. onCreateView fills the ListView from string
 * resources. A click on row N opens a dialog listing the items of that row's string array, and the
 * chosen item is mapped into a single contiguous range from 0 to 54 stored in the static
 * DisFragment.selectedPosition. Rows 5 and 8 first check MainActivity.isSubscribed() and show a
 * purchase prompt to non-subscribers, whose decline button still leads on. Every path that
 * navigates ends in showAdAndNavigate, which starts Coc and updates the interstitial counter held
 * in MainActivity.
 */
package com.solvivel.usuario.recetasKosher;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Has no fields of its own; the state it reads and writes lives in static members of MainActivity
 * and DisFragment, so every instance shares the same selection and ad counter.
 */
public class CocFragment extends Fragment {


    /**
     * Builds the category list and attaches the click listener; the dialogs and navigation happen
     * later, one click at a time, and are created fresh on each click rather than here.
     */
    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_send without attaching it to container, because onCreateView must
        // return the root and leave attaching to the fragment manager; the layout has to contain a
        // view with id listView.
        View view = inflater.inflate(R.layout.fragment_send, container, false);

        // The lookup happens on the freshly inflated root, so it depends on listView being an id
        // inside fragment_send.
        ListView listView = view.findViewById(R.id.listView);

        // Opciones de la ListView
        List<String> options = new ArrayList<>();
        // The order of these ten entries is the contract with the click switch below: row 0 is
        // rec_pas and maps to case 0, and row 9 is rec_agu and maps to case 9, so inserting or
        // reordering an entry here means renumbering the cases and the index blocks they assign.
        options.add(getString(R.string.rec_pas));
        options.add(getString(R.string.rec_car));
        options.add(getString(R.string.rec_pes));
        options.add(getString(R.string.rec_pol));
        options.add(getString(R.string.rec_ver));
        options.add(getString(R.string.rec_gua));
        options.add(getString(R.string.rec_sop));
        options.add(getString(R.string.rec_sal));
        options.add(getString(R.string.rec_pos));
        options.add(getString(R.string.rec_agu));

        // Crea un ArrayAdapter para mostrar las opciones en la ListView
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, options);
        // simple_list_item_1 renders each string in a single TextView, and rows appear in the
        // order they were added to options, which is the position the listener receives.
        listView.setAdapter(adapter);

        // Configura el Listener para cuando se haga clic en una opción
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Stores the clicked row number first; each sub-dialog then overwrites it with the
            // recipe index, and an item index that none of its cases lists leaves the field as it
            // was when showAdAndNavigate runs.
            DisFragment.selectedPosition = position;
            // Each case opens a list dialog built from a string array and turns the dialog's
            // zero-based item index into an offset inside one shared range; the ten categories own
            // the blocks 0–1, 2–3, 4–7, 8–11, 12–17, 18–27, 28–30, 31–36, 37–52 and 53–54. There
            // is no default branch, so a position above 9 does nothing.
            switch (position) {
                case 0:
                    // Uses the AndroidX AlertDialog for the item picker, written out in full
                    // because the imported AlertDialog name refers to the platform class used for
                    // the subscription prompt.
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.pas, (dialog, which) -> {
                                // Block 0–1: as the first block it has offset 0, so the item index
                                // and the recipe index are the same.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 0;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 1;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 1:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.car, (dialog, which) -> {
                                // Block 2–3: the recipe index is the item index plus 2, so the
                                // second item (which 1) gives 3.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 2;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 3;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 2:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.pes, (dialog, which) -> {
                                // Block 4–7: offset 4, so tapping the third entry (which 2) stores
                                // 6.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 4;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 5;
                                        break;
                                    case 2:
                                        DisFragment.selectedPosition = 6;
                                        break;
                                    case 3:
                                        DisFragment.selectedPosition = 7;
                                        break;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 3:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.pol, (dialog, which) -> {
                                // Block 8–11: offset 8; which 3 gives 11, the last index before
                                // the next category starts at 12.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 8;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 9;
                                        break;
                                    case 2:
                                        DisFragment.selectedPosition = 10;
                                        break;
                                    case 3:
                                        DisFragment.selectedPosition = 11;
                                        break;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 4:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.ver, (dialog, which) -> {
                                // Block 12–17: offset 12 across six cases, so which 5 gives 17 and
                                // the next block begins at 18.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 12;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 13;
                                        break;
                                    case 2:
                                        DisFragment.selectedPosition = 14;
                                        break;
                                    case 3:
                                        DisFragment.selectedPosition = 15;
                                        break;
                                    case 4:
                                        DisFragment.selectedPosition = 16;
                                        break;
                                    case 5:
                                        DisFragment.selectedPosition = 17;
                                        break;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 5:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.gua, (dialog, which) -> {

                                // Gate for this category: a subscriber goes straight to the
                                // recipe, and anyone else sees the purchase prompt first. The
                                // check runs when an item is tapped, not when the row is clicked,
                                // so the subscription state is read at the moment of choice.
                                if (MainActivity.isSubscribed()) {

                                    // Block 18–27: offset 18, so which 4 gives 22. The same table
                                    // is repeated in the decline handler below, and both copies
                                    // must stay identical or subscribers and non-subscribers would
                                    // open different recipes for the same item.
                                    switch (which) {
                                        case 0:
                                            DisFragment.selectedPosition = 18;
                                            break;
                                        case 1:
                                            DisFragment.selectedPosition = 19;
                                            break;
                                        case 2:
                                            DisFragment.selectedPosition = 20;
                                            break;
                                        case 3:
                                            DisFragment.selectedPosition = 21;
                                            break;
                                        case 4:
                                            DisFragment.selectedPosition = 22;
                                            break;
                                        case 5:
                                            DisFragment.selectedPosition = 23;
                                            break;
                                        case 6:
                                            DisFragment.selectedPosition = 24;
                                            break;
                                        case 7:
                                            DisFragment.selectedPosition = 25;
                                            break;
                                        case 8:
                                            DisFragment.selectedPosition = 26;
                                            break;
                                        case 9:
                                            DisFragment.selectedPosition = 27;
                                            break;
                                    }

                                    showAdAndNavigate();

                                } else {

                                    // Platform AlertDialog built from getContext(). The item
                                    // picker has already delivered its choice and closed when this
                                    // prompt opens.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setIcon(R.mipmap.ic_launcher);
                                    builder.setTitle(R.string.prime_adquiere_ya);
                                    // The same message string is used by both gated categories,
                                    // rows 5 and 8.
                                    builder.setMessage(R.string.prime_secciones_guarniciones_y_postres)
                                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog1, which1) -> {
                                                // The buy button only starts the subscription flow
                                                // for product id solvivel through the shared
                                                // billingProcessor, or logs when subscription
                                                // updates are unsupported. It neither sets an index
                                                // nor navigates, so nothing on this path opens the
                                                // recipe.
                                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported())
                                                    MainActivity.billingProcessor.subscribe(getActivity(), "solvivel");
                                                else
                                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                                            })
                                            .setNegativeButton(R.string.prime_continuar_sin_comprar, (dialog12, which12) -> {
                                                // Reads which from the enclosing item-picker lambda,
                                                // captured when the prompt was built, so the recipe
                                                // chosen before the prompt is still known and is
                                                // opened after declining.
                                                switch (which) {
                                                    case 0:
                                                        DisFragment.selectedPosition = 18;
                                                        break;
                                                    case 1:
                                                        DisFragment.selectedPosition = 19;
                                                        break;
                                                    case 2:
                                                        DisFragment.selectedPosition = 20;
                                                        break;
                                                    case 3:
                                                        DisFragment.selectedPosition = 21;
                                                        break;
                                                    case 4:
                                                        DisFragment.selectedPosition = 22;
                                                        break;
                                                    case 5:
                                                        DisFragment.selectedPosition = 23;
                                                        break;
                                                    case 6:
                                                        DisFragment.selectedPosition = 24;
                                                        break;
                                                    case 7:
                                                        DisFragment.selectedPosition = 25;
                                                        break;
                                                    case 8:
                                                        DisFragment.selectedPosition = 26;
                                                        break;
                                                    case 9:
                                                        DisFragment.selectedPosition = 27;
                                                        break;
                                                }

                                                // Non-subscribers who decline still reach the
                                                // recipe, and through showAdAndNavigate they stay
                                                // subject to the interstitial counter, which
                                                // subscribers never trigger.
                                                showAdAndNavigate();

                                            });

                                    // The prompt is created and shown from inside the item click,
                                    // so it appears only after a concrete item has been picked.
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            })
                            .create()
                            .show();
                    break;

                case 6:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.sop, (dialog, which) -> {
                                // Block 28–30: offset 28 over three entries, so which 2 gives 30.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 28;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 29;
                                        break;
                                    case 2:
                                        DisFragment.selectedPosition = 30;
                                        break;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 7:
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.sal, (dialog, which) -> {
                                // Block 31–36: offset 31, so which 5 gives 36, just before the
                                // next gated block at 37.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 31;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 32;
                                        break;
                                    case 2:
                                        DisFragment.selectedPosition = 33;
                                        break;
                                    case 3:
                                        DisFragment.selectedPosition = 34;
                                        break;
                                    case 4:
                                        DisFragment.selectedPosition = 35;
                                        break;
                                    case 5:
                                        DisFragment.selectedPosition = 36;
                                        break;
                                }

                                showAdAndNavigate();
                            })
                            .create()
                            .show();
                    break;

                case 8:

                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.pos, (dialog, which) -> {

                                // Second gated category, built the same way as row 5 but with the
                                // block 37–52.
                                if (MainActivity.isSubscribed()) {

                                    // Offset 37 across sixteen cases, so which 10 gives 47; this
                                    // table is kept identical to the one in the decline handler.
                                    switch (which) {
                                        case 0:
                                            DisFragment.selectedPosition = 37;
                                            break;
                                        case 1:
                                            DisFragment.selectedPosition = 38;
                                            break;
                                        case 2:
                                            DisFragment.selectedPosition = 39;
                                            break;
                                        case 3:
                                            DisFragment.selectedPosition = 40;
                                            break;
                                        case 4:
                                            DisFragment.selectedPosition = 41;
                                            break;
                                        case 5:
                                            DisFragment.selectedPosition = 42;
                                            break;
                                        case 6:
                                            DisFragment.selectedPosition = 43;
                                            break;
                                        case 7:
                                            DisFragment.selectedPosition = 44;
                                            break;
                                        case 8:
                                            DisFragment.selectedPosition = 45;
                                            break;
                                        case 9:
                                            DisFragment.selectedPosition = 46;
                                            break;
                                        case 10:
                                            DisFragment.selectedPosition = 47;
                                            break;
                                        case 11:
                                            DisFragment.selectedPosition = 48;
                                            break;
                                        case 12:
                                            DisFragment.selectedPosition = 49;
                                            break;
                                        case 13:
                                            DisFragment.selectedPosition = 50;
                                            break;
                                        case 14:
                                            DisFragment.selectedPosition = 51;
                                            break;
                                        case 15:
                                            DisFragment.selectedPosition = 52;
                                            break;
                                    }

                                    showAdAndNavigate();

                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                    builder.setIcon(R.mipmap.ic_launcher);
                                    builder.setTitle(R.string.prime_adquiere_ya);
                                    builder.setMessage(R.string.prime_secciones_guarniciones_y_postres)
                                            .setPositiveButton(R.string.prime_comprar_membresía, (dialog1, which1) -> {
                                                // Same purchase path as row 5: it starts the billing
                                                // flow or logs, without setting an index or
                                                // navigating.
                                                if (MainActivity.billingProcessor.isSubscriptionUpdateSupported())
                                                    MainActivity.billingProcessor.subscribe(getActivity(), "solvivel");
                                                else
                                                    Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                                            })
                                            .setNegativeButton(R.string.prime_continuar_sin_comprar, (dialog12, which12) -> {
                                                // Uses the captured which, so declining opens the
                                                // item chosen before the prompt, with the same
                                                // offset of 37.
                                                switch (which) {
                                                    case 0:
                                                        DisFragment.selectedPosition = 37;
                                                        break;
                                                    case 1:
                                                        DisFragment.selectedPosition = 38;
                                                        break;
                                                    case 2:
                                                        DisFragment.selectedPosition = 39;
                                                        break;
                                                    case 3:
                                                        DisFragment.selectedPosition = 40;
                                                        break;
                                                    case 4:
                                                        DisFragment.selectedPosition = 41;
                                                        break;
                                                    case 5:
                                                        DisFragment.selectedPosition = 42;
                                                        break;
                                                    case 6:
                                                        DisFragment.selectedPosition = 43;
                                                        break;
                                                    case 7:
                                                        DisFragment.selectedPosition = 44;
                                                        break;
                                                    case 8:
                                                        DisFragment.selectedPosition = 45;
                                                        break;
                                                    case 9:
                                                        DisFragment.selectedPosition = 46;
                                                        break;
                                                    case 10:
                                                        DisFragment.selectedPosition = 47;
                                                        break;
                                                    case 11:
                                                        DisFragment.selectedPosition = 48;
                                                        break;
                                                    case 12:
                                                        DisFragment.selectedPosition = 49;
                                                        break;
                                                    case 13:
                                                        DisFragment.selectedPosition = 50;
                                                        break;
                                                    case 14:
                                                        DisFragment.selectedPosition = 51;
                                                        break;
                                                    case 15:
                                                        DisFragment.selectedPosition = 52;
                                                        break;
                                                }

                                                showAdAndNavigate();

                                            });

                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            })
                            .create()
                            .show();

                    break;

                case 9:

                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle(R.string.receta)
                            .setItems(R.array.agu, (dialog, which) -> {

                                // Block 53–54: offset 53, the last block in the range; case 1 ends
                                // the switch, so leaving it without a break changes nothing.
                                switch (which) {
                                    case 0:
                                        DisFragment.selectedPosition = 53;
                                        break;
                                    case 1:
                                        DisFragment.selectedPosition = 54;
                                        break;
                                }

                                showAdAndNavigate();

                            })
                            .create()
                            .show();

            }

        });

        // Returns the inflated root with its adapter and click listener attached.
        return view;
    }

    /**
     * Suppresses the lint warning for Objects.requireNonNull(getActivity()) below, which throws
     * NullPointerException if the fragment is detached at the moment an ad should show.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    void showAdAndNavigate() {

        // Iniciar la nueva actividad.
        Intent intent = new Intent(getContext(), Coc.class);
        // Starts Coc before the ad decision; every caller has already written
        // DisFragment.selectedPosition at this point.
        startActivity(intent);

        // Shows an interstitial only when one is loaded, the counter has passed 29 and the user is
        // not subscribed; otherwise the counter goes up. From 0, calls 1 to 30 raise it to 30 and
        // call 31 shows the ad and resets it, so a loaded ad appears once every 31 navigations. If
        // no ad is loaded when the counter passes 29, the counter keeps growing and the ad shows
        // on the next call that finds one.
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            MainActivity.interstitialAd.show(Objects.requireNonNull(getActivity()));
            // Resets the shared counter after show is called, starting the next cycle of 31
            // navigations; subscribers always take the else branch, so for them the counter only
            // rises.
            MainActivity.adCounter = 0;
        } else MainActivity.adCounter = MainActivity.adCounter + 1;
    }
}
