/*
 * Fillsoft Zero counterpart of the Fillsoft version screen. Its two buttons store module number 3
 * or 4 in ProfilDatabase.wasseraufbereitungsmodul, and both go on to the water hardness screen.
 * That number then feeds the soft water capacity shown for the chosen hardness.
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

public class WasseraufbereitungAuswahlFillsoftZeroFragment extends Fragment {
    /**
     * Only referenced inside onCreateView, where the listeners are attached.
     */
    Button btn_fillsoft_zero_1, btn_fillsoft_zero_2;

    public WasseraufbereitungAuswahlFillsoftZeroFragment() {
        // Required empty public constructor
    }


    public static WasseraufbereitungAuswahlFillsoftZeroFragment newInstance() {
        WasseraufbereitungAuswahlFillsoftZeroFragment fragment = new WasseraufbereitungAuswahlFillsoftZeroFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasseraufbereitung_version_fillsoft_zero, container, false);

        btn_fillsoft_zero_1 = (Button) view.findViewById(R.id.btn_fillsoft_zero_1);
        btn_fillsoft_zero_2 = (Button) view.findViewById(R.id.btn_fillsoft_zero_2);

        btn_fillsoft_zero_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 and 4 continue the Fillsoft screen's 1 and 2, so getWeichwasserkapazitaet
                // receives a distinct value for each module.
                ProfilDatabase.wasseraufbereitungsmodul = 3;
                ((InbetriebnahmeActivity) getActivity()).showWasserhaerteFragment(null);
            }
        });

        btn_fillsoft_zero_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfilDatabase.wasseraufbereitungsmodul = 4;
                ((InbetriebnahmeActivity) getActivity()).showWasserhaerteFragment(null);
            }
        });
        return view;
    }

    /**
     * Only forwards to the superclass; setup is done in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
