/*
 * Turns one of six button taps into a fixed set of three device parameters and then moves the flow
 * on. Each click runs performOnClick, which first writes intPAR_Null_Wert_Niveau,
 * intPAR_Gewicht_Wasser and intPAR_Vessel_Type into static DeviceData fields and only then
 * navigates. In demo mode it navigates directly; otherwise it goes through MainActivity's
 * communication switch. The choice lives only in those shared statics, and ChooseVesselSizeManager
 * reads the same three fields when it writes them to the device.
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
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Vessel-size picker. FinishIbnFragment opens it in demo mode for a Reflexomat XS, and
 * MainActivity.finishCommissioning after the commissioning writes. Each button stores a fixed
 * parameter set in DeviceData, then continues to KappenventilZuFragment.
 */
public class ChooseVesselSizeFragment extends Fragment {

    /**
     * Kept only to attach listeners; each button maps to exactly one VesselType constant below.
     */
    Button btnReflexomatXS, btnRSCSmart200, btnRSCSmart300, btnRSCSmart400, btnRSCSmart500, btnRSCSmart600;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_choose_vessel_size, container, false);

        btnReflexomatXS = view.findViewById(R.id.btn_reflexomat_xs);
        btnReflexomatXS.setOnClickListener(v -> performOnClick(VesselType.REFLEXOMATXS));

        btnRSCSmart200 = view.findViewById(R.id.btn_rsc_smart_200);
        btnRSCSmart200.setOnClickListener(v -> performOnClick(VesselType.RSCSMART200));

        btnRSCSmart300 = view.findViewById(R.id.btn_rsc_smart_300);
        btnRSCSmart300.setOnClickListener(v -> performOnClick(VesselType.RSCSMART300));

        btnRSCSmart400 = view.findViewById(R.id.btn_rsc_smart_400);
        btnRSCSmart400.setOnClickListener(v -> performOnClick(VesselType.RSCSMART400));

        btnRSCSmart500 = view.findViewById(R.id.btn_rsc_smart_500);
        btnRSCSmart500.setOnClickListener(v -> performOnClick(VesselType.RSCSMART500));

        btnRSCSmart600 = view.findViewById(R.id.btn_rsc_smart_600);
        btnRSCSmart600.setOnClickListener(v -> performOnClick(VesselType.RSCSMART600));

        return view;
    }

    private void performOnClick(VesselType vesselType) {
        // Order matters: ChooseVesselSizeManager reads the DeviceData statics, so they must hold
        // the new choice before communication starts.
        saveVesselType(vesselType);
        showNextFragment();
    }

    private void showNextFragment() {
        // With a device, screen 25 sends the values first; MainActivity.finishChooseVesselTyp
        // then opens KappenventilZuFragment.
        if (DeviceData.DEMO_VERSION) {
            // Demo mode skips the device round trip and pushes the next instruction screen at
            // once.
            Fragment fragment = new KappenventilZuFragment();
            MainActivity.getInstance().addFragment(fragment, true, true);
        } else {
            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.CHOOSE_VESSEL_TYP, true);
        }
    }

    /**
     * Copies the fixed parameter set for the chosen size into the shared static fields,
     * overwriting any earlier choice. Example: RSCSMART300 sets intPAR_Null_Wert_Niveau to 886,
     * intPAR_Gewicht_Wasser to 1150 and intPAR_Vessel_Type to the value of
     * DeviceData.VesselType.RSC300.
     */
    private void saveVesselType(VesselType vesselType) {
        // All six constants have a case, so every button sets all three fields; there is no
        // default.
        switch (vesselType) {
            case REFLEXOMATXS:
                DeviceData.intPAR_Null_Wert_Niveau = 735;
                DeviceData.intPAR_Gewicht_Wasser = 290;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC80.getValue();
                break;
            case RSCSMART200:
                DeviceData.intPAR_Null_Wert_Niveau = 849;
                DeviceData.intPAR_Gewicht_Wasser = 761;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC200.getValue();
                break;
            case RSCSMART300:
                DeviceData.intPAR_Null_Wert_Niveau = 886;
                DeviceData.intPAR_Gewicht_Wasser = 1150;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC300.getValue();
                break;
            case RSCSMART400:
                DeviceData.intPAR_Null_Wert_Niveau = 904;
                DeviceData.intPAR_Gewicht_Wasser = 1451;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC400.getValue();
                break;
            case RSCSMART500:
                DeviceData.intPAR_Null_Wert_Niveau = 952;
                DeviceData.intPAR_Gewicht_Wasser = 1816;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC500.getValue();
                break;
            case RSCSMART600:
                DeviceData.intPAR_Null_Wert_Niveau = 777;
                DeviceData.intPAR_Gewicht_Wasser = 972;
                DeviceData.intPAR_Vessel_Type = DeviceData.VesselType.RSC600.getValue();
                break;
        }
    }

    /**
     * Screen-local choices, separate from DeviceData.VesselType; saveVesselType maps each one to a
     * device-side type plus its two numeric parameters.
     */
    private enum VesselType {
        REFLEXOMATXS,
        RSCSMART200,
        RSCSMART300,
        RSCSMART400,
        RSCSMART500,
        RSCSMART600;
    }
}
