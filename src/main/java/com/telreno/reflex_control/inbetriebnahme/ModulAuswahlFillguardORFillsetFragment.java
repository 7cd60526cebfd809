/*
 * Offers a choice of refill module. The choice is stored as a code in
 * ProfilDatabase.nachspeisemodul: Fillguard is 1, Fillset is 2 and none is 0. Either module leads
 * to the FillsoftZero water treatment choice. Choosing none skips straight to the impulse setting.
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

public class ModulAuswahlFillguardORFillsetFragment extends Fragment {

    //**********************************************************************
    //*                                                                    *
    //*   Nachspeise-Modul Auswahl                                         *
    //*                                                                    *
    //**********************************************************************

    public static ModulAuswahlFillguardORFillsetFragment newInstance() {
        // Takes no arguments, because the choice goes straight into the static field.
        return new ModulAuswahlFillguardORFillsetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_nachspeisemodul_auswahl_filluard_or_fillset, container, false);

        final Button btnFillguard = (Button) rootView.findViewById(R.id.btn_fillguard);
        final Button btnFillset = (Button) rootView.findViewById(R.id.btn_fillset);
        final Button btnKeine = (Button) rootView.findViewById(R.id.btn_sonstige_keine);

        btnFillguard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 is also what the combined-module screen stores.
                ProfilDatabase.nachspeisemodul = 1;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFillsoftZeroFragment(null);
            }
        });

        btnFillset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is stored only by this screen.
                ProfilDatabase.nachspeisemodul = 2;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFillsoftZeroFragment(null);
            }
        });

        btnKeine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means no module, and the water treatment screen is skipped.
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
