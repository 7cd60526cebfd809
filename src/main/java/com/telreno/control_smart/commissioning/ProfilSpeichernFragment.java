/*
 * Shows the save-profile step: the user types a name and saves it, or picks or deletes a profile
 * already listed in a table filled from ProfilDatabase. onCreateView wires the save button, builds
 * the table adapter with a row-click listener and a delete/select callback, and attaches a
 * vertical layout manager. It then loads the stored names into the arrayList field and fills the
 * table through refreshTable. Saving a typed name and picking a listed one both pass a name to
 * saveData and then push EndeFragment.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;
import com.telreno.control_smart.profilDatabase.ProfilDatabaseItemAdapter;
import com.telreno.control_smart.profilDatabase.ProfilDatabaseItemViewHolder;

import java.util.ArrayList;

public class ProfilSpeichernFragment extends Fragment {

    View view;
    Button btnSpeichern;
    EditText etProfilname;
    RecyclerView tblProfile;
    ProfilDatabaseItemAdapter adapter;
    ProfilDatabase profilDatabase;
    ArrayList<String> arrayList;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_profil_speichern, container, false);
        btnSpeichern = view.findViewById(R.id.btnSpeichern);
        etProfilname = view.findViewById(R.id.editTextProfilname);
        tblProfile = view.findViewById(R.id.tblProfile);




        ReflexClass.designButton(btnSpeichern);
        btnSpeichern.setOnClickListener(view1 -> {

            // The name is read as typed and handed to saveData without trimming or any check in
            // this method.
            String name = etProfilname.getText().toString();
            ProfilDatabase db = new ProfilDatabase(getActivity());
            db.saveData(name);

            // Nach Speichern zu Ende Springen
            EndeFragment endeFragment = new EndeFragment();
            MainActivity.getInstance().addFragment(endeFragment, true, false);
        });
        tblProfile = view.findViewById(R.id.tblProfile);
        // The row-click listener finds the clicked row's view holder through the RecyclerView,
        // reads its profile name and logs it, then rebuilds the table from arrayList and calls
        // adapter.change.
        adapter = new ProfilDatabaseItemAdapter(getContext(), view1 -> {
            ProfilDatabaseItemViewHolder itemViewHolder = (ProfilDatabaseItemViewHolder) tblProfile.getChildViewHolder(view1);
            String profil = itemViewHolder.getProfil();
            Log.w("Hier", profil);
            // arrayList is filled at the end of onCreateView, so it is set by the time a row can
            // be tapped.
            refreshTable(arrayList);
            adapter.change();
        });
        adapter.myInterface(new ProfilDatabaseItemAdapter.TblBtnClickInterface() {
            @Override
            public void deleteItem(String string) {
                // profilDatabase is assigned further down in onCreateView, after this callback is
                // registered; that works because the callback only runs on a tap, once the view is
                // built.
                profilDatabase.deleteProfilData(string);
                // The names are read again after the delete so the table shows the database as it
                // now stands, not the old list.
                arrayList = profilDatabase.getNamen();
                refreshTable(arrayList);
            }

            @Override
            public void setItem(String string) {
                // Picking an existing row does the same as the save button with that row's name:
                // saveData, then on to EndeFragment.
                ProfilDatabase db = new ProfilDatabase(getActivity());
                db.saveData(string);
                EndeFragment endeFragment = new EndeFragment();
                MainActivity.getInstance().addFragment(endeFragment, true, false);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tblProfile.setLayoutManager(linearLayoutManager);
        tblProfile.setAdapter(adapter);
        tblProfile.setAdapter(adapter);
        // The adapter is emptied before the first load so the table starts from the stored names
        // alone.
        adapter.clear();
        profilDatabase = new ProfilDatabase(getActivity());
        arrayList = profilDatabase.getNamen();
        refreshTable(arrayList);
        return view;
    }

    /**
     * Clears the adapter and adds each name in list order. An empty list leaves the table empty,
     * and a name that appears twice is added twice.
     */
    void refreshTable(ArrayList<String> namen){
        adapter.clear();
        for (String s : namen) {
            adapter.add(s);
        }

    }
}
