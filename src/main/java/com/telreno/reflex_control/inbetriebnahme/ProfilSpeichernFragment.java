/*
 * Saves the current settings as a named profile, either under a name typed into the text field or
 * over an entry picked from the list of existing profiles. The list works like the load screen: it
 * is filled from ProfilDatabase.getNamen through refreshTable, and a delete reloads the names.
 * Both save paths create a new ProfilDatabase, call saveData with the name and then show the
 * activity's end screen.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.help_class.ReflexClass;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;
import com.telreno.reflex_control.profilDatabase.ProfilDatabaseItemAdapter;
import com.telreno.reflex_control.profilDatabase.ProfilDatabaseItemViewHolder;

import java.util.ArrayList;

public class ProfilSpeichernFragment extends Fragment {

    View view;
    Button btnSpeichern;
    EditText etProfilname;
    RecyclerView tblProfile;

    ProfilDatabaseItemAdapter adapter;
    /**
     * Assigned near the end of onCreateView; the delete callback relies on it, which works because
     * callbacks only run after that.
     */
    ProfilDatabase profilDatabase;
    ArrayList<String> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_profil_speichern, container, false);
        btnSpeichern = (Button) view.findViewById(R.id.btnSpeichern);
        etProfilname = (EditText) view.findViewById(R.id.editTextProfilname);
        tblProfile = (RecyclerView) view.findViewById(R.id.tblProfile);
        ReflexClass.designButton(btnSpeichern);

        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed name is read at click time and passed as is to saveData.
                String profil = etProfilname.getText().toString();
                ProfilDatabase profilDatabase = new ProfilDatabase(getActivity());
                profilDatabase.saveData(profil);
                ((InbetriebnahmeActivity) getActivity()).showEndeFragment(null);
            }
        });

        tblProfile = (RecyclerView) view.findViewById(R.id.tblProfile);
        adapter = new ProfilDatabaseItemAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChildViewHolder needs the clicked view to be a direct child row of the
                // RecyclerView.
                Log.w("Hier", ((ProfilDatabaseItemViewHolder) tblProfile.getChildViewHolder(view)).getProfil());
                refreshTable(arrayList);
                adapter.change();
            }
        });
        adapter.myInterface(new ProfilDatabaseItemAdapter.TblBtnClickInterface() {
            @Override
            public void deleteItem(String profil) {
                // The names are reloaded from the database after deleting, so the table matches
                // the stored profiles.
                profilDatabase.deleteProfilData(profil);
                arrayList = profilDatabase.getNamen();
                refreshTable(arrayList);
            }

            @Override
            public void setItem(String profil) {
                // Overwrite the selected existing profile
                ProfilDatabase profilDatabase1 = new ProfilDatabase(getActivity());
                profilDatabase1.saveData(profil);
                ((InbetriebnahmeActivity) getActivity()).showEndeFragment(null);
            }
        });

        final LinearLayoutManager recylerViewLayoutManager = new LinearLayoutManager(getContext());
        recylerViewLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tblProfile.setLayoutManager(recylerViewLayoutManager);
        tblProfile.setAdapter(adapter);
        tblProfile.setAdapter(adapter);
        adapter.clear();

        profilDatabase = new ProfilDatabase(getActivity());
        arrayList = profilDatabase.getNamen();
        refreshTable(arrayList);

        return view;
    }

    /**
     * Clears before refilling so that repeated calls do not duplicate rows; a null list would
     * throw in the loop.
     */
    void refreshTable(ArrayList<String> arrayList) {
        adapter.clear();
        for (String x : arrayList) {
            adapter.add(x);
        }
    }
}
