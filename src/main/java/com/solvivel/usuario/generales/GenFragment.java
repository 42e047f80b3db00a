package com.solvivel.usuario.generales;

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

public class GenFragment extends Fragment {

    /**
     * Runs on every tap. MainActivity.adCounter is a static counter shared with NatFragment and
     * Natur, so taps on any of these screens advance the same count.
     */
    private void onListItemSelected(AdapterView l, View v, int position, long id) { // abrir la actividad
        startActivity(new Intent(v.getContext(), Gener.class));
        // anuncio de pantalla completa tras varias aperturas
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            MainActivity.interstitialAd.show(requireActivity());
            MainActivity.adCounter = 0;
        } else {
            MainActivity.adCounter++;
        }
        // startActivity only queues the launch, so this value is already stored when the new
        // screen starts. The order of the list below fixes each position, 0 to 10.
        DisFragment.selectedPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_send, container, false);  // crea el fragmento
        ListView lv = v.findViewById(R.id.listView); // convierte la lista en objeto
        List<String> items = new ArrayList();  // crea una lista dinámica
        items.add(getString(R.string.gen_los_trece_principios_de_fe)); // añade la variables a la lista
        items.add(getString(R.string.gen_los_diez_recuerdos_diarios));
        items.add(getString(R.string.gen_ant_de_dor));
        items.add(getString(R.string.gen_enc_de_can));
        items.add(getString(R.string.gen_por_el_vin));
        items.add(getString(R.string.gen_a_los_hij));
        items.add(getString(R.string.gen_lav_de_man));
        items.add(getString(R.string.gen_por_el_pan));
        items.add(getString(R.string.gen_por_el_sus));
        items.add(getString(R.string.gen_des_de_ir_al_ban));
        items.add(getString(R.string.gen_ora_del_via));
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, items); // crea el adaptador con layout y array de texto
        lv.setAdapter(adapter); // relaciona el adaptador con la lista
        lv.setOnItemClickListener((l, v1, position, id) -> onListItemSelected(l, v1, position, id)); // click donde ira al texto seleccionado
        return v; // devuelve la vista
    }
}
