/*
 * Lists the eleven festivals with their date ranges as the entry screen of this section. A tap
 * opens FesMid and stores the tapped index in the static DisFragment.selectedPosition, which
 * FesMid and later Fes read to choose their content. Each tap also advances the interstitial
 * counter kept in MainActivity.
 */
package com.solvivel.usuario.festividades;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;
import com.solvivel.usuario.disfrute.DisFragment;

import java.util.ArrayList;
import java.util.List;

public class FesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        ListView listView = view.findViewById(R.id.listView);
        List<String> array = new ArrayList<>();

        // The list order fixes the indices 0 to 10 that FesMid and Fes switch on, so adding or
        // reordering entries means changing their cases too. The first entry shows a text resource
        // instead of a range. Every other entry is the name, a year, and a "month day - month day"
        // range, padded with newlines above and below.
        array.add("\n" + getString(R.string.fes_sha) + "\n[ " + getString(R.string.fes_sha_txt) + " ]\n");
        array.add("\n" + getString(R.string.fes_tu_bis) + " ~ 2023 \n[ " + getString(R.string.mes_febrero) + " 05 - " + getString(R.string.mes_febrero) + " 06 ]\n");
        array.add("\n" + getString(R.string.fes_pur) + " ~ 2023 \n[ " + getString(R.string.mes_marzo) + " 06 - " + getString(R.string.mes_marzo) + " 07 ]\n");
        array.add("\n" + getString(R.string.fes_pes) + " ~ 2023 \n[ " + getString(R.string.mes_abril) + " 05 - " + getString(R.string.mes_abril) + " 13 ]\n");
        array.add("\n" + getString(R.string.fes_yom_haa) + " ~ 2023 \n[ " + getString(R.string.mes_abril) + " 25 - " + getString(R.string.mes_abril) + " 26 ]\n");
        array.add("\n" + getString(R.string.fes_shav) + " ~ 2023 \n[ " + getString(R.string.mes_mayo) + " 25 - " + getString(R.string.mes_mayo) + " 27 ]\n");
        array.add("\n" + getString(R.string.fes_ros) + " ~ 2022 \n[ " + getString(R.string.mes_septiembre) + " 25 - " + getString(R.string.mes_septiembre) + " 27 ]\n");
        array.add("\n" + getString(R.string.fes_yom_kip) + " ~ 2022 \n[ " + getString(R.string.mes_octubre) + " 04 - " + getString(R.string.mes_octubre) + " 05 ]\n");
        array.add("\n" + getString(R.string.fes_suc) + " ~ 2022 \n[ " + getString(R.string.mes_octubre) + " 09 - " + getString(R.string.mes_octubre) + " 16 ]\n");
        array.add("\n" + getString(R.string.fes_sim_tor) + " ~ 2022 \n[ " + getString(R.string.mes_octubre) + " 17 - " + getString(R.string.mes_octubre) + " 18 ]\n");
        array.add("\n" + getString(R.string.fes_jan) + " ~ 2022 \n[ " + getString(R.string.mes_diciembre) + " 18 - " + getString(R.string.mes_diciembre) + " 26 ]\n");

        // requireContext throws if the fragment is detached. During onCreateView it is attached.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, array);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onItemClick);

        return view;
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        startActivity(new Intent(view.getContext(), FesMid.class));
        // Non-subscribers see an interstitial once the counter passes 29, then it restarts
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29 && !MainActivity.isSubscribed()) {
            // Example: at counter 30 with a loaded ad, the ad is shown and the counter resets to
            // 0. At 29 the counter only rises to 30. While no ad is loaded, the counter keeps
            // growing on each tap.
            MainActivity.interstitialAd.show(requireActivity());
            MainActivity.adCounter = 0;
        } else
            MainActivity.adCounter += 1;

        // Set after startActivity, but the launch is asynchronous, so this value is in place
        // before FesMid's onCreate reads it.
        DisFragment.selectedPosition = position;
    }
}
