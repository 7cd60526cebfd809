/*
 * Commissioning question about water treatment. Yes opens the water treatment selection. No skips
 * ahead according to DeviceData.DEVICE_NUMBER.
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

public class AbfrageWasseraufbereitungFragment extends Fragment {

    /**
     * The buttons are set once the layout is inflated, and only the listeners below use them.
     */
    Button btnJa, btnNein;


    public static ChooseModulFragment newInstance() {

        return new ChooseModulFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbetriebnahme_abfrage_wasseraufbereitung, container, false);

        btnJa = view.findViewById(R.id.ja);
        btnNein = view.findViewById(R.id.nein);

        btnJa.setOnClickListener(v -> {
            Fragment fragment = new WasseraufbereitungAuswahlFragment();

            MainActivity.getInstance().addFragment(fragment, true, false);
        });

        // SERVITEC_S continues with the multi-family house choice and REFLEXOMAT_XS goes to the
        // summary. The two checks cannot both match, and for any other device type this button
        // does nothing.
        btnNein.setOnClickListener(v -> {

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
