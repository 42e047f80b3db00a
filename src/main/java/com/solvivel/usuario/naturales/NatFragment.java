package com.solvivel.usuario.naturales;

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

import java.util.ArrayList;
import java.util.List;

public class NatFragment extends Fragment { // crear el fragmento

    /**
     * Same ad rule as in GenFragment. The shared adCounter must exceed 29, so from 0 the
     * thirty-first tap shows the ad.
     */
    private void onListItemSelected(AdapterView l, View v, int position, long id) { // abrir la actividad

        startActivity(new Intent(v.getContext(), Natur.class));
        // anuncio de pantalla completa tras varias aperturas
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            MainActivity.interstitialAd.show(requireActivity());
            MainActivity.adCounter = 0;
        } else {
            MainActivity.adCounter++;
        }
        // Natur switches on this value in onCreate. Storing it after startActivity still works
        // because the launch is only queued.
        DisFragment.selectedPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_send, container, false);  // crea el fragmento
        ListView lv = v.findViewById(R.id.listView); // convierte la lista en objeto
        List<String> items = new ArrayList();  // crea una lista dinámica
        // These five entries map, in this order, to Natur's cases 0 to 4, which use the same
        // resources as titles. Reordering either side breaks that pairing.
        items.add(getString(R.string.nat_arc_iri)); // añade la variables a la lista
        items.add(getString(R.string.nat_rel));
        items.add(getString(R.string.nat_tru));
        items.add(getString(R.string.nat_sol));
        items.add(getString(R.string.nat_arb));
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items); // crea el adaptador con layout y array de texto
        lv.setAdapter(adapter); // relaciona el adaptador con la lista
        lv.setOnItemClickListener((l, v1, position, id) -> onListItemSelected(l, v1, position, id)); // click donde ira al texto seleccionado
        return v; // devuelve la vista
    }
}
