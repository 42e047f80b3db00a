/*
 * Shows a two-row list on the fragment_send layout: one row joins two string resources into a
 * rating appeal, and the second row invites a tap. Only a tap on the second row does anything: it
 * opens the app's store page with an ACTION_VIEW intent.
 */
package com.solvivel.usuario.calificar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.solvivel.R;

import java.util.ArrayList;
import java.util.List;

public class CalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        ListView listView = root.findViewById(R.id.listView);

        List<String> recursos3 = new ArrayList<>();
        // The two appeal strings are joined with no separator, so any space or line break between
        // them must come from the resources.
        recursos3.add(getString(R.string.cal_trabajamos_por_calidad)
                + getString(R.string.cal_resenanos));
        recursos3.add(getString(R.string.cal_toca_aqui));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext()
                , android.R.layout.simple_list_item_1, recursos3);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(this::onRateItemClick);
        return root;
    }

    private void onRateItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the appeal row and is ignored. Position 1 is the tap-here row, added
        // second.
        if(position == 1) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.solvivel");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
