/*
 * Lets the user pick the minimum operating pressure p0 with a seekbar that works in tenths of a
 * bar. The upper limit comes from the safety valve pressure in ProfilDatabase. The next button
 * stores p0, sets the refill flag and opens the water treatment choice. The back button returns to
 * the height setting.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class MindestbetriebsdruckFragment extends Fragment {


    public static MindestbetriebsdruckFragment newInstance() {
        return new MindestbetriebsdruckFragment();

    }


    /**
     * Step, lower and upper limit are in tenths of a bar. max is replaced in onCreateView.
     */
    int step = 1;
    int max = 50;
    int min = 5;

    /**
     * Start value of 1.0 bar. It stays a field, so a changed value lasts while the instance lives.
     */
    float p0Value = (float) 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_mindestbetriebsdruck, container, false);

        final TextView textViewDruck = (TextView) rootView.findViewById(R.id.textView18);
        SeekBar seekBarDruck = (SeekBar) rootView.findViewById(R.id.seekBar3);
        final Button btnWeiter = (Button) rootView.findViewById(R.id.button11);
        Button btnZurueck = (Button) rootView.findViewById(R.id.button10);

        // Obergrenze: Ansprechdruck des Sicherheitsventils minus 1 bar (in Zehntel bar)
        float floatSaV = Float.valueOf(ProfilDatabase.floatSicherheitsventilansprechdruck);
        // Example: a valve pressure of 3.0 bar gives max 30 - 10 = 20 tenths. The cast cuts off
        // any fraction, and valve pressures below 1.5 bar make max - min negative.
        max = (int) (floatSaV * 10) - 10;

        // With max 20 the bar runs from 0 to 15. The start value of 1.0 bar gives progress (10 -
        // 5) / 1 = 5.
        seekBarDruck.setMax((max - min) / step);
        seekBarDruck.setProgress((Math.round(p0Value * 10) - min) / step);
        textViewDruck.setText(p0Value + " bar");

        seekBarDruck.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the position back to bar. Progress 15 gives (5 + 15) / 10.0 = 2.0 bar,
                // and progress 0 gives 0.5 bar.
                p0Value = (float) ((min + (progress * step)) / 10.0);
                textViewDruck.setText(p0Value + " bar");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilDatabase.floatP0 = p0Value;
                // Choosing a pressure here also marks refill as active.
                ProfilDatabase.nachspeisung_aktiv = true;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFragment(null);
            }
        });

        btnZurueck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InbetriebnahmeActivity) getActivity()).showHoehenEinstellungFragment(null);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
