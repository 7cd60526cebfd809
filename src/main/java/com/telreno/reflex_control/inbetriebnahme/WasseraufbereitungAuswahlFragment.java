/*
 * First water treatment question. Three buttons choose Fillsoft Zero, Fillsoft or other/none,
 * store a number in DeviceData.wasseraufbereitungsmodul and ask InbetriebnahmeActivity for the
 * next screen. The two Fillsoft choices lead to a version screen, which writes its own number into
 * ProfilDatabase.wasseraufbereitungsmodul. The third choice skips that step and goes straight to
 * the pulse setting screen.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;

public class WasseraufbereitungAuswahlFragment extends Fragment {


    public WasseraufbereitungAuswahlFragment() {
        // Required empty public constructor
    }


    public static WasseraufbereitungAuswahlFragment newInstance() {
        WasseraufbereitungAuswahlFragment fragment = new WasseraufbereitungAuswahlFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasseraufbereitung_auswahl, container, false);

        Button btn_fillsoft_zero = (Button) view.findViewById(R.id.btn_fillsoft_zero);
        Button btn_fillsoft = (Button) view.findViewById(R.id.btn_fillsoft);
        Button btn_sonstige_keine = (Button) view.findViewById(R.id.btn_sonstige_keine);


        btn_fillsoft_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 equals the first number the Fillsoft Zero version screen stores, just as 1
                // below equals the first Fillsoft version.
                DeviceData.wasseraufbereitungsmodul = 3;
                ((InbetriebnahmeActivity) getActivity()).showModulAuswahlFillsoftZeroFragment(null);

            }
        });

        btn_fillsoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceData.wasseraufbereitungsmodul = 1;
                ((InbetriebnahmeActivity) getActivity()).showModulAuswahlFillsoftFragment(null);

            }
        });


        btn_sonstige_keine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 stands for no module; this path never writes
                // ProfilDatabase.wasseraufbereitungsmodul, so that field keeps whatever an earlier
                // choice left there.
                DeviceData.wasseraufbereitungsmodul = 0;
                ((InbetriebnahmeActivity) getActivity()).showImpulsEinstellungFragment(null);

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
