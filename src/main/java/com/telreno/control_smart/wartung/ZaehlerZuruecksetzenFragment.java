/*
 * Displays the counters kept in DeviceData and, after a yes in a confirmation dialog, resets one
 * of two groups. One group is the cartridge consumption; the other is the operating counters,
 * which differ by device type. The choice reaches ZaehlerZuruecksetzenManager only through its
 * static boolWeichwasserkapazitaet before communication switches to RESET_COUNTER. ausgabe reads
 * the same flag to zero the matching DeviceData fields, and anzeigen redraws every displayed value
 * from DeviceData.
 */
package com.telreno.control_smart.wartung;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.core.dialog.DialogManager;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Shows the counters held in DeviceData and sets them to 0 on the device after the user confirms:
 * either the operating counters or the cartridge consumption (soft water capacity).
 */
public class ZaehlerZuruecksetzenFragment extends Fragment {

    View view;

    Button  btnZaehlerZuruecksetzen,
            btnWeichwasserkapazitaetZuruecksetzen;

    TextView tvZaehler,
            tvLaufzeitKompressor,
            tvWeichwasserkapazitaet,
            tvStatus;

    LinearLayout linearLayoutLaufzeitKompressor;

    DialogManager dialogManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zaehler_zuruecksetzen, container, false);
        ((MainActivity) getActivity()).switchToolbar(MainActivity.ToolbarTyp.CLOSE_IS_BACK);
        dialogManager = new DialogManager();

        tvZaehler = view.findViewById(R.id.tvZaehler);
        tvLaufzeitKompressor = view.findViewById(R.id.tvLaufzeitKompressor);
        tvWeichwasserkapazitaet = view.findViewById(R.id.tvWeichwasserkapazitaet);
        tvStatus = view.findViewById(R.id.tvStatus);
        linearLayoutLaufzeitKompressor = view.findViewById(R.id.linearLayoutLaufzeitKompressor);

        // Die Laufzeit des Kompressors gibt es nur beim Reflexomat XS.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // GONE rather than INVISIBLE, so the runtime row takes no space on other device types.
            linearLayoutLaufzeitKompressor.setVisibility(View.VISIBLE);
        } else {
            linearLayoutLaufzeitKompressor.setVisibility(View.GONE);
        }

        btnZaehlerZuruecksetzen = view.findViewById(R.id.btnZaehlerZuruecksetzen);
        ReflexClass.designButton(btnZaehlerZuruecksetzen);
        // false selects the operating counters and true, below, the cartridge consumption; both
        // buttons share the same confirmation path.
        btnZaehlerZuruecksetzen.setOnClickListener(v -> zuruecksetzen(false));

        btnWeichwasserkapazitaetZuruecksetzen = view.findViewById(R.id.btnWeichwasserkapazitaetZuruecksetzen);
        ReflexClass.designButton(btnWeichwasserkapazitaetZuruecksetzen);
        btnWeichwasserkapazitaetZuruecksetzen.setOnClickListener(v -> zuruecksetzen(true));

        anzeigen();
        return view;
    }

    /**
     * Asks first; on yes the manager writes the counters of the chosen kind (screen 17).
     */
    private void zuruecksetzen(boolean weichwasserkapazitaet) {
        // The reset runs only in the yes callback; the no callback is empty, so cancelling leaves
        // the flag, the status text and the device untouched.
        dialogManager.showDialogConfirmation(getActivity(), getString(R.string.zaehler_wirklich_zuruecksetzen), getString(R.string.ja), getString(R.string.nein), () -> {
            // Set before either the device request or the demo output, so that both the manager
            // and ausgabe see the group the user picked.
            ZaehlerZuruecksetzenManager.boolWeichwasserkapazitaet = weichwasserkapazitaet;
            tvStatus.setText(getString(R.string.bitte_warten));
            if (DeviceData.DEMO_VERSION) {
                // Im Demo-Modus gibt es kein Gerät, das Ergebnis wird sofort angezeigt.
                ausgabe();
            } else {
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.RESET_COUNTER, true);
            }
        }, () -> { });
    }

    /**
     * Called once the device acknowledged the last write: the written counters are 0 now.
     */
    public void ausgabe() {
        // Mirrors the manager's choice of fields: consumption for the cartridge button, start
        // count and runtime for REFLEXOMAT_XS, total cycles otherwise.
        if (ZaehlerZuruecksetzenManager.boolWeichwasserkapazitaet) {
            DeviceData.intVerbrauchKartusche = 0;
        } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            DeviceData.intPAR_AnzahlKompressorStarts = 0;
            DeviceData.intPAR_Gesamtlaufzeit_Kompressor_Sek = 0;
        } else {
            DeviceData.intZyklenGesamt = 0;
        }
        // Redrawing from DeviceData shows the zeroed values without reopening the screen.
        anzeigen();
        tvStatus.setText(getString(R.string.zaehler_zurueckgesetzt));
    }

    private void anzeigen() {
        // Beim Reflexomat XS stehen die Kompressorstarts an der Stelle der Gesamtzyklen.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            tvZaehler.setText(String.valueOf(DeviceData.intPAR_AnzahlKompressorStarts));
        } else {
            tvZaehler.setText(String.valueOf(DeviceData.intZyklenGesamt));
        }
        // The runtime is kept in seconds and shown in whole minutes by integer division, so 3725 s
        // shows as 62 minutes; the row is filled even when it is hidden.
        tvLaufzeitKompressor.setText((DeviceData.intPAR_Gesamtlaufzeit_Kompressor_Sek / 60) + " " + getString(R.string.minuten));
        tvWeichwasserkapazitaet.setText(DeviceData.getResidualCapacity() + " l");
    }
}
