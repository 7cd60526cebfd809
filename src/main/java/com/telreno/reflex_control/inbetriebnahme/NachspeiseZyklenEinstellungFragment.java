/*
 * Reads three whole numbers for total refills, amount per period and period length, and checks
 * their upper bounds. It stores them in the same three ProfilDatabase fields used by the refill
 * amount screen, so whichever screen runs last sets them. Invalid input shows a toast and stays on
 * the screen. Valid input continues to the multi-family house choice.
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


public class NachspeiseZyklenEinstellungFragment extends Fragment {

    public static NachspeiseZyklenEinstellungFragment newInstance() {
        // Takes no arguments. The values are entered fresh each time.
        return new NachspeiseZyklenEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_nachspeisezykleneinstellung, container, false);

        final EditText editTextGesamt = (EditText) rootView.findViewById(R.id.editText);
        final EditText editTextMengeProZeit = (EditText) rootView.findViewById(R.id.editText2);
        final EditText editTextZeitProMenge = (EditText) rootView.findViewById(R.id.editText3);

        Button btnWeiter = (Button) rootView.findViewById(R.id.button17);
        btnWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int gesamtWert;
                int mengeProZeitWert;
                int zeitProMengeWert;
                // All three are parsed first, so a failure stores nothing.
                try {
                    // Empty or non-numeric text, or a value outside the int range, throws
                    // NumberFormatException. The catch below handles it with a toast and an early
                    // return.
                    gesamtWert = Integer.parseInt(editTextGesamt.getText().toString());
                    mengeProZeitWert = Integer.parseInt(editTextMengeProZeit.getText().toString());
                    zeitProMengeWert = Integer.parseInt(editTextZeitProMenge.getText().toString());
                } catch (NumberFormatException e) {
                    // Leere oder ungültige Eingabe
                    Toast.makeText(getActivity().getApplicationContext(), "Werte nicht gültig, (Gesamt < 9999, (proZeit & proMenge)<999", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: 500, 10 and 60 pass. 12000 for the total fails this inclusive check,
                // and the user stays on the screen.
                if(gesamtWert <= 9999 && mengeProZeitWert <= 999 && zeitProMengeWert <= 999) {
                    // The total goes into maximaleNachspeisezeit, the same field the refill amount
                    // screen fills with its maximum refill time.
                    ProfilDatabase.maximaleNachspeisezeit = gesamtWert;
                    ProfilDatabase.maximale_nachspeisezyklen_pro_zeit = mengeProZeitWert;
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
