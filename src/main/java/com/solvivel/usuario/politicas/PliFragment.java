/*
 * Shows a single list row holding the privacy policy string, inside the fragment_send layout that
 * perekShiraFragment also inflates.
 */
package com.solvivel.usuario.politicas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvivel.R;

import java.util.ArrayList;
import java.util.List;

public class PliFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_send, container, false);

        ListView listView = rootView.findViewById(R.id.listView);

        List<String> items = new ArrayList<>();
        // Only this one entry is added, so the list always has exactly one row.
        items.add(getString(R.string.pol_politicas_de_privacidad));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);

        // Los elementos de la lista no hacen nada al pulsarlos
        listView.setOnItemClickListener((parent, view, position, id) -> {

        });
        return rootView;
    }
}
