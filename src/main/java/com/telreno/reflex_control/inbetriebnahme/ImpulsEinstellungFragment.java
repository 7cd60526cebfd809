/*
 * Reads a contact water meter's litres and impulses and stores litres × 1000 / impulses as an
 * integer conversion factor. It also flags the meter as used. Next then picks the following screen
 * from the chosen water treatment module. Back clears the meter flag and returns to the feed cycle
 * screen.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class ImpulsEinstellungFragment extends Fragment {
    public static ImpulsEinstellungFragment newInstance() {
        return new ImpulsEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_impulseinstellung, container, false);
        final EditText et_liter = (EditText) view.findViewById(R.id.et_liter);
        final EditText et_impulse = (EditText) view.findViewById(R.id.et_impulse);

        Button btnNext = (Button) view.findViewById(R.id.button17);
        Button btnBack = (Button) view.findViewById(R.id.button16);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both entries must have 1 to 3 characters; otherwise the click does nothing.
                if (et_liter.getText().length() > 0 && et_impulse.getText().length() > 0
                        && et_liter.getText().length() <= 3 && et_impulse.getText().length() <= 3) {
                    long impulse = Long.valueOf(et_impulse.getText().toString());
                    // Zero impulses would divide by zero, so the click is ignored and nothing is
                    // stored.
                    if (impulse == 0) {
                        return;
                    }
                    // Long integer division truncates. 10 litres per 4 impulses gives 10000 / 4 =
                    // 2500; 1 litre per 3 impulses gives 333. With at most three characters the
                    // result fits in an int.
                    int umrechnung = (int) (Long.valueOf(et_liter.getText().toString()) * 1000 / impulse);
                    ProfilDatabase.using_kontaktwasserzaehler = true;
                    ProfilDatabase.umrechnungsfaktor_kwz = umrechnung;
                    change_fragment();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back turns the contact water meter off again.
                ProfilDatabase.using_kontaktwasserzaehler = false;
                ((InbetriebnahmeActivity) getActivity()).showNachspeiseZyklenEinstellungFragment(null);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Chooses the next screen from ProfilDatabase.wasseraufbereitungsmodul. Values 1 and 3 open
     * their water treatment selection screens and 0 goes to the feed quantity screen. Any other
     * value leaves this screen showing, although the factor is already stored.
     */
    void change_fragment(){
        // Nächster Schritt je nach gewähltem Wasseraufbereitungsmodul
        switch (ProfilDatabase.wasseraufbereitungsmodul) {
            case 1:
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFillsoftFragment(null);
                break;
            case 0:
                ((InbetriebnahmeActivity) getActivity()).showNachspeiseMengeEinstellungFragment(null);
                break;
            case 3:
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFillsoftZeroFragment(null);
                break;
            default:
                break;
        }
    }

}
