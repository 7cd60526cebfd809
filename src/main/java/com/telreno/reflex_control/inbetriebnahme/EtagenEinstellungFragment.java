/*
 * Derives the system pre-pressure from the number of floors chosen on a seekbar. The seekbar range
 * is limited by the safety valve pressure saved on the earlier screen. Next stores the pressure,
 * marks feed-in active and opens the water treatment selection screen.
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

public class EtagenEinstellungFragment extends Fragment {
    /**
     * Replaced in onCreateView by a value derived from the safety valve pressure.
     */
    private int max = 120;
    private int etage = 0;
    private float p0 = 1;

    public static EtagenEinstellungFragment newInstance() {
        return new EtagenEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_etageneinstellung, container, false);
        final TextView textView15 = (TextView) view.findViewById(R.id.textView18);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar3);
        Button btnNext = (Button) view.findViewById(R.id.button11);

        // Number of 0.3 bar floors that fit between 1 bar and the safety valve pressure, rounded.
        // For 3.0 bar: (3.0 - 1) / 0.3 = 6.67, which rounds to 7.
        max = (int) Math.round((Float.valueOf(ProfilDatabase.floatSicherheitsventilansprechdruck) - 1) / 0.3);

        textView15.setText("0 -> 1.0 bar");
        seekBar.setMax(max);
        seekBar.setProgress(etage);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                etage = progress;
                // Pre-pressure is 0.2 bar plus 0.3 bar per floor, clamped to 1–4 bar. Floor 0
                // gives 0.2 and shows 1.0; floor 3 gives 1.1; floor 13 gives 4.1 and shows 4.0.
                p0 = (float) (2 + etage * 3) / 10;
                if (p0 <= 1) p0 = 1;
                if (p0 > 4) p0 = 4;

                textView15.setText(etage + " -> " + String.valueOf(p0) + " bar");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the seekbar was never moved, p0 keeps its default of 1 bar.
                ProfilDatabase.floatP0 = p0;
                ProfilDatabase.nachspeisung_aktiv = true;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFragment(null);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
