/*
 * Derives the system pre-pressure from the building height in metres chosen on a seekbar. The
 * range is bounded by the saved safety valve pressure. Next stores the pressure, marks feed-in
 * active and opens the water treatment selection screen. Back switches to the floor-based screen.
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

public class HoehenEinstellungFragment extends Fragment {
    /**
     * Heights are in metres. Step 10, together with the division by 10 in the listener, makes each
     * seekbar position one metre.
     */
    int step = 10;
    int max = 380;
    int min = 0;
    int höhe = 0;
    float p0 = 1;


    public static HoehenEinstellungFragment newInstance() {
        return new HoehenEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_hoeheneinstellung, container, false);
        final TextView textView15 = (TextView) view.findViewById(R.id.textView18);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar3);
        Button btnNext = (Button) view.findViewById(R.id.button11);
        Button btnBack = (Button) view.findViewById(R.id.button12);

        // Safety valve pressure in tenths, minus 12, times 10. For 3.0 bar: (30 - 12) * 10 = 180,
        // which gives 18 positions.
        max = ((int) (Float.valueOf(ProfilDatabase.floatSicherheitsventilansprechdruck) * 10) - 10 - 2) * 10;

        textView15.setText(" 0 m -> 1 bar");
        seekBar.setMax((int) (max - min) / step);
        seekBar.setProgress(höhe);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // (0 + progress * 10) / 10 equals progress, so the height in metres is the seekbar
                // position.
                höhe = (int) (min + progress * step) / 10;
                int druckTenths = höhe + 2;
                // Pressure is the height in tenths of a bar plus 0.2 bar, clamped to 1–4. 18 m
                // gives 2.0 bar; 5 m gives 0.7, which is raised to 1.0.
                p0 = (float) druckTenths / 10;
                if (p0 < 1) p0 = 1;
                if (p0 > 4) p0 = 4;
                textView15.setText(höhe + " m -> " + p0 + " bar");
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
                ProfilDatabase.floatP0 = p0;
                ProfilDatabase.nachspeisung_aktiv = true;
                ((InbetriebnahmeActivity) getActivity()).showWasseraufbereitungAuswahlFragment(null);
            }
        });

        // Returns to the floor-based screen without saving anything.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InbetriebnahmeActivity) getActivity()).showEtagenEinstellungFragment(null);
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
