/*
 * Guides the user through error 06, starting with a time in minutes chosen on a seek bar and
 * stored in DeviceData.intMaximaleNachspeisezeit. switchFehlerStart redraws the shared layout for
 * the step in layoutTyp. It follows one of two three-step sequences, chosen by whether
 * DeviceData.DEVICE_NUMBER equals Reflexomat XS. In demo mode, confirming the time draws step 1 at
 * once. Otherwise layoutTyp is set to 1 and the activity's changeCommunication is called, and the
 * right button stays disabled until switchFehlerStart runs again. The last step of either sequence
 * opens a new DashboardFragment.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler06Fragment extends Fragment {

    TextView        titel;
    TextView        lösung;
    TextView        lösungBeschreibung;
    ImageView       image;
    ImageButton     btnLeft;
    ImageButton     btnRight;
    SeekBar         seekBar;
    TextView        textView;
    ConstraintLayout seekbarLayout;
    TextView        seekbarName;

    /**
     * Chosen time in minutes, 10 to 100 in steps of 10. The default of 20 matches the seek bar
     * progress of 1 set in onCreateView.
     */
    private int     nachspeisezeit = 20;
    /**
     * Step index, 0 to 2 in either branch. It is changed only by the button listeners bound in
     * switchFehlerStart.
     */
    private int     layoutTyp = 0;
    private boolean showNewRSCImages = false;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehler_behebung, container, false);
        ((MainActivity)getActivity()).switchToolbar(2);

        titel           = view.findViewById(R.id.titel);
        lösung          = view.findViewById(R.id.lösung);
        lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
        seekbarLayout   = view.findViewById(R.id.seekBarLayout);
        image           = view.findViewById(R.id.image);
        btnLeft         = view.findViewById(R.id.btnLeft);
        btnRight        = view.findViewById(R.id.btnRight);
        textView        = view.findViewById(R.id.textView7);
        seekbarName     = view.findViewById(R.id.seekbarName);
        seekBar         = view.findViewById(R.id.seekBar);

        // Progress 0 to 9 maps to (progress + 1) * 10 minutes, so the maximum of 9 gives 100 min.
        // The label is written here by hand because the change listener is only attached later, in
        // switchFehlerStart. As a result, setProgress(1) triggers no callback that could fill it.
        seekBar.setMax(9);
        textView.setText(String.valueOf(nachspeisezeit) + " min");
        seekbarName.setText(getString(R.string.maximale_nsp_zeit));
        seekBar.setProgress(1);

        // Only an exact match with the RSC80 value keeps the reflexomatxs_ image. In this file the
        // flag matters only for the last Reflexomat XS step.
        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) showNewRSCImages = true;

        switchFehlerStart();

        return view;
    }

    public void switchFehlerStart(){

        // Re-enables the right button on every redraw. The step-0 confirm disables it, and in demo
        // mode this line is what turns it back on.
        btnRight.setEnabled(true);
        titel.setText(getString(R.string.fehler_06));
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);
        btnRight.setImageResource(R.drawable.button_right);

        //All devices except Reflexomat XS
        if(DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS){
            // In this branch the images of steps 1 and 2 are fixed and do not depend on
            // showNewRSCImages.
            switch (layoutTyp){
                case 0:
                    lösung.setText(getString(R.string.maximale_nsp_zeit_einstellen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));
                    seekbarLayout.setVisibility(View.VISIBLE);

                    btnRight.setOnClickListener(v ->{
                        // The value is written to DeviceData before changeCommunication is called,
                        // so it is already in place when that call runs. Disabling the button
                        // keeps a second tap from running this handler again.
                        DeviceData.intMaximaleNachspeisezeit = nachspeisezeit;
                        btnRight.setEnabled(false);
                        if(DeviceData.DEMO_VERSION){
                            layoutTyp = 1;
                            switchFehlerStart();
                        }
                        else{
                            // layoutTyp moves to 1 before the handoff, so the next call of
                            // switchFehlerStart draws step 1. This handler does not redraw the
                            // screen itself.
                            layoutTyp=1;
                            ((MainActivity)getActivity()).changeCommunication(CommunicationScreen.ERROR_06_MAKE_UP_TIME, true);
                        }
                    });

                    btnLeft.setOnClickListener(v ->{
                        getActivity().onBackPressed();
                    });

                    // The listener is registered anew each time step 0 is drawn. The seek bar
                    // keeps its position across steps, so on return to step 0, nachspeisezeit
                    // still holds the last chosen value.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Worked example: progress 4 gives (4 + 1) * 10 = 50, shown as "50
                            // min".
                            nachspeisezeit = (i + 1) * 10;
                            textView.setText(String.valueOf(nachspeisezeit) + " min");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    break;
                case 1:
                    lösung.setText(getString(R.string.nachspeise_zuleitung_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_nachspeise_zuleitung_pruefen));
                    image.setImageResource(R.drawable.nsp_zuleitung);

                    btnRight.setOnClickListener(v ->{
                        layoutTyp=2;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp=0;
                        switchFehlerStart();
                    });
                    break;
                case 2:
                    lösung.setText(getString(R.string.system_auf_leckagen_ueberpruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_system_auf_leckagen_ueberpruefen));
                    image.setImageResource(R.drawable.leck);
                    // The check icon marks the final step. The reset at the top of
                    // switchFehlerStart restores the arrow when the user goes back.
                    btnRight.setImageResource(R.drawable.button_check);
                    btnRight.setOnClickListener(v ->{
                        // Confirming the final step opens a new DashboardFragment through the
                        // activity's static instance.
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });
        
                    btnLeft.setOnClickListener(v -> {
                        layoutTyp=1;
                        switchFehlerStart();
                    });
                    break;
            }

        }
        //Reflexomat XS
        else{
            // Reflexomat XS branch: the same step 0, then a step using the texts of the other
            // branch's step 2, then a final step whose image depends on showNewRSCImages.
            switch (layoutTyp){
                case 0:
                    lösung.setText(getString(R.string.maximale_nsp_zeit_einstellen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));
                    seekbarLayout.setVisibility(View.VISIBLE);

                    btnRight.setOnClickListener(v ->{
                        // Unlike the other branch, the button is disabled before the value is
                        // stored. Both happen before anything else in the handler, so the order
                        // has no effect.
                        btnRight.setEnabled(false);
                        DeviceData.intMaximaleNachspeisezeit = nachspeisezeit;
                        if(DeviceData.DEMO_VERSION){
                            layoutTyp = 1;
                            switchFehlerStart();
                        }
                        else{
                            layoutTyp=1;
                            ((MainActivity)getActivity()).changeCommunication(CommunicationScreen.ERROR_06_MAKE_UP_TIME, true);
                        }
                    });

                    btnLeft.setOnClickListener(v ->{
                        getActivity().onBackPressed();
                    });

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            nachspeisezeit = (i + 1) * 10;
                            textView.setText(String.valueOf(nachspeisezeit) + " min");
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                    break;
                case 1:
                    lösung.setText(getString(R.string.system_auf_leckagen_ueberpruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_system_auf_leckagen_ueberpruefen));
                    image.setImageResource(R.drawable.leckage_x3);

                    btnRight.setOnClickListener(v ->{
                        layoutTyp=2;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp=0;
                        switchFehlerStart();
                    });
                    break;
                case 2:
                    lösung.setText(getString(R.string.automatische_nachspeisung_auf_funktion_ueberprüfen));
                    lösungBeschreibung.setText(getString(R.string.system_auf_leckagen_überprüfen_wasserseitig));

                    // This is the only place in this file where showNewRSCImages chooses between
                    // the two image sets.
                    if(showNewRSCImages) image.setImageResource(R.drawable.rsc_nsp_check);
                    else                                image.setImageResource(R.drawable.reflexomatxs_nsp_check_x3);

                    btnRight.setImageResource(R.drawable.button_check);
                    btnRight.setOnClickListener(v ->{
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });
        
                    btnLeft.setOnClickListener(v -> {
                        layoutTyp=1;
                        switchFehlerStart();
                    });
                    break;
            }
        }
    }
}
