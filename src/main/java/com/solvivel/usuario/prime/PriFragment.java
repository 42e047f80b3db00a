/*
 * Builds a list of three text entries from string resources and starts a subscription purchase
 * when the second entry is tapped. onCreateView fills a ListView through a simple ArrayAdapter and
 * wires taps to onPlanItemClick, which needs the shared MainActivity.billingProcessor to be ready
 * before any tap.
 */
package com.solvivel.usuario.prime;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PriFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send, container, false);

        ListView listView = rootView.findViewById(R.id.listView);

        List<String> exampleList = new ArrayList<>();
        // Each entry is wrapped in newlines, which adds a blank line above and below its text in
        // the single-line row layout.
        exampleList.add("\n" + getString(R.string.prime_welcome) + "\n");
        exampleList.add("\n" + getString(R.string.prime_mensual) + "\n");
        exampleList.add("\n" + getString(R.string.prime_info) + "\n");


        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, exampleList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onPlanItemClick(parent, view, position, id));

        return rootView;
    }

    private void onPlanItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only index 1, the second entry, reacts; taps on entries 0 and 2 do nothing.
        if (position == 1) {

            if (MainActivity.billingProcessor.isSubscriptionUpdateSupported()) {
                // The cast of getContext to Activity needs the fragment to be attached when the
                // tap arrives.
                MainActivity.billingProcessor.subscribe((Activity) getContext(), "solvivel");
            } else {
                Log.d("MainActivity", "onBillingInitialized: Suscription update is not supported.");
            }
        }
    }

}
