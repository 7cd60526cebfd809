/*
 * Screen for the minimum operating pressure P0 and for switching pressure monitoring on or off. On
 * creation it copies DeviceData.floatP0 and the make-up mode into pNull and
 * boolPressureMonitoringActivated. The switch and the seek bar then change only those fields, and
 * nothing reaches DeviceData until the change button is pressed. The button writes both values
 * back, then either opens the dashboard in demo mode or asks MainActivity to start the
 * CHANGE_MINIMUM_OPERATING_PRESSURE communication.
 */
package com.telreno.control_smart.changeMinimumOperatingPressure;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Fragment welches sich mit der Einstellung des Minimalen Betriebsdruckes beschäftigt.
 */

public class ChangePnullFragment extends Fragment {

    /**
     * Working copy of P0 in bar, with one decimal place; it is seeded from DeviceData and written
     * back only by the change button.
     */
    private float pNull;
    /**
     * True only when the make-up mode is "Magcontrol"; any other mode string counts as monitoring
     * off.
     */
    private boolean boolPressureMonitoringActivated = false;

    private SeekBar seekBarPnull;
    private Button btnChange;
    private TextView textON, textOFF, textPnull;

    /**
     * Inflated layout, kept in a field so the init methods and doSwitch can look up their widgets
     * after onCreateView has returned.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.activity_change_pnull, container, false);

        ((MainActivity) getActivity()).switchToolbar(2);
        // Outside demo mode the connection is set to IDLE on entry, so no other exchange runs
        // while the user edits.
        if (!DeviceData.DEMO_VERSION) ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE, false);

        //Auslesen der aktuellen Werte aus der Klasse "DeviceData"
        if (DeviceData.stringMakeUpMode.equals("Magcontrol")){
            boolPressureMonitoringActivated = true;
        } else {
            boolPressureMonitoringActivated = false;
        }

        pNull = DeviceData.floatP0;

        textPnull = view.findViewById(R.id.textChangePnull);
        // Formatted with the default locale, so 1.5 shows as "1,5" under a German locale.
        textPnull.setText(String.format("%.1f", pNull));


        // The button handler reads pNull and the switch state at click time, so it sees changes
        // the seek bar and switch make after this setup.
        init_btnChange();
        init_seekbarP0();
        init_custom_switch();

        return view;
    }

    private void init_custom_switch(){
        textON = view.findViewById(R.id.switchEIN);
        textOFF = view.findViewById(R.id.switchAUS);

        doSwitch();

        textON.setOnClickListener(v -> {
            boolPressureMonitoringActivated = true;
            doSwitch();

        });

        textOFF.setOnClickListener(v -> {
            boolPressureMonitoringActivated = false;
            doSwitch();
        });
    }

    /**
     * Repaints the switch from boolPressureMonitoringActivated; when off, the P0 area is dimmed to
     * alpha 0.1 and disabled, and when on it is fully opaque and enabled.
     */
    private void doSwitch() {

        LinearLayout linearLayout = view.findViewById(R.id.linear_layout_p0_parameter);

        if ( boolPressureMonitoringActivated ) {
            textON.setBackgroundResource(R.drawable.border_left);
            textOFF.setBackgroundResource(R.drawable.border_not_right);
            linearLayout.setAlpha(1);
            linearLayout.setEnabled(true);
            textON.setTextColor(Color.WHITE);
            textOFF.setTextColor(Color.BLACK);

        } else {

            textOFF.setBackgroundResource(R.drawable.border_right);
            textON.setBackgroundResource(R.drawable.border_not_left);
            linearLayout.setAlpha((float) 0.1);
            linearLayout.setEnabled(false);
            textON.setTextColor(Color.BLACK);
            textOFF.setTextColor(Color.WHITE);

        }

    }

    /**
     * SeekBar wird mit den entsprechenden Werten initialisiert, bzw. der jeweilige Wert steht auf der seekbar.
     */
    private void init_seekbarP0(){

        seekBarPnull = view.findViewById(R.id.seekbarPnull1);

        // Progress counts tenths of a bar offset by 0.5: a P0 of 1.5 gives 15 - 5 = progress 10,
        // and progress 0 stands for 0.5 bar; the int cast drops anything below a tenth.
        seekBarPnull.setProgress((int)(pNull * 10) - 5);

        //Methode, welche aufgerufen wird, wenn der Wert der SeekBar verändert wird:
        seekBarPnull.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Reverses the mapping above: progress 10 gives (10 + 5) / 10 = 1.5 bar.
                pNull = ((float) (progress + 5)) / 10;
                textPnull.setText(String.format("%.1f", pNull));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar){

            }
        });

    }

    /**
     * Button wird initialisiert und gestaltet.
     */
    private void init_btnChange(){

        btnChange = view.findViewById(R.id.btnChangeP0);

        btnChange.setOnClickListener(view -> {
            //Abspeichern der eingestellten Werte in der Klasse "DeviceData"
            if (boolPressureMonitoringActivated){
                // These mode strings must match the check in onCreateView, or the switch would
                // read as off on the next visit.
                DeviceData.stringMakeUpMode = "Magcontrol";
            } else {
                DeviceData.stringMakeUpMode = "Levelcontrol";
            }

            DeviceData.floatP0 = pNull;

            // In demo mode the new values stay in DeviceData and the dashboard opens at once, with
            // no device exchange.
            if(DeviceData.DEMO_VERSION){
                next_activity();
            } else {
                //Änderung des Datenfeldes an Controlsmart schicken...
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.CHANGE_MINIMUM_OPERATING_PRESSURE,true);
            }
        });

        btnChange.setTextColor(Color.WHITE);
        btnChange.setBackgroundResource(R.drawable.border_fill);

    }

    /**
     * Replaces the screen with a new dashboard through the shared MainActivity instance.
     */
    private void next_activity(){
        Fragment fragment = new DashboardFragment();
        MainActivity.getInstance().addFragment(fragment,true,true);
    }
}
