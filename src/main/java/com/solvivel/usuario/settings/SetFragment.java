/*
 * Builds a three-entry settings list whose row index drives the click handling: row 0 only shows a
 * notice, row 1 flips the app's night mode and stores the choice under the "ModoOscuro"
 * preference, and row 2 shows a version label that differs for subscribers. The subscription check
 * runs both when the list is built and again on each click of row 2, so the label and the toast
 * can disagree if the status changes in between.
 */
package com.solvivel.usuario.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.solvivel.R;
import com.solvivel.usuario.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SetFragment extends Fragment {
    private static final String TAG = "MainActivity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send, container, false);
        ListView listView = view.findViewById(R.id.listView);

        // Lista de elementos a mostrar en el ListView
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.con_programar_alarmas));
        options.add(getString(R.string.con_modo_oscuro));

        if (MainActivity.isSubscribed()) {
            //Version -----------------------------------------------------
            Log.d(TAG, "onBillingInitialized: Suscription PREMIUN.");
            options.add(getString(R.string.versionPrime) + " " + "1.4.7");
        } else {
            Log.d(TAG, "onBillingInitialized: Suscription FREE.");
            options.add(getString(R.string.version) + " " + "1.4.7");
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);

        // Configurar el listener para los clicks en los elementos del ListView
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Lógica para manejar el click en cada elemento
            switch (position) {
                case 0:
                    Toast.makeText(getContext(), "Recordatorios no disponibles por el momento", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    // The stored value is a 0/1 flag, with 0 as the default when the key is
                    // absent. For example, a stored 0 switches to night mode and writes 1, and the
                    // next click reverses it. Any other stored value matches neither branch, so
                    // nothing changes and apply() commits an empty edit.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    int darkMode = sharedPreferences.getInt("ModoOscuro", 0);
                    if (darkMode == 0) {
                        // setDefaultNightMode applies across the app's AppCompat activities and
                        // may recreate the ones already started.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        Toast.makeText(getContext(), R.string.con_men_modo_oscuro_activado, Toast.LENGTH_LONG).show();
                        editor.putInt("ModoOscuro", 1);
                    } else if (darkMode == 1) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        Toast.makeText(getContext(), R.string.con_men_modo_oscuro_desactivado, Toast.LENGTH_LONG).show();
                        editor.putInt("ModoOscuro", 0);
                    }
                    editor.apply();

                    break;
                case 2:
                    if (MainActivity.isSubscribed()) {
                        // Versión de pago
                        Log.d(TAG, "onBillingInitialized: Suscription PREMIUN.");
                        Toast.makeText(getContext(), getString(R.string.versionPrime) + " " + "1.4.7", Toast.LENGTH_LONG).show();
                    } else {
                        Log.d(TAG, "onBillingInitialized: Suscription FREE.");
                        Toast.makeText(getContext(), getString(R.string.version) + " " + "1.4.7", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        });

        return view;
    }
}
