/*
 * Lets the user choose the safety valve response pressure from 2.5 to 5.0 bar in 0.1 bar steps
 * with a seekbar and shows it as text. Next stores the value in ProfilDatabase and opens the
 * feed-water selection screen.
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

public class DruckwertSicherheitsventilFragment extends Fragment {

    /**
     * Values are in tenths of a bar. min 25 and max 50 give 2.5 to 5.0 bar, and step 1 means 0.1
     * bar per seekbar position.
     */
    private int step = 1;
    private int max = 50;
    private int min = 25;
    private double p_SV = 3;

    public static DruckwertSicherheitsventilFragment newInstance() {
        return new DruckwertSicherheitsventilFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_druckwert_sicherheitsventil, container, false);
        final TextView textView15 = (TextView) view.findViewById(R.id.textView15);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar2);
        Button btnNext = (Button) view.findViewById(R.id.button);
        // (50 - 25) / 1 gives 25 positions above zero. The default of 3 bar becomes progress 30 -
        // 25 = 5. The label is set here because setProgress runs before the listener is attached.
        seekBar.setMax((int) (max - min) / step);
        seekBar.setProgress(((int) (p_SV * 10)) - 25);
        textView15.setText(p_SV + " bar");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // E.g. progress 12 gives (25 + 12) / 10 = 3.7 bar.
                p_SV = (double) (min + progress * step) / 10;
                textView15.setText(p_SV + " bar");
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
                // The floor and height screens derive their seekbar ranges from this value.
                ProfilDatabase.floatSicherheitsventilansprechdruck = (float) p_SV;
                ((InbetriebnahmeActivity) getActivity()).showNachspeisungAuswahlFragment(null);
            }
        });
        return view;
    }
}
