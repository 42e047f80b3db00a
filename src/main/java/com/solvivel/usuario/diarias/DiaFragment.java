/*
 * Lists seventeen daily blessing titles and opens Diar for the one tapped. The tapped index goes
 * into the static DisFragment.selectedPosition, which Diar's showLesson reads to pick its title
 * and rows. The order of this list must therefore match Diar's switch cases 0 to 16. Each tap also
 * moves the app-wide ad counter kept in MainActivity. That counter is also read and reset by Diar,
 * so taps here and there add up to one count.
 */
package com.solvivel.usuario.diarias;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;
import com.solvivel.usuario.generales.Gener;

import java.util.ArrayList;
import java.util.List;

public class DiaFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        ListView listView = root.findViewById(R.id.listView);

        // Index 0 is dia_despertar and index 16 is dia_liberacion_del_sueno. Inserting or
        // reordering a row shifts every later lesson Diar shows.
        List<String> recursos4 = new ArrayList<>();
        recursos4.add(getString(R.string.dia_despertar));
        recursos4.add(getString(R.string.dia_lavado_de_manos));
        recursos4.add(getString(R.string.dia_cuerpo_en_buen_estado));
        recursos4.add(getString(R.string.dia_funciones_corporales));
        recursos4.add(getString(R.string.dia_inteligencia));
        recursos4.add(getString(R.string.dia_vista));
        recursos4.add(getString(R.string.dia_capacidad_de_movimiento));
        recursos4.add(getString(R.string.dia_postura_erecta_del_cuerpo));
        recursos4.add(getString(R.string.dia_vestimenta));
        recursos4.add(getString(R.string.dia_energia));
        recursos4.add(getString(R.string.dia_firmeza_de_la_tierra));
        recursos4.add(getString(R.string.dia_capacidad_de_caminar));
        recursos4.add(getString(R.string.dia_fuerza));
        recursos4.add(getString(R.string.dia_libertad));
        recursos4.add(getString(R.string.dia_identidad_masculina));
        recursos4.add(getString(R.string.dia_identidad_femenina));
        recursos4.add(getString(R.string.dia_liberacion_del_sueno));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext()
                , android.R.layout.simple_list_item_1, recursos4);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onDiaryItemClick);
        return root;
    }

    private void onDiaryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Diar reads selectedPosition in its onCreate, which runs after this handler returns, so
        // the assignment further down still takes effect for the new screen.
        startActivity(new Intent(view.getContext(), Diar.class));

        // Show an interstitial every 30 openings for non-subscribers
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            MainActivity.interstitialAd.show(requireActivity());
            // Worked case: taps that fail the test raise the counter one by one to 30. The next
            // tap sees 30 > 29, shows the ad and resets to 0. With no loaded ad, or for a
            // subscriber, the counter keeps rising instead.
            MainActivity.adCounter = 0;
        } else {
            MainActivity.adCounter++;
        }
        // The raw list position is the lesson number, so position 14 opens the male identity
        // lesson directly, without the gender dialog that Diar shows at 13.
        DisFragment.selectedPosition = position;
        // A back from a general text opened under Generales must not end this new lesson run.
        Gener.leftByBack = false;
    }
}
