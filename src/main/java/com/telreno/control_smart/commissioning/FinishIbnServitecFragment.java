/*
 * Last commissioning screen for a Servitec. Its start button opens the dashboard in the demo
 * version; otherwise it switches the communication of the main activity to the commissioning
 * screen. Before that switch the first-filling flag is cleared, so the commissioning sequence
 * skips its first-filling step.
 */
package com.telreno.control_smart.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class FinishIbnServitecFragment extends Fragment {


    private View view;
    private Button btnStart;


    public static EndeFragment newInstance() {
        return new EndeFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.inbetriebnahme_finish_servitec, container,false);
        btnStart = view.findViewById(R.id.btnStart);
        ReflexClass.designButton(btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DeviceData.DEMO_VERSION) {
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                } else {
                    FinishIbnServitecFragment.this.change();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    private void change(){
        // getActivity is cast to MainActivity, so this fragment must be hosted by that activity.
        MainActivity mainActivity = (MainActivity) getActivity();
        // A Servitec has no first filling, whatever an earlier Reflexomat of this session chose.
        DeviceData.boolErstbefuellung = false;
        mainActivity.changeCommunication(CommunicationScreen.COMMISSIONING,true,true);
        // Disabled after the switch, so repeated taps on this view do not trigger another switch.
        btnStart.setEnabled(false);
    }

}
