/*
 * Commissioning step for the safety valve response pressure. The seek bar moves in 0.5 bar steps
 * from 2.5 bar, and the device type sets its top value. Weiter stores the chosen value in
 * ProfilDatabase. SERVITEC_S then continues with NachspeisungAuswahlFragment and REFLEXOMAT_XS
 * with MindestbetriebsdruckFragment.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class DruckwertSicherheitsventilFragment extends Fragment {


    // Variables ----------------------------------------------------------------------------
    private int step = 5;
    /**
     * Limits and step are in tenths of a bar: min 25 is 2.5 bar and a step of 5 is 0.5 bar.
     */
    private int max = 50;
    private int min = 25;
    /**
     * Starts at 3.0 bar, the value that progress 1 stands for.
     */
    private double p_SV = 3.0;



    public static DruckwertSicherheitsventilFragment newInstance() {

        return new DruckwertSicherheitsventilFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_druckwert_sicherheitsventil, container, false);

        // SERVITEC_S tops out at 5.0 bar and every other type at 6.0 bar.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
            max = 50;
        } else {
            max = 60;
        }


        TextView textView15 = view.findViewById(R.id.textView15);

        ((MainActivity) getActivity()).switchToolbar(4);

        SeekBar seekBar1 = view.findViewById(R.id.seekBar2);
        Button btnSolar = view.findViewById(R.id.weiter);


        //Grenzwerte der SeekBar festlegen
        seekBar1.setMax((max - min) / step);
        // The maximum is (max - min) / step, so (50 - 25) / 5 = 5 steps or (60 - 25) / 5 = 7
        // steps. Progress 1 gives (25 + 5) / 10 = 3.0 bar, matching p_SV. The label is written
        // directly because the listener is attached after this call.
        seekBar1.setProgress(1);
        textView15.setText(p_SV+" bar");

        //Wird ausgeführt, sobald die SeekBar bewegt wird
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromTouch) {

                // Progress 4 gives (25 + 4 * 5) / 10 = 4.5 bar; the double cast keeps the division
                // from truncating.
                p_SV = ((min + (double)progress * step) / 10);
                textView15.setText(p_SV+" bar");

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Wenn "Weiter" Button gedrückt wird:
        btnSolar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ProfilDatabase.floatSicherheitsventilansprechdruck = (float) p_SV;

                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){

                    Fragment fragment = new NachspeisungAuswahlFragment();

                    MainActivity.getInstance().addFragment(fragment, true, false);

                }

                // The two checks cannot both match, so other device types store the value but stay
                // on this screen.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                    Fragment fragment = new MindestbetriebsdruckFragment();
                    MainActivity.getInstance().addFragment(fragment, true, false);
                }


            }
        });

        return view;
    }
}
