/*
 * Asks whether the building is a multi-family house. It stores the answer in
 * ProfilDatabase.mehrfamilienhaus, and both answers lead to the time setting screen. The interval
 * degassing screen later reads this flag to choose its presets.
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

public class MehrfamilienhausAuswahlFragment extends Fragment {

    //***************************
    //*                         *
    //*    Mehrfamilienhaus     *
    //*                         *
    //***************************


    public static MehrfamilienhausAuswahlFragment newInstance() {
        // Takes no arguments. The answer lives only in the static ProfilDatabase field.
        return new MehrfamilienhausAuswahlFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_mehrfamilienhaus_auswahl, container, false);

        final Button btnJa = (Button) rootView.findViewById(R.id.button16);
        final Button btnNein = (Button) rootView.findViewById(R.id.button17);

        //OnClickListener für den Klick auf Ja
        btnJa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes selects the presets of 20 cycles, 11:00 and day value 20 on the interval
                // degassing screen.
                ProfilDatabase.mehrfamilienhaus = true;
                ((InbetriebnahmeActivity) getActivity()).showZeitEinstellungFragment(null);
            }
        });


        //OnClickListener für den Klick auf Nein
        btnNein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No selects the presets of 8 cycles, 12:00 and day value 127.
                ProfilDatabase.mehrfamilienhaus = false;
                ((InbetriebnahmeActivity) getActivity()).showZeitEinstellungFragment(null);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
