/*
 * Asks a yes/no question and records the answer in the static flag
 * ProfilDatabase.mehrfamilienhaus. Both buttons lead to the same next screen,
 * IntervallentgasungEinstellungFragment, so the answer only changes the stored flag and never the
 * path through the wizard.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class MehrfamilienhausAuswahlFragment extends Fragment {


    public static MehrfamilienhausAuswahlFragment newInstance() {
        return new MehrfamilienhausAuswahlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbetriebnahme_mehrfamilienhaus_auswahl, container, false);

        Button btnJa = view.findViewById(R.id.ja);
        Button btnNein = view.findViewById(R.id.nein);


        btnJa.setOnClickListener((View v) -> {

            // Written before the next fragment is created, so the flag is already set when that
            // screen is built.
            ProfilDatabase.mehrfamilienhaus = true;

            IntervallentgasungEinstellungFragment intervallentgasungEinstellungFragment = new IntervallentgasungEinstellungFragment();
            MainActivity.getInstance().addFragment(intervallentgasungEinstellungFragment, true, false);
        });

        btnNein.setOnClickListener((View v) -> {

            // Mirrors the Ja handler; the two differ only in this value.
            ProfilDatabase.mehrfamilienhaus = false;

            IntervallentgasungEinstellungFragment intervallentgasungEinstellungFragment = new IntervallentgasungEinstellungFragment();
            MainActivity.getInstance().addFragment(intervallentgasungEinstellungFragment, true, false);
        });



        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
