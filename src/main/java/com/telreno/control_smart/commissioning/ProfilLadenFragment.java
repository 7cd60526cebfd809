/*
 * Lists saved profile names in a RecyclerView and lets the user delete or load one. Names come
 * from a ProfilDatabase instance via getNamen, and refreshTable pushes them into the adapter; it
 * runs again after each delete. Loading a profile goes through a fresh ProfilDatabase and then
 * ends the wizard at EndeFragment.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;
import com.telreno.control_smart.profilDatabase.ProfilDatabaseItemAdapter;
import com.telreno.control_smart.profilDatabase.ProfilDatabaseItemViewHolder;

import java.util.ArrayList;

public class ProfilLadenFragment extends Fragment {

    ProfilDatabaseItemAdapter adapter;
    RecyclerView tblProfile;
    ArrayList<String> arrayList;
    ProfilDatabase profilDatabase;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.inbetriebnahme_profil_laden, container, false);

        ((MainActivity) getActivity()).switchToolbar(4);

        tblProfile = view.findViewById(R.id.tblProfile);

        // The row-click listener refills the table from the current arrayList and calls
        // adapter.change. arrayList and profilDatabase are only assigned further down, which works
        // because listeners run after onCreateView returns.
        adapter = new ProfilDatabaseItemAdapter(getContext(), v -> {

                ProfilDatabaseItemViewHolder viewHolder = (ProfilDatabaseItemViewHolder) tblProfile.getChildViewHolder(v);
                String profil = viewHolder.getProfil();

                Log.w("Hier", profil);


                refreshTable(arrayList);
                adapter.change();
        });

        adapter.myInterface(new ProfilDatabaseItemAdapter.TblBtnClickInterface() {
            @Override
            public void deleteItem(String itemValue) {
                // Deletes through the shared profilDatabase and reloads the names from it, so the
                // table shows the stored data rather than a local removal.
                profilDatabase.deleteProfilData(itemValue);
                arrayList = profilDatabase.getNamen();
                refreshTable(arrayList);
            }

            @Override
            public void setItem(String itemValue) {
               // Loads the chosen profile's data before EndeFragment is created, so that screen is
               // built after the load.
               new ProfilDatabase(getActivity()).loadProfilData(itemValue);

               EndeFragment endeFragment = new EndeFragment();
               MainActivity.getInstance().addFragment(endeFragment, true, false);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        tblProfile.setLayoutManager(linearLayoutManager);
        tblProfile.setAdapter(adapter);
        tblProfile.setAdapter(adapter);

        adapter.clear();
        profilDatabase = new ProfilDatabase(getActivity());
        arrayList = profilDatabase.getNamen();

        refreshTable(arrayList);

        return view;
    }

    /**
     * Clears the adapter and adds each name in list order; an empty list leaves the table empty,
     * and a null list would throw in the for-each.
     */
    void refreshTable(ArrayList<String> arrayList) {

        adapter.clear();
        for (String item : arrayList) {
            adapter.add(item);
        }
    }

}
