/*
 * Commissioning question about whether an add-on module is fitted. Yes leads to the choice between
 * the two module types. No first clears both module entries in ProfilDatabase, then branches on
 * the device type.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class ChooseModulFragment extends Fragment {

    /**
     * Both buttons are looked up in onCreateView, and only the click listeners registered there
     * use them.
     */
    Button btnJa, btnNein;


    public static ChooseModulFragment newInstance() {

        return new ChooseModulFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_choosemodul, container, false);

        btnJa = view.findViewById(R.id.ja);
        btnNein = view.findViewById(R.id.nein);

        btnJa.setOnClickListener(v -> {
            Fragment fragment = new ModulAuswahlFillguardORFillsetFragment();

            MainActivity.getInstance().addFragment(fragment, true, false);
        });

        btnNein.setOnClickListener(v -> {

            // Both module fields are set to 0 before moving on, so a module picked earlier in the
            // flow does not stay in the profile.
            ProfilDatabase.nachspeisemodul = 0;
            ProfilDatabase.wasseraufbereitungsmodul = 0;

            // SERVITEC_S continues with the multi-family house choice and REFLEXOMAT_XS jumps to
            // the summary. At most one check matches, and any other type stays on this screen.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
                Fragment fragment = new MehrfamilienhausAuswahlFragment();
                MainActivity.getInstance().addFragment(fragment, true, false);
            }

            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                Fragment fragment = new EndeFragment();
                MainActivity.getInstance().addFragment(fragment, true, false);
            }

        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
}
