/*
 * Lets the user set the water hardness with a slider and shows it in °dH, together with the soft
 * water capacity for the stored treatment module. The confirm button stores the hardness in
 * ProfilDatabase.wasserhaerte and moves on to the refill amount screen. The field wh is the single
 * value the slider writes and that both refresh_display and the confirm button read.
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

public class WasserhaerteFragment extends Fragment {

    TextView tv_wasserhaerte, tv_zusatzmeldung_wasserkapazitaet;
    /**
     * Current hardness in °dH; it starts at 18 to match the initial slider position set in
     * onCreateView.
     */
    int wh = 18;


    public WasserhaerteFragment() {
        // Required empty public constructor
    }


    public static WasserhaerteFragment newInstance() {
        WasserhaerteFragment fragment = new WasserhaerteFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_wasserhaerte, container, false);
        tv_zusatzmeldung_wasserkapazitaet = (TextView) view.findViewById(R.id.text_wasserkapazitaet);
        tv_wasserhaerte = (TextView) view.findViewById(R.id.textView35);
        SeekBar wh_seekBar = (SeekBar) view.findViewById(R.id.seekBar6);
        Button btn_fertig = (Button) view.findViewById(R.id.button29);
        // Max 98 gives progress 0 to 98, and progress 17 stands for 18 °dH; it is set before the
        // listener exists, so the first text comes from the refresh_display call at the end.
        wh_seekBar.setMax(98);
        wh_seekBar.setProgress(18 - 1);

        wh_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0..98 maps to a hardness of 1..99 °dH
                wh = i + 1;
                // The fromUser flag is ignored, so every change refreshes the display; for
                // example, progress 0 gives wh 1 and the text "1° dH".
                refresh_display();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        btn_fertig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this button stores the value; moving the slider alone leaves
                // ProfilDatabase.wasserhaerte unchanged.
                ProfilDatabase.wasserhaerte = wh;

                ((InbetriebnahmeActivity) getActivity()).showNachspeiseMengeEinstellungFragment(null);
            }
        });

        refresh_display();
        return view;
    }

    void refresh_display() {
        tv_wasserhaerte.setText(wh + "° dH");
        tv_zusatzmeldung_wasserkapazitaet.setText(wasserkapazitaet());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The message is a string resource, a blank line, and the capacity for the earlier chosen
     * module and the current hardness, followed by " l".
     */
    String wasserkapazitaet() {
        return getString(R.string.weichwasserkapazität) +
                "\n\n" + ProfilDatabase.getWeichwasserkapazitaet(ProfilDatabase.wasseraufbereitungsmodul, wh) + " l";
    }
}
