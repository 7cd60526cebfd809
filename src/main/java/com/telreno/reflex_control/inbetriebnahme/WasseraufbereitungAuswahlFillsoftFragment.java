/*
 * Second step of the Fillsoft water treatment choice. Its two buttons store module number 1 or 2
 * in ProfilDatabase.wasseraufbereitungsmodul, and both continue to the water hardness screen.
 * There the stored number is passed with the hardness to getWeichwasserkapazitaet, so it selects
 * the capacity that screen shows.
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

public class WasseraufbereitungAuswahlFillsoftFragment extends Fragment {
    /**
     * Held as fields but only used inside onCreateView to attach the listeners.
     */
    Button btn_fillsoft_1, btn_fillsoft_2;

    public WasseraufbereitungAuswahlFillsoftFragment() {
        // Required empty public constructor
    }


    public static WasseraufbereitungAuswahlFillsoftFragment newInstance() {
        WasseraufbereitungAuswahlFillsoftFragment fragment = new WasseraufbereitungAuswahlFillsoftFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasseraufbereitung_version_fillsoft, container, false);
        btn_fillsoft_1 = (Button) view.findViewById(R.id.btn_fillsoft_1);
        btn_fillsoft_2 = (Button) view.findViewById(R.id.btn_fillsoft_2);

        btn_fillsoft_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen uses numbers 1 and 2 and the Fillsoft Zero screen uses 3 and 4, so
                // each of the four module choices stays a distinct value.
                ProfilDatabase.wasseraufbereitungsmodul = 1;
                ((InbetriebnahmeActivity) getActivity()).showWasserhaerteFragment(null);

            }
        });
        btn_fillsoft_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilDatabase.wasseraufbereitungsmodul = 2;
                ((InbetriebnahmeActivity) getActivity()).showWasserhaerteFragment(null);
            }
        });

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
