/*
 * Lets the user pick a device type for the demo by writing it into the shared static
 * DeviceData.DEVICE_NUMBER and then opening the next screen. Servitec S and the button bound to
 * REFLEXOMAT_XS continue to Demo2Fragment, while Servitec Mini goes straight to the dashboard.
 * Later screens such as Fehler01Fragment branch on DEVICE_NUMBER, so each listener assigns it
 * before adding the next fragment.
 */
package com.telreno.control_smart.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.MindestbetriebsdruckFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Demo screen to choose the device type.
 */
public class DemoFragment extends Fragment {
    private Button btnCancel;
    private Button btnServitecMini;
    private Button btnServitecS;
    private Button btnReflexomatMini;
    private View v;

    public static MindestbetriebsdruckFragment newInstance() {
        return new MindestbetriebsdruckFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_demo1, container, false);
        btnServitecMini = v.findViewById(R.id.btn_demo_servitec_mini);
        btnServitecS = v.findViewById(R.id.btn_demo_servitec_s);
        btnCancel = v.findViewById(R.id.btn_demo_abbruch);
        btnReflexomatMini = v.findViewById(R.id.btn_demo_reflexomat_mini);

        ReflexClass.designButton(btnCancel);
        // Cancel leaves the demo through the host activity, which must be a MainActivity for the
        // cast to succeed.
        btnCancel.setOnClickListener(v -> ((MainActivity) getActivity()).showListActivity(null));

        ReflexClass.designButton(btnServitecMini);
        ReflexClass.designButton(btnServitecS);
        ReflexClass.designButton(btnReflexomatMini);

        // Setting the type first matters, because the fragment added next and those after it read
        // DEVICE_NUMBER when they build their views.
        btnServitecS.setOnClickListener(v -> {
            DeviceData.DEVICE_NUMBER = AnlagenTyp.SERVITEC_S;
            Demo2Fragment demoFragment = new Demo2Fragment();
            MainActivity.getInstance().addFragment(demoFragment, false, true);
        });
        // Skips the Demo2Fragment choice and opens the dashboard directly.
        btnServitecMini.setOnClickListener(v -> {
            DeviceData.DEVICE_NUMBER = AnlagenTyp.SERVITEC_MINI;
            DashboardFragment fragment = new DashboardFragment();
            MainActivity.getInstance().addFragment(fragment, false, true);
        });
        // Selects AnlagenTyp.REFLEXOMAT_XS. This is the one type for which Fehler01Fragment shows
        // its six-page compressor and seal sequence instead of the pressure slider.
        btnReflexomatMini.setOnClickListener(v -> {
            DeviceData.DEVICE_NUMBER = AnlagenTyp.REFLEXOMAT_XS;
            Demo2Fragment demo2Fragment = new Demo2Fragment();
            MainActivity.getInstance().addFragment(demo2Fragment, false, true);
        });

        return v;
    }

    private static void openDebugFragment(View v) {
        DebugFragment fragment = new DebugFragment();
        MainActivity.getInstance().addFragment(fragment, false, true);
    }

}
