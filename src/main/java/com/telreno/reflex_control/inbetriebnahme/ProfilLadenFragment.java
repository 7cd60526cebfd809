/*
 * Lists the names of saved profiles in a vertical RecyclerView and lets the user delete one or
 * load one. onCreateView builds the adapter with a row click listener and a callback interface and
 * attaches it to the list. It then reads the names from a ProfilDatabase and fills the adapter
 * through refreshTable. Loading creates a fresh ProfilDatabase, calls loadProfilData with the
 * chosen name and hands over to the activity's end screen.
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

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;
import com.telreno.reflex_control.profilDatabase.ProfilDatabaseItemAdapter;
import com.telreno.reflex_control.profilDatabase.ProfilDatabaseItemViewHolder;

import java.util.ArrayList;

public class ProfilLadenFragment extends Fragment {

    View view;
    RecyclerView tblProfile;

    ProfilDatabaseItemAdapter adapter;
    /**
     * Assigned near the end of onCreateView; the delete callback can use it because callbacks fire
     * only on taps after onCreateView has returned.
     */
    ProfilDatabase profilDatabase;
    /**
     * Most recent list of names read from the database; it is reloaded after each delete.
     */
    ArrayList<String> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_profil_laden, container, false);
        tblProfile = (RecyclerView) view.findViewById(R.id.tblProfile);
        adapter = new ProfilDatabaseItemAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChildViewHolder requires the clicked view to be a direct child of the
                // RecyclerView, so this listener has to sit on the row root views.
                Log.w("Hier", ((ProfilDatabaseItemViewHolder) tblProfile.getChildViewHolder(view)).getProfil());
                refreshTable(arrayList);
                adapter.change();
            }
        });
        adapter.myInterface(new ProfilDatabaseItemAdapter.TblBtnClickInterface() {
            @Override
            public void deleteItem(String profil) {
                // The names are read back from the database rather than removed locally, so the
                // list shows what is actually stored.
                profilDatabase.deleteProfilData(profil);
                arrayList = profilDatabase.getNamen();
                refreshTable(arrayList);
            }

            @Override
            public void setItem(String profil) {
                ProfilDatabase profilDatabase1 = new ProfilDatabase(getActivity());
                profilDatabase1.loadProfilData(profil);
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
     * Clears first so that repeated calls do not duplicate rows, then adds the names in list
     * order; a null list would throw a NullPointerException in the loop.
     */
    void refreshTable(ArrayList<String> arrayList) {
        adapter.clear();
        for (String x : arrayList) {
            adapter.add(x);
        }
    }
}
