/*
 * Offers a single combined module button or none. It stores the choice in
 * ProfilDatabase.nachspeisemodul as 1 or 0. With the module chosen, the flow continues to the
 * Fillsoft water treatment choice, not the FillsoftZero variant used by the other module screen.
 * With none chosen, it jumps to the impulse setting.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;


public class ModulAuswahlFillsetANDFillguardFragment extends Fragment {

    //**********************************************************************
    //*                                                                    *
    //*   Nachspeise-Modul Auswahl                                         *
    //*                                                                    *
    //**********************************************************************


    public static ModulAuswahlFillsetANDFillguardFragment newInstance() {
        // Takes no arguments, because the choice goes straight into the static field.
        return new ModulAuswahlFillsetANDFillguardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_nachspeisemodul_auswahl_filluard_and_fillset, container, false);


        Button btnFillgurad = (Button) rootView.findViewById(R.id.btn_fillguard_fillset);
        final Button btnKeine = (Button) rootView.findViewById(R.id.btn_sonstige_keine);

        btnFillgurad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the same code 1 as the Fillguard button on the other module screen, so
                // the code alone does not tell the two screens apart.
                ProfilDatabase.nachspeisemodul = 1;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFillsoftFragment(null);
            }
        });

        btnKeine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means no module, and the water treatment step is skipped.
                ProfilDatabase.nachspeisemodul = 0;
                ((InbetriebnahmeActivity) getActivity()).showImpulsEinstellungFragment(null);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
