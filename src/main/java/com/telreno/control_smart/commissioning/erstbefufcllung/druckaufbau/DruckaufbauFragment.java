/*
 * Drives the pressure build-up step of first filling: a progress bar and a reading track the
 * pressure as it rises toward the target pA, which is P0 plus 0.3 bar. In demo mode the Start
 * button runs a one-second timer that raises a simulated pressure. Otherwise the button switches
 * the activity's communication to PRESSURE_BUILD_UP, and live values arrive through ausgabe. Once
 * pressureReady is set, the same button switches communication to IDLE (live mode only) and opens
 * EntleerungsventilZuFragment. Creating the view clears
 * DruckaufbauManager.boolP0AufbauenGestartet, so the manager sends the P0 start request again.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.EntleerungsventilZuFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ActiveError;
import com.telreno.control_smart.helpClasses.ReflexClass;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class DruckaufbauFragment extends Fragment {
    /**
     * The target is fixed when the fragment is created, from DeviceData.floatP0 at that moment;
     * for example, a P0 of 1.5 gives a target of 1.8 bar.
     */
    public float pA = DeviceData.floatP0 + 0.3f;
    /**
     * Decides what a button click does: go on to the next step if true, otherwise start the
     * build-up.
     */
    public boolean pressureReady = false;
    /**
     * Only the demo timer advances this; live readings go straight from DeviceData into
     * setSystemdruck.
     */
    public float pressureCurrent = 0;
    private Button btnNext;
    TextView tvStatustext;
    private Handler demoHandler;
    TextView editTextPressure;
    ProgressBar progressBarPressure;



    public static DruckaufbauFragment newInstance() {
        return new DruckaufbauFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.erstbefuellung_druck_aufbau, container, false);

        btnNext = view.findViewById(R.id.weiter);
        tvStatustext = view.findViewById(R.id.textView);
        editTextPressure = view.findViewById(R.id.etDruck);
        progressBarPressure = view.findViewById(R.id.pbDruck);

        progressBarPressure.setProgress(0);
        tvStatustext.setText(getString(R.string.meldung_kompressor_strom));

        // The button starts out enabled and labelled Start, so the first click always starts the
        // build-up.
        ReflexClass.enableButton(btnNext);

        btnNext.setText("Start");
        // Each first filling starts its own build-up.
        DruckaufbauManager.boolP0AufbauenGestartet = false;
        // The handler uses the main looper, so the demo runnable can update views directly.
        demoHandler = new Handler(Looper.getMainLooper());

        btnNext.setOnClickListener(v -> {
            if (pressureReady) {
                MainActivity activity = (MainActivity) getActivity();
                if (!DeviceData.DEMO_VERSION) {
                    activity.changeCommunication(CommunicationScreen.IDLE, false);
                }
                Fragment fragment = new EntleerungsventilZuFragment();
                MainActivity.getInstance().addFragment(fragment, true, true );
            } else {
                tvStatustext.setText(getString(R.string.der_mindestbetriebsdruck_wird_jetzt_aufgebaut));
                if (DeviceData.DEMO_VERSION) {
                    setSystemdruck(pressureCurrent);
                    // Removing pending ticks before posting keeps repeated clicks from starting a
                    // second tick chain that would double the rate.
                    demoHandler.removeCallbacks(demoPressureIncrease);
                    demoHandler.postDelayed(demoPressureIncrease, 1000L);
                } else {
                    MainActivity activity = (MainActivity) getActivity();
                    // Live progress then comes from the device and reaches the screen through
                    // ausgabe.
                    activity.changeCommunication(CommunicationScreen.PRESSURE_BUILD_UP, true);
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the demo ticks so the runnable does not touch views after they are destroyed.
        demoHandler.removeCallbacks(demoPressureIncrease);
    }

    /**
     * Clamps the value to pA and shows it as a percentage of pA: with pA 1.8, a value of 0.9 gives
     * progress 50 and "0.9 bar", and 1.95 is clamped to 1.8, giving 100. Only in demo mode does
     * reaching the target release the button; in live mode refreshScreen decides.
     */
    public void setSystemdruck(float druck) {
        if (druck >= pA) {
            druck = pA;
        }
        if (druck <= pA) {
            progressBarPressure.setProgress((int) (druck / pA * 100));
            // The cast truncates rather than rounds, so 1.27 is shown as "1.2 bar".
            editTextPressure.setText(Float.toString((int) (druck * 10) / 10f) + " bar");
        }
        if (druck >= pA) {
            progressBarPressure.setProgress(100);
            editTextPressure.setText(Float.toString((int) (druck * 10) / 10f) + " bar");
            if (DeviceData.DEMO_VERSION) {
                btnNext.setEnabled(true);
                btnNext.setAlpha(1f);
                btnNext.setText(getString(R.string.weiter));
                pressureReady = true;
                tvStatustext.setText(getString(R.string.druckaufbau_erfolgreich));
            }
        }
    }

    public Runnable demoPressureIncrease = new Runnable() {
        @Override
        public void run() {
            if (!pressureReady) {
                // Each tick adds 0.1 bar and schedules the next tick, until setSystemdruck sets
                // pressureReady at the target.
                pressureCurrent += 0.1;
                setSystemdruck(pressureCurrent);
                demoHandler.postDelayed(demoPressureIncrease, 1000L);
            }

        }
    };

    /**
     * Mirrors the live DeviceData values onto the screen. The gauge is always updated, and an
     * active error takes precedence over the commissioning-state texts.
     */
    private void refreshScreen() {
        setSystemdruck(DeviceData.floatAiPressure);
        if (DeviceData.intActiveError != 0) {
            // The error text replaces the status text, and the bar turns red; proceeding is
            // blocked until the error code returns to 0.
            tvStatustext.setText(ActiveError.getActiveError(DeviceData.intActiveError, getActivity()));
            progressBarPressure.setBackgroundColor(ReflexClass.reflex_red);
            pressureReady = false;
            ReflexClass.disableButton(btnNext);
        } else {
            Log.w("ICS", String.valueOf(DeviceData.intIBNState));
            if (DeviceData.intIBNState == 2 ) {
                tvStatustext.setText(getString(R.string.mindestbetriebsdruck_wird_jetzt_aufgebaut));

            } else if (DeviceData.intIBNState == 5) {
                // State 5 is the leak test; its remaining duration in seconds is appended to the
                // text.
                tvStatustext.setText(getString(R.string.dichtigkeitstest_wird_durchgefuehrt_dieser_prozess_dauert_noch) + " " + DeviceData.intPAR_Rest_TestDauer + " " +getString(R.string.sekunden) + ".");
            } else if (DeviceData.intIBNState == 6) {
                tvStatustext.setText(getString(R.string.druckaufbau_erfolgreich));
                btnNext.setText(getString(R.string.weiter));
            }

            progressBarPressure.setBackgroundColor(ReflexClass.reflex_green);
            // Going on needs all three conditions: the device has cleared its P0 build-up flag,
            // there is no error, and the state is 6.
            if (!DeviceData.boolPAR_P0_aufbauen && DeviceData.intActiveError == 0 && DeviceData.intIBNState == 6) {
                pressureReady = true;
                ReflexClass.enableButton(btnNext);
            } else {
                pressureReady = false;
                ReflexClass.disableButton(btnNext);
            }

        }
    }

    /**
     * Public entry point for live data; it only delegates to refreshScreen.
     */
    public void ausgabe() {
        refreshScreen();

    }

}
