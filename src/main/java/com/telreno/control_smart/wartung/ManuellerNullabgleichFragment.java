/*
 * Shows the fill level held in DeviceData and lets the user start a manual zero adjustment. A tap
 * disables and dims the button and shows a wait text. In demo mode the result appears at once;
 * otherwise MainActivity is asked to switch communication to MANUAL_CALIBRATION. ausgabe is the
 * only place here that enables the button again, so it stays locked until ausgabe runs.
 */
package com.telreno.control_smart.wartung;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Manual zero adjustment of the level (Reflexomat XS from firmware 1.21): the button sets the flag
 * manuellerNullabgleich on the device.
 */
public class ManuellerNullabgleichFragment extends Fragment {

    View view;
    TextView tvNiveau,
            tvStatus;
    Button btnNullabgleich;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manueller_nullabgleich, container, false);
        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_IS_BACK);

        tvNiveau = view.findViewById(R.id.tvNiveau);
        tvStatus = view.findViewById(R.id.tvStatus);
        // The level is read once when the view is built and is not refreshed while the screen is
        // open; only ausgabe rewrites it.
        tvNiveau.setText(DeviceData.intPAR_Fuellstand + " %");

        btnNullabgleich = view.findViewById(R.id.btnNullabgleich);
        ReflexClass.designButton(btnNullabgleich);
        btnNullabgleich.setOnClickListener(v -> {
            // Disabling before the request keeps a second tap from starting another adjustment
            // while the first is still pending.
            btnNullabgleich.setEnabled(false);
            btnNullabgleich.setAlpha(0.5f);
            tvStatus.setText(getString(R.string.bitte_warten));
            // Demo mode has no connection, so the output step runs straight away instead of
            // waiting for an acknowledgement.
            if (DeviceData.DEMO_VERSION) {
                ausgabe();
            } else {
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.MANUAL_CALIBRATION, true);
            }
        });

        return view;
    }

    /**
     * Called once the device acknowledged the flag; as in NullabgleichFragment the level is 0 after
     * the adjustment.
     */
    public void ausgabe() {
        DeviceData.intPAR_Fuellstand = 0;
        tvNiveau.setText("0 %");
        tvStatus.setText(getString(R.string.nullabgleich_gesetzt));
        btnNullabgleich.setEnabled(true);
        btnNullabgleich.setAlpha(1.0f);
    }
}
