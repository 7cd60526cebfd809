/*
 * Reads three whole numbers for the refill limits from text fields. It checks their upper bounds
 * and then stores them in ProfilDatabase. The numbers are maximum refill time, amount per period
 * and period length. Invalid input shows a toast and keeps the user on the screen. Valid input
 * moves on to the multi-family house choice.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class NachspeiseMengeEinstellungFragment extends Fragment {

    public static NachspeiseMengeEinstellungFragment newInstance() {
        // Takes no arguments. The values are entered fresh each time.
        return new NachspeiseMengeEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_nachspeisemengeeinstellung, container, false);

        final EditText editTextMaximaleNachspeisezeit = (EditText) rootView.findViewById(R.id.editText);
        final EditText editTextMengeProZeit = (EditText) rootView.findViewById(R.id.editText2);
        final EditText editTextZeitProMenge = (EditText) rootView.findViewById(R.id.editText3);

        Button btnWeiter = (Button) rootView.findViewById(R.id.button17);
        btnWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int maximaleNachspeisezeitWert;
                int mengeProZeitWert;
                int zeitProMengeWert;
                // All three values are parsed before any is stored, so one bad field leaves every
                // ProfilDatabase value unchanged.
                try {
                    // An empty field, letters, a decimal point or a number beyond the int range
                    // throw NumberFormatException. A leading sign such as "-5" is accepted.
                    maximaleNachspeisezeitWert = Integer.parseInt(editTextMaximaleNachspeisezeit.getText().toString());
                    mengeProZeitWert = Integer.parseInt(editTextMengeProZeit.getText().toString());
                    zeitProMengeWert = Integer.parseInt(editTextZeitProMenge.getText().toString());
                } catch (NumberFormatException e) {
                    // Leere oder ungültige Eingabe
                    Toast.makeText(getActivity().getApplicationContext(), "Werte nicht gültig, (Gesamt < 9999, (proZeit & proMenge)<999", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The bounds are inclusive: 9999, 999 and 999 pass, 10000 fails. Only upper bounds
                // are checked.
                if (maximaleNachspeisezeitWert <= 9999 && mengeProZeitWert <= 999 && zeitProMengeWert <= 999) {
                    ProfilDatabase.maximaleNachspeisezeit = maximaleNachspeisezeitWert;
                    ProfilDatabase.maximale_nachspeisezyklen_pro_zeit = mengeProZeitWert;
                    // The period length goes into nsp_bezugsdauer, the reference duration for the
                    // amount per period.
                    ProfilDatabase.nsp_bezugsdauer = zeitProMengeWert;

                    ((InbetriebnahmeActivity) getActivity()).showMehrfamilienhausAuswahlFragment(null);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Werte nicht gültig, (Gesamt < 9999, (proZeit & proMenge)<999", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
