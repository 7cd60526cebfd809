/*
 * Shows three styled buttons that lead from the demo into the commissioning flow via
 * WillkommenFragment, into the dashboard, or back out through MainActivity.showListActivity. The
 * device type is not changed here; it stays whatever DeviceData.DEVICE_NUMBER already holds, for
 * example as set by DemoFragment.
 */
package com.telreno.control_smart.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.WillkommenFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Demo screen to choose between commissioning and the main menu.
 */
public class Demo2Fragment extends Fragment {
    private Button btnCancel;
    private Button btnDemoMainMenue;
    private Button btnDemoCommissioning;
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_demo2, container, false);

        btnDemoMainMenue = v.findViewById(R.id.demoHauptmenue);
        btnDemoCommissioning = v.findViewById(R.id.demoInbetriebnahme);
        btnCancel = v.findViewById(R.id.btn_demo_abbruch);

        ReflexClass.designButton(btnDemoMainMenue);
        ReflexClass.designButton(btnDemoCommissioning);
        ReflexClass.designButton(btnCancel);

        // The cast requires the fragment to be attached to a MainActivity at the time of the
        // click.
        btnCancel.setOnClickListener(v -> ((MainActivity) getActivity()).showListActivity(null));
        // Both targets are added with false as the first flag, the same as in DemoFragment, while
        // the error screens opened from DebugFragment pass true.
        btnDemoCommissioning.setOnClickListener(v -> {
            WillkommenFragment willkommenFragment = new WillkommenFragment();
            MainActivity.getInstance().addFragment(willkommenFragment, false, true);
        });

        btnDemoMainMenue.setOnClickListener(v -> {
            DashboardFragment fragment = new DashboardFragment();
            MainActivity.getInstance().addFragment(fragment, false, true);
        });

        return v;
    }

}
