package com.solvivel.usuario.disfrute;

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

import java.util.ArrayList;
import java.util.List;

public class DisFragment extends Fragment {

    /**
     * Position of the last item tapped in the list. Disfrut reads it in onCreate to pick its
     * content, so values 0 to 3 must follow the order of the items added below.
     */
    public static int selectedPosition;

    // Este es el evento.

    private void onListItemClick(AdapterView l, View v, int position, long id) {

        // En vez de Toast utilizo un activity con varias actividades a traves de un switch
        Intent intent = new Intent(v.getContext(), Disfrut.class);
        // Disfrut's onCreate runs only after this handler returns, so setting selectedPosition after this
        // call still reaches it.
        startActivity(intent);

        // adCounter is a click counter shared with Disfrut's back button. Here an ad needs
        // adCounter above 29, e.g. 30 taps after a reset. Subscribers never see it and the counter
        // keeps growing.
        if (MainActivity.interstitialAd != null && MainActivity.adCounter > 29) {
            if (!MainActivity.isSubscribed()) {
                MainActivity.interstitialAd.show(requireActivity());
                MainActivity.adCounter = 0;
            } else MainActivity.adCounter += 1;
        } else MainActivity.adCounter += 1;

        selectedPosition = position;
    }
/**
 * Es importante saber que los Adapters son manejadores que ocultan el acceso a los datos y las vistas
 * para la representacion de estos en pantalla, es por eso que si por alguna razon requieres tener
 * datos o contenidos creados durante la ejecucion no es recomendable utilizarlo, pues no actualiza la
 * informacion que carga al inicializarse en creacion.
 * es para uso de consulta de datos que seran fijos, por ejemplo:
 * una agenda de contactos donde necesitas consultar a cada momento ciertos datos independientes del usuario.
 * El listener es interfaz las interfaces se utilizan para el manejo de las acciones en los widgets.
 *
 */
@Override
public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
) {

    //Asocio el layout de este fragment
    View view = inflater.inflate(R.layout.fragment_send, container, false);
    //Capturo el ListView desde el layout
    ListView listView = view.findViewById(R.id.listView);

    //Genero los elementos
    List<String> elementos = new ArrayList<>();

    // This order sets the index values 0 to 3 that the switch in Disfrut handles.
    elementos.add(getString(R.string.dis_coc_u_hor));
    elementos.add(getString(R.string.dis_cre_de_los_arb));
    elementos.add(getString(R.string.dis_cre_de_la_tie));
    elementos.add(getString(R.string.dis_no_cre_de_la_tie));

    //Creamos el adaptador

    ArrayAdapter<String> adapter = new ArrayAdapter<>(
            this.requireContext(),
            android.R.layout.simple_list_item_1,
            elementos);

    //Añadimos el adaptador al ListView
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this::onListItemClick);

    return view;

}
}
