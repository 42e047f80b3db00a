/*
 * Offers ways to share the app's share text. Building the view launches a system chooser with that
 * text at once, before the list exists, so the chooser appears every time the view is created. The
 * list then shows four rows. A tap on row 1 copies the share text to the clipboard and shows a
 * toast, row 2 opens the chooser again, and row 3 opens the store page. Row 0 only displays
 * thanks.
 */
package com.solvivel.usuario.compartir;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvivel.R;

import java.util.ArrayList;
import java.util.List;

public class ComFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send, container, false);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
        intent.setType("text/plain");
        // A null chooser title leaves the system's default heading on the chooser.
        startActivity(Intent.createChooser(intent, null));

        ListView listView = root.findViewById(R.id.listView);

        List<String> recursos3 = new ArrayList<>();
        // Rows 0 to 2 get a blank line above and below. Row 3 reuses the tap-here string from the
        // rating screen without padding.
        recursos3.add("\n" + getString(R.string.share_thanks_to_you) + "\n");
        recursos3.add("\n" + getString(R.string.share) + "\n");
        recursos3.add("\n" + getString(R.string.share_toca_aqui_para_compartirnos) + "\n");
        recursos3.add(getString(R.string.cal_toca_aqui));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext()
                , android.R.layout.simple_list_item_1, recursos3);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this::onShareItemClick);
        return root;
    }

    private void onShareItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 1) {
            // The label only describes the clip. What the user pastes is the share string.
            ClipData clip = ClipData.newPlainText("simple text", getString(R.string.share));
            ClipboardManager clipboard = (ClipboardManager) requireContext().
                    getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
            // getContext is used here while the clipboard lookup above uses requireContext; both
            // run only while the fragment is attached to a list tap.
            Toast.makeText(getContext(), getString(R.string.share_mensaje_al_portapapeles), Toast.LENGTH_LONG).show();
        }
        if(position == 2) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, null));
        }
        if(position == 3) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.solvivel");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
