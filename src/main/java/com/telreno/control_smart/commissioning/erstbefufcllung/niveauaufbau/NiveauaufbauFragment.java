/*
 * Drives the water level build-up step of first filling on a 0 to 12 progress scale. In live mode,
 * creating the view immediately switches communication to NIVEAU_BUILD_UP, and ausgabe later
 * applies the level and the ready state from DeviceData. In demo mode, the Start button begins a
 * one-second timer that raises a simulated level by 1. Once waterlevelReady is set, the same
 * button switches communication to IDLE (live mode only) and opens AutoDrueckenFragment.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.AutoDrueckenFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class NiveauaufbauFragment extends Fragment {

    public int waterlevelCurrent;
    public boolean waterlevelReady = false;

    private ProgressBar pbNiveau;
    private TextView infoText;
    private Button btnNext;
    private Handler demoHandler;

    public static NiveauaufbauFragment newInstance() {
        return new NiveauaufbauFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.erstbefuellung_niveau_aufbau, container, false);

        btnNext = view.findViewById(R.id.weiter);

        pbNiveau = view.findViewById(R.id.pbNiveau);
        pbNiveau.setProgress(0);
        // A maximum of 12 lets the level values be used directly as progress.
        pbNiveau.setMax(12);

        infoText = view.findViewById(R.id.infoText);

        demoHandler = new Handler(Looper.getMainLooper());

        btnNext.setText(getString(R.string.start));
        waterlevelCurrent = 0;

        btnNext.setOnClickListener(v -> {
            if (waterlevelReady) {
                MainActivity activity = (MainActivity) getActivity();
                if (!DeviceData.DEMO_VERSION) {
                    activity.changeCommunication(CommunicationScreen.IDLE, false);
                }
                Fragment fragment = new AutoDrueckenFragment();
                MainActivity.getInstance().addFragment(fragment, true, true );
            } else if (DeviceData.DEMO_VERSION){
                demoHandler.removeCallbacks(demoWaterlevelIncrease);
                demoHandler.postDelayed(demoWaterlevelIncrease, 1000L);
            }
        });
        // The starting hint depends on whether makeup is active: the vessel is either filled
        // automatically or the user must open the water supply.
        if (DeviceData.boolMakeupActivated) {
            infoText.setText(getString(R.string.gefaess_wird_gefuellt));
        } else {
            infoText.setText(getString(R.string.wasserzufuhr_oeffnen));
        }

        if (DeviceData.DEMO_VERSION) {
            // Demo mode only shows the starting level here; the timer waits for the Start click.
            setSystemdruck(waterlevelCurrent);
        } else {
            MainActivity activity = (MainActivity) getActivity();
            activity.changeCommunication(CommunicationScreen.NIVEAU_BUILD_UP, true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed before the view is torn down, so the runnable cannot reach
        // destroyed views.
        demoHandler.removeCallbacks(demoWaterlevelIncrease);
        super.onDestroyView();
    }
    /**
     * Levels up to 12 are shown as they are; only a value above 12 counts as full, which enables
     * the button and sets waterlevelReady. In demo mode that is the 13th tick, whose level is also
     * stored in ProfilDatabase.intFuellstand.
     */
    public void setSystemdruck(int level) {
        if (level <= 12) {
            pbNiveau.setProgress(level);
        }
        if (level > 12) {
            pbNiveau.setProgress(100);
            ReflexClass.enableButton(btnNext);
            if (DeviceData.DEMO_VERSION) {
                ProfilDatabase.intFuellstand = level;
            }
            waterlevelReady = true;
            btnNext.setText(getString(R.string.weiter));
            infoText.setText(getString(R.string.gefaess_befuellt));
        }
    }

    public Runnable demoWaterlevelIncrease = new Runnable() {
        @Override
        public void run() {
            // The ticks stop once setSystemdruck reports the vessel full.
            if (!waterlevelReady){
                waterlevelCurrent += 1;
                setSystemdruck(waterlevelCurrent);
                demoHandler.postDelayed(demoWaterlevelIncrease, 1000L);
            }
        }
    };

    /**
     * In live mode the ready state comes only from DeviceData.intCurrentState and not from the
     * level; an active error only colours the bar red.
     */
    private void refreshScreen() {
        setFuellstand();
        if (DeviceData.intActiveError != 0) {
            pbNiveau.setBackgroundColor(ReflexClass.reflex_red);
        } else {
            pbNiveau.setBackgroundColor(ReflexClass.reflex_green);
        }
        // A state of 1 releases the button; any other state disables it again, even after it was
        // ready.
        if (DeviceData.intCurrentState == 1) {
            waterlevelReady = true;
            ReflexClass.enableButton(btnNext);
            btnNext.setText(getString(R.string.weiter));
            infoText.setText(getString(R.string.gefaess_befuellt));
        } else {
            waterlevelReady = false;
            ReflexClass.disableButton(btnNext);
            infoText.setText(R.string.gefaess_wird_gefuellt);
        }

    }

    public void ausgabe() {
        refreshScreen();
    }

    void setFuellstand() {
        // Shows the device-reported level directly, on the same 0 to 12 scale.
        pbNiveau.setProgress(DeviceData.intPAR_Fuellstand);
    }
}
