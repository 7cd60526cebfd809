/*
 * Lets the user pick Modbus or Panama and enter a device address, then stores both in DeviceData
 * on Save. onCreateView reads the protocol and address from DeviceData, wires the two-part switch
 * and fills the address field. The switch listeners only flip boolPanamaActivivated and redraw.
 * The Save listener turns that flag back into a protocol code, checks the address and writes
 * everything. Protocol code 2 stands for Panama and 1 for Modbus. After Save, demo mode goes
 * straight to the dashboard; otherwise MainActivity starts the networking exchange.
 */
package com.telreno.control_smart.menue;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Screen for the network protocol (Modbus or Panama) and the device address. Values stay local
 * until Save, which puts them into DeviceData; VernetzungManager (screen 11) sends them from there.
 */
public class VernetzungFragment extends Fragment {

    /**
     * Working copies of the screen state: boolPanamaActivivated is what the switch toggles, while
     * intProtocol and intAddress are recomputed from the widgets on Save.
     */
    private TextView tvBaudrate, textPanama, textModbus;
    private boolean boolPanamaActivivated;
    private int intProtocol, intAddress;
    private EditText etAddress;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_vernetzung, container, false);

        /**************************************************************************
         *                      Initialisierung Activities
         *************************************************************************/

        //todo baudrate
        tvBaudrate = view.findViewById(R.id.tvBaudrate);

        intProtocol = DeviceData.intProtocol;
        // The REFLEXOMAT_XS keeps one address per protocol; the one of the current protocol is shown.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // Any protocol other than 2 selects the Modbus address, for example intProtocol 1
            // shows intDeviceAddressModbus.
            intAddress = intProtocol == 2 ? DeviceData.intDeviceAddressPanama : DeviceData.intDeviceAddressModbus;
        } else {
            intAddress = DeviceData.intDeviceAddress;
        }

        // tvBaudrate must be looked up before this call, because doSwitchPanamaModbus writes to
        // it. The switch is first drawn while boolPanamaActivivated still has its default false,
        // so Modbus styling shows until the redraw two lines below.
        customSwitch_magcontrol_levelcontrol();


        boolPanamaActivivated = intProtocol == 2 ? true : false;
        doSwitchPanamaModbus(boolPanamaActivivated);


        etAddress = view.findViewById(R.id.etAddress);

        // String.valueOf is needed because setText with a plain int would be taken as a string
        // resource id.
        etAddress.setText(String.valueOf(intAddress));

        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_BACK_MENUE);
        initBtnSpeichern();

        return view;
    }


    /**************************************************************************
     *                      Button Initialisieren
     *************************************************************************/

    /**
     * lädt Button und speichert Daten, solange der Demo Modus nicht aktiv ist
     */

    private void initBtnSpeichern() {
        Button btnSpeichern = view.findViewById(R.id.btnSpeichern);
        ReflexClass.designButton(btnSpeichern);
        btnSpeichern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //kein text vorhanden
                if (etAddress.getText().length() == 0) {
                    // An empty field saves nothing and leaves DeviceData unchanged; the screen
                    // stays open.
                    return;
                }

                // The flag maps to the protocol code, Panama giving 2 and Modbus giving 1; the
                // byte cast leaves either value unchanged.
                intProtocol = (byte) (boolPanamaActivivated ? 2 : 1);
                // The device keeps the address in one unsigned byte (up to 255); the field takes
                // digits only.
                int address = Integer.parseInt(etAddress.getText().toString());
                // For example, 300 is rejected and nothing is stored, while 255 passes; no message
                // is shown in either case.
                if (address > 255) {
                    return;
                }
                intAddress = address;

                // DeviceData takes the new values first, because VernetzungManager reads them from
                // there. Saving a protocol switches the communication on.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    // On REFLEXOMAT_XS only the address of the chosen protocol is overwritten, so
                    // the other protocol keeps its stored address.
                    if (intProtocol == 2) DeviceData.intDeviceAddressPanama = intAddress; else DeviceData.intDeviceAddressModbus = intAddress;
                } else {
                    DeviceData.intDeviceAddress = intAddress;
                }
                DeviceData.intProtocol = intProtocol;
                DeviceData.boolCommunicationAktiv = true;

                if (DeviceData.DEMO_VERSION) {
                    next_activity();
                } else {
                    ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.NETWORKING, true);
                }
            }
        });
    }
    /**************************************************************************
     *                   Custom Switch Modbus/Panama
     *************************************************************************/

    /**
     * Initialisiert den Switch Modbus/Panama
     */
    private void customSwitch_magcontrol_levelcontrol() {
        textModbus = view.findViewById(R.id.switchModbus);
        textPanama = view.findViewById(R.id.switchPanama);

        final Handler handler = new Handler(Looper.getMainLooper());

        doSwitchPanamaModbus(boolPanamaActivivated);

        textModbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only change the flag and redraw; nothing reaches DeviceData until Save.
                boolPanamaActivivated = false;

                // The redraw is posted to the main looper, so it runs after this click callback
                // has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchPanamaModbus(boolPanamaActivivated);
                    }
                });
            }
        });
        textPanama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolPanamaActivivated = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitchPanamaModbus(boolPanamaActivivated);
                    }
                });
            }
        });
    }

    //todo Baudrate
    private void doSwitchPanamaModbus(boolean switchActivivated) {
        //boolPanamaActivivated nicht aktiv
        if (!boolPanamaActivivated) {
            // Both branches show 19200, so the baud rate text does not depend on the protocol;
            // only the styling of the two halves differs.
            tvBaudrate.setText(String.valueOf(19200));
            textModbus.setBackgroundResource(R.drawable.border_left);
            textPanama.setBackgroundResource(R.drawable.border_not_right);
            textModbus.setTextColor(Color.WHITE);
            textPanama.setTextColor(Color.BLACK);
        }
        //boolPanamaActivivated aktiv
        else {
            tvBaudrate.setText(String.valueOf(19200));
            textModbus.setBackgroundResource(R.drawable.border_not_left);
            textPanama.setBackgroundResource(R.drawable.border_right);
            textModbus.setTextColor(Color.BLACK);
            textPanama.setTextColor(Color.WHITE);
        }
    }

    /**************************************************************************
     *                   Dashboard starten
     *************************************************************************/

    /**
     * Dashboard starten
     */

    void next_activity() {
        // This clears the back stack so the dashboard becomes the only screen.
        MainActivity.getInstance().addFragment(new DashboardFragment(), true, true);
    }
}
