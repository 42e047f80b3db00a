/*
 * Lists three Perek Shira entries and opens the perek screen for the tapped one, saving its
 * position in DisFragment.selectedPosition for that screen to read. Entry 0 is open to everyone.
 * For the other entries, non-subscribers see a dialog that offers the subscription or opens the
 * screen anyway. Every tap also advances the shared MainActivity.adCounter, or, once it is above
 * 29, shows the main interstitial and resets the counter.
 */
package com.solvivel.usuario.perekShira;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;

public class perekShiraFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_send, container, false);

        ListView listView = rootView.findViewById(R.id.listView);

        List<String> items = new ArrayList<>();
        // This order fixes the positions that perek reads: 0, 1 and 2 select its matching switch
        // cases.
        items.add(getString(R.string.perekShira_que_es_opcion));
        items.add(getString(R.string.perekShira_idioma));
        items.add(getString(R.string.perekShira_idioma_despues));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);

        // Manejar el evento de clic en los elementos de la ListView
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (MainActivity.isSubscribed() || position == 0) {
                startActivity(new Intent(view.getContext(), perek.class));
            } else {
                // Mostrar alerta
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.prime_adquiere_ya);
                builder.setMessage(R.string.prime_seccion_perek_shira)
                        .setPositiveButton(R.string.prime_comprar_membresía, (dialog, which) -> {
                            // Comprar suscripción
                            if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                                MainActivity.billingProcessor.subscribe(getActivity(), "solvivel");
                            } else {
                                Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
                            }
                        }).setNegativeButton(R.string.prime_continuar_sin_comprar, (dialog, which) -> startActivity(new Intent(view.getContext(), perek.class)));

                // Crear y mostrar la alerta
                builder.create().show();
            }

            // Runs after the branch above on every tap, including taps that only opened the
            // dialog. With adCounter at 30 and no subscription, the ad shows and the count drops
            // to 0; at 29, it just becomes 30.
            if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
                MainActivity.interstitialAd.show(requireActivity());
                MainActivity.adCounter = 0;
            } else {
                // Todavía no toca mostrar el anuncio: avanzar el contador
                MainActivity.adCounter++;
            }
            // Set after startActivity, yet still before perek.onCreate reads it, because
            // startActivity only queues the launch. On the dialog path the launch comes even
            // later.
            DisFragment.selectedPosition = position;
        });

        return rootView;
    }

}
