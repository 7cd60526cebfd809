/*
 * Lets the user pick the minimum operating pressure p0 with a SeekBar whose range is derived from
 * the safety-valve pressure in ProfilDatabase, and shows the derived pressures on a set of labels.
 * The bar works in tenths of a bar, offset by min and scaled by step. Each change updates the
 * pressure field, the value text and refreshManometer. Weiter writes the chosen pressure back to
 * ProfilDatabase.floatP0 and branches by device type. A second button, hidden for SERVITEC_S,
 * opens EtagenEinstellungFragment.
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

public class MindestbetriebsdruckFragment extends Fragment {

    TextView pressureData, pressureInfo, text_p0;

    TextView labelPst, labelPsv, labelP0, labelPe, labelPa;

    Button buttonsave, buttoneinrichtung;

    SeekBar seekBar;

    int step = 1;
    int max = 50; // Default
    int min = 5; // Default
    float pressure = 1.00f; // Default


    public static MindestbetriebsdruckFragment newInstance() {
        return new MindestbetriebsdruckFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        pressure = ProfilDatabase.floatP0;

        View view = inflater.inflate(R.layout.inbetriebnahme_mindestbetriebsdruck, container, false);

        labelPst = view.findViewById(R.id.textViewPst);

        labelP0 = view.findViewById(R.id.textView27);

        labelPa = view.findViewById(R.id.textViewPa);

        labelPe = view.findViewById(R.id.textView30);

        labelPsv = view.findViewById(R.id.textView29);

        text_p0 = view.findViewById(R.id.textView17);
        pressureData = view.findViewById(R.id.textView18);
        seekBar = view.findViewById(R.id.seekBar3);
        // The bar keeps no saved state of its own: restored on return from the back stack, it would
        // fire the listener with the old position over ProfilDatabase.floatP0.
        seekBar.setSaveEnabled(false);
        pressureInfo = view.findViewById(R.id.textView16);
        buttonsave = view.findViewById(R.id.weiter);


        buttoneinrichtung = view.findViewById(R.id.button10);

        // The upper limit is the safety-valve pressure less 1.0 bar, in tenths: Psv 3.0 gives 30 -
        // 10 = 20, so the bar max is (20 - 5) / 1 = 15 and p0 can be set from 0.5 to 2.0 bar.
        max = (int) (ProfilDatabase.floatSicherheitsventilansprechdruck * 10) - 10;
        seekBar.setMax((max - min) / step);
        // Inverse of the progress-to-pressure mapping in onProgressChanged
        seekBar.setProgress(Math.round((pressure * 10.0F - min) / step));

        pressureData.setText(pressure + " bar");

        // The listener is attached after the initial setProgress, so showing the stored value
        // does not fire onProgressChanged.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {

                // Progress 0 maps to min/10 = 0.5 bar, and with Psv 3.0 progress 15 gives (5 + 15)
                // / 10 = 2.0 bar; dividing by 10.0 keeps the tenths that an integer division would
                // drop.
                pressure = (float) ((min + progress * step) / 10.0);
                pressureData.setText(pressure + " bar");
                refreshManometer();

            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {

            }
        });


        buttonsave.setOnClickListener((View v) -> {

            ProfilDatabase.floatP0 = pressure;
            // Set to true for every device, which overrides the false that
            // NachspeisungAuswahlFragment's Magcontrol button writes before opening this screen.
            ProfilDatabase.nachspeisung_aktiv = true;

            // These are two separate checks: for a device number matching neither type the values
            // are stored but no screen opens.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {


                ChooseModulFragment chooseModulFragment = new ChooseModulFragment();
                MainActivity.getInstance().addFragment(chooseModulFragment, true, false);
            }

            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {

                NachspeisungAbfrageFragment nachspeisungAbfrageFragment = new NachspeisungAbfrageFragment();
                MainActivity.getInstance().addFragment(nachspeisungAbfrageFragment, true, false);
            }
        });

        buttoneinrichtung.setOnClickListener((View v) -> {
            EtagenEinstellungFragment etagenEinstellungFragment = new EtagenEinstellungFragment();
            MainActivity.getInstance().addFragment(etagenEinstellungFragment, true, false);
        });

        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            buttoneinrichtung.setVisibility(View.GONE);
        }

        // Needed here because the initial setProgress ran before the listener existed, so
        // onProgressChanged has not yet filled the labels.
        refreshManometer();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Rebuilds every derived label from the current pressure and
     * ProfilDatabase.floatSicherheitsventilansprechdruck; it calls getString, so it must only run
     * while the fragment is attached.
     */
    public void refreshManometer() {

        // Pst
        String p_st = getString(R.string.p_st) + " = " + ((int) (pressure * 10) - 2) / 10.0F;
        // Pst is p0 less 0.2 bar; the (int) cast first cuts to whole tenths, so p0 1.5 gives (15 -
        // 2) / 10 = 1.3, and pa below likewise gives 1.8.
        labelPst.setText(p_st);

        // Psv
        String p_sv = getString(R.string.p_sv) + " = " + ProfilDatabase.floatSicherheitsventilansprechdruck;
        labelPsv.setText(p_sv);

        // p0
        String p_0 = getString(R.string.p_0) + " = " + pressure;
        labelP0.setText(p_0);

        // pa
        String p_a = getString(R.string.p_a) + " = " + ((int) (pressure * 10) + 3) / 10.0F;
        labelPa.setText(p_a);

        // pe
        String p_e = getString(R.string.p_e) + " = " + ((int) (ProfilDatabase.floatSicherheitsventilansprechdruck * 10) - 5) / 10.0F;
        // pe is the safety-valve pressure less 0.5 bar, e.g. 3.0 gives 2.5, so it does not follow
        // the bar position.
        labelPe.setText(p_e);

    }

}
