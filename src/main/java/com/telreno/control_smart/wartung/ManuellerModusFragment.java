/*
 * Manual-mode screen that toggles manual operation and four outputs, recording each choice in
 * ManuellerModusManager's static flags along with a matching ...Geaendert flag. On creation it
 * resets the manager, copies the current output states from DeviceData and, unless in demo mode,
 * switches MainActivity's communication to MANUAL_MODUS. ausgabe refreshes level and pressure and
 * overwrites the manager's state flags from DeviceData, enabling the toggle only in device state
 * 0x03 or 0x08 and the output buttons only in 0x08, the state the code treats as manual operation.
 * closeView asks for manual mode off and sets boolExit, so a later ausgabe that sees the state
 * leave 0x08 starts idle and navigates back.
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

public class ManuellerModusFragment extends Fragment {

    View view;

    Button  btnManuellerBetrieb,
            btnKompressor,
            btnMagnetventil,
            btnNachspeisung,
            btnSammelfehler;

    TextView tvDruck,
            tvNiveau,
            tvStatus;

    /**
     * Set only by closeView; makes ausgabe leave the screen once the device is no longer in state
     * 0x08.
     */
    boolean boolExit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manueller_modus, container, false);
        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_MENUE_SEND_BLUETOOTH);

        // The reset comes first, so the DeviceData values copied below are what the manager holds
        // afterwards.
        ManuellerModusManager.resetAll();

        tvDruck = view.findViewById(R.id.tvDruck);
        tvNiveau = view.findViewById(R.id.tvNiveau);
        tvStatus = view.findViewById(R.id.tvStatus);

        /** Buttons */
        btnManuellerBetrieb = view.findViewById(R.id.btnManuellerBetrieb);
        // Every button is first drawn inactive, even for outputs that are on; ausgabe redraws them
        // from the device state in manual mode.
        ReflexClass.designButton(btnManuellerBetrieb, false);
        btnMagnetventil = view.findViewById(R.id.btnMagnetventil);
        ReflexClass.designButton(btnMagnetventil, false);
        btnKompressor = view.findViewById(R.id.btnKompressor);
        ReflexClass.designButton(btnKompressor, false);
        btnNachspeisung = view.findViewById(R.id.btnNachspeisung);
        ReflexClass.designButton(btnNachspeisung, false);
        btnSammelfehler = view.findViewById(R.id.btnSammelfehler);
        ReflexClass.designButton(btnSammelfehler, false);

        //Aktuelle Status von den Ausgängen übernehmen
        ManuellerModusManager.boolManuellerBetrieb = DeviceData.intCurrentState == 0x08;
        ManuellerModusManager.boolSammelfehler = DeviceData.boolPAR_BLE_SammelFehler_DO_EIN;
        ManuellerModusManager.boolKompressor = DeviceData.boolPAR_BLE_Kompressor_EIN;
        // Inverted because the device reports the valve as closed while the flag means open.
        ManuellerModusManager.boolMagnetventil = !DeviceData.boolPAR_BLE_Magnetventil_Geschlossen;
        ManuellerModusManager.boolNachspeisung = DeviceData.boolPAR_BLE_NSP_DO_EIN;

        //Buttons so lange deaktivieren, bis die Anlage in die richtige Stufe gekommen ist.
        if (!ManuellerModusManager.boolManuellerBetrieb){
            btnMagnetventil.setEnabled(false);
            btnMagnetventil.setAlpha(0.5f);
            btnKompressor.setEnabled(false);
            btnKompressor.setAlpha(0.5f);
            btnNachspeisung.setEnabled(false);
            btnNachspeisung.setAlpha(0.5f);
            btnSammelfehler.setEnabled(false);
            btnSammelfehler.setAlpha(0.5f);
        }

        //Textviews
        tvNiveau.setText(String.valueOf(DeviceData.intPAR_Fuellstand) + " %");
        tvDruck.setText(String.valueOf(DeviceData.floatAiPressure) + " bar");

        //Methoden für die Buttons regeln
        btnManuellerBetrieb.setOnClickListener(v -> {
            if (ManuellerModusManager.boolManuellerBetrieb){
                ReflexClass.designButton(btnManuellerBetrieb, false);
                ManuellerModusManager.boolManuellerBetrieb = false;
                btnMagnetventil.setEnabled(false);
                btnMagnetventil.setAlpha(0.5f);
                btnKompressor.setEnabled(false);
                btnKompressor.setAlpha(0.5f);
                btnNachspeisung.setEnabled(false);
                btnNachspeisung.setAlpha(0.5f);
                btnSammelfehler.setEnabled(false);
                btnSammelfehler.setAlpha(0.5f);
            }else{
                ReflexClass.designButton(btnManuellerBetrieb, true);
                ManuellerModusManager.boolManuellerBetrieb = true;
                btnMagnetventil.setEnabled(true);
                btnMagnetventil.setAlpha(1.0f);
                btnKompressor.setEnabled(true);
                btnKompressor.setAlpha(1.0f);
                btnNachspeisung.setEnabled(true);
                btnNachspeisung.setAlpha(1.0f);
                btnSammelfehler.setEnabled(true);
                btnSammelfehler.setAlpha(1.0f);
            }
            ManuellerModusManager.boolManuellerBetriebGeaendert = true;
        });

        // Each output toggle only flips its manager flag, redraws the button and marks it changed;
        // nothing is written to the device here.
        btnMagnetventil.setOnClickListener(v -> {
            if (ManuellerModusManager.boolMagnetventil){
                ReflexClass.designButton(btnMagnetventil, false);
                ManuellerModusManager.boolMagnetventil = false;
            }else{
                ReflexClass.designButton(btnMagnetventil, true);
                ManuellerModusManager.boolMagnetventil = true;
            }
            ManuellerModusManager.boolMagnetventilGeaendert = true;
        });

        btnKompressor.setOnClickListener(v -> {
            if (ManuellerModusManager.boolKompressor){
                ReflexClass.designButton(btnKompressor, false);
                ManuellerModusManager.boolKompressor = false;
            }else{
                ReflexClass.designButton(btnKompressor, true);
                ManuellerModusManager.boolKompressor = true;
            }
            ManuellerModusManager.boolKompressorGeaendert = true;
        });

        btnNachspeisung.setOnClickListener(v -> {
            if (ManuellerModusManager.boolNachspeisung){
                ReflexClass.designButton(btnNachspeisung, false);
                ManuellerModusManager.boolNachspeisung = false;
            }else{
                ReflexClass.designButton(btnNachspeisung, true);
                ManuellerModusManager.boolNachspeisung = true;
            }
            ManuellerModusManager.boolNachspeisungGeaendert = true;
        });

        btnSammelfehler.setOnClickListener(v -> {
            if (ManuellerModusManager.boolSammelfehler){
                ReflexClass.designButton(btnSammelfehler, false);
                ManuellerModusManager.boolSammelfehler = false;
            }else{
                ReflexClass.designButton(btnSammelfehler, true);
                ManuellerModusManager.boolSammelfehler = true;
            }
            ManuellerModusManager.boolSammelfehlerGeaendert = true;
        });

        // In demo mode ausgabe fills the views straight from DeviceData; otherwise the
        // MANUAL_MODUS communication is started.
        MainActivity activity = (MainActivity)getActivity();
        if(DeviceData.DEMO_VERSION){
            ausgabe();
        }
        else {
            activity.changeCommunication(CommunicationScreen.MANUAL_MODUS, true);//Richtige Paket senden
        }
        return view;
    }

    public void ausgabe(){
        // Leaves only after closeView and once the device is out of state 0x08; startLeerlauf runs
        // before onBackPressed, and the return skips updating views of the screen being left.
        if (boolExit && DeviceData.intCurrentState != 0x08){
            MainActivity.getInstance().startLeerlauf();
            MainActivity.getInstance().onBackPressed();
            return;
        }

        //Textviews
        tvNiveau.setText(DeviceData.intPAR_Fuellstand + " %");
        tvDruck.setText(DeviceData.floatAiPressure + " bar");

        //Aktuelle Status von den Ausgängen übernehmen
        ManuellerModusManager.boolManuellerBetrieb = DeviceData.intCurrentState == 0x08;
        ManuellerModusManager.boolNachspeisung = DeviceData.boolPAR_BLE_NSP_DO_EIN;
        ManuellerModusManager.boolMagnetventil = !DeviceData.boolPAR_BLE_Magnetventil_Geschlossen;
        ManuellerModusManager.boolKompressor = DeviceData.boolPAR_BLE_Kompressor_EIN;
        ManuellerModusManager.boolSammelfehler = DeviceData.boolPAR_BLE_SammelFehler_DO_EIN;

        //Button nur bei Leerlauf oder wenn er schon aktiv ist aktivieren
        if (DeviceData.intCurrentState == 0x03 || DeviceData.intCurrentState == 0x08) {
            btnManuellerBetrieb.setEnabled(true);
            tvStatus.setText("");
            //Wenn der manuelle Betrieb aktiv ist, dann die zugehörigen Buttons aktivieren und den jeweiligen Status setzen
            if (DeviceData.intCurrentState == 0x08) {
                ReflexClass.designButton(btnManuellerBetrieb, true);
                ReflexClass.designButton(btnNachspeisung, DeviceData.boolPAR_BLE_NSP_DO_EIN);
                ReflexClass.designButton(btnKompressor, DeviceData.boolPAR_BLE_Kompressor_EIN);
                ReflexClass.designButton(btnMagnetventil, !DeviceData.boolPAR_BLE_Magnetventil_Geschlossen);
                ReflexClass.designButton(btnSammelfehler, DeviceData.boolPAR_BLE_SammelFehler_DO_EIN);
                btnMagnetventil.setEnabled(true);
                btnNachspeisung.setEnabled(true);
                btnKompressor.setEnabled(true);
                btnSammelfehler.setEnabled(true);
            } else {
                ReflexClass.designButton(btnManuellerBetrieb, false);
                btnMagnetventil.setEnabled(false);
                btnNachspeisung.setEnabled(false);
                btnKompressor.setEnabled(false);
                btnSammelfehler.setEnabled(false);
            }
        } else {
            //Button deaktivieren, bis der Leerlauf da ist
            btnManuellerBetrieb.setEnabled(false);
            tvStatus.setText(getString(R.string.bitte_zuerst_anlage_stoppen));
            ReflexClass.designButton(btnManuellerBetrieb, false);
            ManuellerModusManager.boolManuellerBetrieb = false;
            btnMagnetventil.setEnabled(false);
            btnNachspeisung.setEnabled(false);
            btnKompressor.setEnabled(false);
            btnSammelfehler.setEnabled(false);
        }
    }

    /**
     * Does not navigate by itself: it requests manual mode off through the flags, and ausgabe goes
     * back once the state has left 0x08.
     */
    public void closeView(){
        boolExit = true;
        ManuellerModusManager.boolManuellerBetrieb = false;
        ManuellerModusManager.boolManuellerBetriebGeaendert = true;
    }
}
