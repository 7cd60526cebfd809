/*
 * Start screen of commissioning with two buttons. One leaves commissioning for another activity,
 * and the other opens the profile loading screen through InbetriebnahmeActivity.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.init.StartInitActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class WillkommenFragment extends Fragment {
    /**
     * Stored by onCreateView so that init_quit_ibn can find both buttons.
     */
    View view;
    Button btn_quit_ibn, btn_show_end;

    public WillkommenFragment() {
        // Required empty public constructor
    }


    public static WillkommenFragment newInstance() {
        WillkommenFragment fragment = new WillkommenFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_willkommen, container, false);
        init_quit_ibn();
        return view;
    }


    /**
     * Wires both buttons of the screen, not only the quit button, and reads the view field, so it
     * must run after inflation.
     */
    private void init_quit_ibn() {
        btn_quit_ibn = (Button) view.findViewById(R.id.ibn_beenden);
        btn_quit_ibn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InbetriebnahmeActivity inbetriebnahmeActivity = (InbetriebnahmeActivity) getActivity();

                Intent intent;
                // When DEMO_VERSION is set the target is the parameter display activity; otherwise
                // it is the start/init activity.
                if (DeviceData.DEMO_VERSION) {
                    intent = new Intent(getActivity(), ParameterShowActivity.class);
                } else {
                    intent = new Intent(getActivity(), StartInitActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK finishes the task's existing activities, so
                // back navigation cannot return to the commissioning screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                getActivity().startActivity(intent);
            }
        });
        btn_show_end = (Button) view.findViewById(R.id.btnLaden);
        btn_show_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InbetriebnahmeActivity) getActivity()).showLoadProfilFragment(null);
            }
        });
    }
}
