package com.telreno.control_smart.menue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.help_class.AnlagenparameterSpeichernFirebase;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.version_data.VersionDataFragment;
import com.telreno.control_smart.wartung.FehlerspeicherFragment;
import com.telreno.control_smart.wartung.ManuellerModusFragment;
import com.telreno.control_smart.wartung.ManuellerNullabgleichFragment;
import com.telreno.control_smart.wartung.ZaehlerZuruecksetzenFragment;

/**
 * Menü der Anlage (Toolbar-Info): Informationen, Fehlerspeicher, Servicebereich hinter dem
 * Servicecode, Silentmodus, Vernetzung und Gerät trennen. Es zeigt nur, was Gerätetyp und
 * Softwareversion haben (wie die Offsets in ImacsProt); im Demo Modus zählt nur der Gerätetyp.
 */
public class MenueFragment extends Fragment {

    View view;

    Button  btnInformationen,
            btnFehlerspeicher,
            btnService,
            btnHandbetrieb,
            btnZaehlerZuruecksetzen,
            btnManuellerNullabgleich,
            btnSilentmode,
            btnVernetzung,
            btnGeraetTrennen;

    LinearLayout linearLayoutService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menue, container, false);
        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_MENUE);

        // Leerlauf ohne Handshake: stoppt auch den Watchdog des Dashboards, damit im Menü kein
        // Verbindungsproblem gemeldet wird. Im Demo Modus kehrt changeCommunication sofort zurück.
        ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE, false);

        btnInformationen = initButton(R.id.btn_menue_informationen, true, v -> oeffnen(new VersionDataFragment()));
        btnFehlerspeicher = initButton(R.id.btn_menue_fehlerspeicher, true, v -> oeffnen(new FehlerspeicherFragment()));
        btnService = initButton(R.id.btn_menue_service, true, v -> servicecodeAbfragen());

        // Servicebereich: erst nach dem richtigen Servicecode sichtbar
        linearLayoutService = view.findViewById(R.id.linearLayout_menue_service);
        btnHandbetrieb = initButton(R.id.btn_menue_handbetrieb,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS && abVersion(1.12f), v -> oeffnen(new ManuellerModusFragment()));
        btnZaehlerZuruecksetzen = initButton(R.id.btn_menue_zaehler_zuruecksetzen, true, v -> oeffnen(new ZaehlerZuruecksetzenFragment()));
        btnManuellerNullabgleich = initButton(R.id.btn_menue_manueller_nullabgleich,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS && abVersion(1.21f), v -> oeffnen(new ManuellerNullabgleichFragment()));
        linearLayoutService.setVisibility(ImacsProt.servicefunktion ? View.VISIBLE : View.GONE);

        // Silentmodus (Entgasung.Silent_Mode) nur beim Servitec Mini ab 1.48
        btnSilentmode = initButton(R.id.btn_menue_silentmode,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI && abVersion(1.48f), v -> oeffnen(new SilentFragment()));
        // Vernetzung (SelectedCommunication) beim Reflexomat XS und beim Servitec S ab 1.09
        btnVernetzung = initButton(R.id.btn_vernetzung,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS || (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && abVersion(1.09f)), v -> oeffnen(new VernetzungFragment()));

        btnGeraetTrennen = initButton(R.id.btn_menue_geraet_trennen, true, v -> {
            if (DeviceData.DEMO_VERSION) {
                ((MainActivity) getActivity()).showListActivity(null);
            } else {
                ((MainActivity) getActivity()).disconnectDevice();
            }
        });

        return view;
    }

    /**
     * Gestaltet den Button; ein Eintrag, den die Anlage nicht hat, wird ausgeblendet.
     */
    private Button initButton(int id, boolean vorhanden, View.OnClickListener listener) {
        Button button = view.findViewById(id);
        ReflexClass.designButton(button);
        button.setOnClickListener(listener);
        button.setVisibility(vorhanden ? View.VISIBLE : View.GONE);
        return button;
    }

    /**
     * Im Demo Modus gibt es keine Softwareversion der Anlage, dort zählt nur der Gerätetyp.
     */
    private boolean abVersion(float version) {
        return DeviceData.DEMO_VERSION || DeviceData.floatDeviceSoftwareVersion >= version;
    }

    /**
     * Das Menü bleibt im Backstack, damit Zurück wieder hierher führt.
     */
    private void oeffnen(Fragment fragment) {
        MainActivity.getInstance().addFragment(fragment, true, false);
    }

    private void servicecodeAbfragen() {
        AnlagenparameterSpeichernFirebase firebase = new AnlagenparameterSpeichernFirebase(getContext());
        firebase.clickServiceButton();

        new DialogManager().showServiceMenuDialog(getActivity(), () -> {
            ImacsProt.servicefunktion = true;
            firebase.enterServicemenue();
            linearLayoutService.setVisibility(View.VISIBLE);
        }, () -> { });
    }
}
