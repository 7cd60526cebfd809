/*
 * Runs the zero-adjustment step of first filling. The screen shows the device's fill level, lets
 * the user start the adjustment once, and then moves on to the pressure-build step. In live mode
 * the button starts disabled while MainActivity switches to calibration reading. ausgabe then
 * enables it only when DeviceData says an adjustment is possible, and ausgabeNullabgleichGesetzt
 * relabels it to continue. The static flag in NullabgleichManager is shared with the Bluetooth
 * handler and keeps the adjustment from being sent twice.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class NullabgleichFragment extends Fragment {

    TextView etNiveau;
    Button btn;

    public static NullabgleichFragment newInstance() {
        return new NullabgleichFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.erstbefuellung_nullabgleich, container, false);

        btn = view.findViewById(R.id.weiter);

        etNiveau = view.findViewById(R.id.etNiveau);
        // This is only the level known before any calibration read; ausgabe refreshes it later.
        etNiveau.setText(DeviceData.intPAR_Fuellstand + " %");
        btn.setText(getString(R.string.nullabgleich));
        // Each first filling starts its own zero adjustment.
        NullabgleichManager.nullabgleichWurdeGesetzt = false;

        if (DeviceData.DEMO_VERSION)
            enableButton(btn);
        else {
            // A live device must first report that an adjustment is possible, so the button stays
            // off until ausgabe says so; demo mode has no device and enables it at once.
            disableButton(btn);
            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.CALIBRATION_READ, true);
        }

        btn.setOnClickListener((v) -> {
            // This branch fires at most once per visit, because the flag is set before the write.
            // After that, taps fall through to the demo or continue branches.
            if (DeviceData.boolPAR_Nullabgleich_Moeglich && !NullabgleichManager.nullabgleichWurdeGesetzt) {
                disableButton(btn);
                NullabgleichManager.nullabgleichWurdeGesetzt = true;
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.CALIBRATION_WRITE, false);
            } else if (DeviceData.DEMO_VERSION) {
                // In demo mode the first tap, when the level is not yet 0, zeroes the stored level
                // and relabels the button. A tap at level 0 advances.
                if (ProfilDatabase.intFuellstand == 0){
                    final DruckaufbauFragment druckaufbauFragment = new DruckaufbauFragment();
                    MainActivity.getInstance().addFragment(druckaufbauFragment, true, true);
                }
                else {
                    ProfilDatabase.intFuellstand = 0;
                    etNiveau.setText("0 %");
                    enableButton(btn);
                    btn.setText(getString(R.string.weiter));
                }
            } else if (DeviceData.intPAR_Fuellstand == 0) {
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE,false);
                final DruckaufbauFragment druckaufbauFragment = new DruckaufbauFragment();
                MainActivity.getInstance().addFragment(druckaufbauFragment, true, true);
            }
        });

        return view;
    }

    public void ausgabe() {
        etNiveau.setText(DeviceData.intPAR_Fuellstand + " %");
        if (DeviceData.boolPAR_Nullabgleich_Moeglich) enableButton(btn);
        else disableButton(btn);
    }

    /**
     * Writing 0 into DeviceData.intPAR_Fuellstand here lets the next tap pass the continue branch
     * without another read.
     */
    public void ausgabeNullabgleichGesetzt() {
        enableButton(btn);
        DeviceData.intPAR_Fuellstand = 0;
        etNiveau.setText("0 %");
        btn.setText(getString(R.string.weiter));
    }

    /**
     * Alpha 0.5 greys the button out, and enableButton restores full opacity.
     */
    private void disableButton(Button btn){
        btn.setEnabled(false);
        btn.setAlpha(0.5F);
    }

    private void enableButton(Button btn){
        btn.setEnabled(true);
        btn.setAlpha(1F);
    }

}
