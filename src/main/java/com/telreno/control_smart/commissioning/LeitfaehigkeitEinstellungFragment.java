/*
 * Shows the conductivity step of commissioning: a switch whose state is copied into ProfilDatabase
 * when Weiter is pressed, after which DeviceData.DEVICE_NUMBER picks the next wizard screen. For
 * SERVITEC_S the switch is hidden and the flow goes on to MehrfamilienhausAuswahlFragment. For
 * REFLEXOMAT_XS it goes straight to EndeFragment. Results reach later screens only through static
 * ProfilDatabase fields, never through arguments.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class LeitfaehigkeitEinstellungFragment extends Fragment {

    Switch switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet;
    Button btn;

    public static LeitfaehigkeitEinstellungFragment newInstance() {
        return new LeitfaehigkeitEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbetriebnahme_leitfaehigkeit, container, false);

        btn = view.findViewById(R.id.weiter);
        switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = view.findViewById(R.id.switch1);
        // The switch is hidden with GONE rather than left out of the layout, so the lookup above
        // still finds it and the click handler below can read it for every device type.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){

            switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.setVisibility(View.GONE);
        } else {

            switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.setVisibility(View.VISIBLE);
        }

        btn.setOnClickListener((View view1) -> {

            // Stored before navigating and for every device type, including SERVITEC_S where the
            // switch is hidden, so there the value is whatever checked state the layout gave the
            // switch.
            ProfilDatabase.nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = switchNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet.isChecked();

            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {

                MehrfamilienhausAuswahlFragment mehrfamilienhausAuswahlFragment = new MehrfamilienhausAuswahlFragment();
                MainActivity.getInstance().addFragment(mehrfamilienhausAuswahlFragment, true, false);

            }

            // These are two separate checks: a device number matching neither type stores the
            // switch value but opens no screen.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {

                EndeFragment endeFragment = new EndeFragment();
                MainActivity.getInstance().addFragment(endeFragment, true, false);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
