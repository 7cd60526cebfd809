/*
 * Screen with two routes onward: start the filling steps or open the dashboard. Both buttons
 * record the choice in the static DeviceData.boolErstbefuellung. In demo mode they navigate
 * directly; otherwise both request the same COMMISSIONING communication, so the flag is the only
 * thing that tells them apart. For a Reflexomat XS whose first commissioning is not finished, the
 * dashboard route is hidden.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class FinishIbnFragment extends Fragment {

    Button btnErstbefuellung, btnDashboard;

    public static FinishIbnFragment newInstance() {
        return new FinishIbnFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.erstbefuellung_finishibn, container, false);
        // The cast requires this fragment to be hosted by MainActivity; getActivity is non-null
        // here because onCreateView runs while the fragment is attached.
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.switchToolbar(0);

        btnErstbefuellung = view.findViewById(R.id.btnStartErstbefuellung);
        btnDashboard = view.findViewById(R.id.btnDashboard);

        // Example: a non-demo XS with boolPAR_Erst_IBN_Abgeschlossen false shows the first button
        // labelled R.string.weiter and no dashboard button, so only the filling route remains.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS
                && !DeviceData.boolPAR_Erst_IBN_Abgeschlossen
                && !DeviceData.DEMO_VERSION) {
            btnErstbefuellung.setText(getString(R.string.weiter));
            btnDashboard.setVisibility(View.GONE);
        }

        btnErstbefuellung.setOnClickListener(v -> {
            // Set before changeCommunication, so code that reacts to the switch sees this route.
            DeviceData.boolErstbefuellung = true;

            if (DeviceData.DEMO_VERSION) {
                // In demo mode only the XS goes through vessel-size selection first; other devices
                // start at KappenventilZuFragment.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    Fragment fragment = new ChooseVesselSizeFragment();
                    MainActivity.getInstance().addFragment(fragment, true, true);
                } else {
                    Fragment fragment = new KappenventilZuFragment();
                    MainActivity.getInstance().addFragment(fragment, true, true);
                }
            } else {
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.COMMISSIONING, true);
            }
        });

        btnDashboard.setOnClickListener(v -> {
            DeviceData.boolErstbefuellung = false;
            if (DeviceData.DEMO_VERSION) {
                Fragment fragment = new DashboardFragment();
                MainActivity.getInstance().addFragment(fragment, true, true);
            } else {
                ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.COMMISSIONING, true);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
