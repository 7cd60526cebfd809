/*
 * Guides the user through error 07, starting with a count from 1 to 10 chosen on a seek bar and
 * stored in DeviceData.intMaximaleNachspeisezyklen. switchFehlerStart redraws the shared layout
 * for the step in layoutTyp. Confirming step 0 branches by device: Reflexomat XS jumps to step 4,
 * and any other device continues with steps 1 to 3. In demo mode the next step is drawn at once.
 * Otherwise changeCommunication is called after layoutTyp is set, and the right button stays
 * disabled until switchFehlerStart runs again.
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

public class Fehler07Fragment extends Fragment {

    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ImageView image;
    ConstraintLayout seekbarLayout;
    SeekBar seekBar;
    TextView textView;
    ImageButton btnLeft;
    ImageButton btnRight;
    TextView seekbarName;

    /**
     * Chosen count, 1 to 10, computed as progress + 1. The default of 3 matches the initial
     * progress of 2.
     */
    private int intMaximaleNachspeisezyklen = 3;
    /**
     * Step index. Steps 1 to 3 follow step 0 on devices other than Reflexomat XS. Step 4 is
     * reached only from step 0 when DEVICE_NUMBER equals Reflexomat XS.
     */
    private int layoutTyp = 0;
    private boolean showNewRSCImages = false;

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehler_behebung, container, false);

        ((MainActivity)getActivity()).switchToolbar(2);

        titel               = view.findViewById(R.id.titel);
        lösung              = view.findViewById(R.id.lösung);
        lösungBeschreibung  = view.findViewById(R.id.lösungBeschreibung);
        seekbarLayout       = view.findViewById(R.id.seekBarLayout);
        image               = view.findViewById(R.id.image);
        btnLeft             = view.findViewById(R.id.btnLeft);
        btnRight            = view.findViewById(R.id.btnRight);
        textView            = view.findViewById(R.id.textView7);
        seekbarName         = view.findViewById(R.id.seekbarName);
        seekBar             = view.findViewById(R.id.seekBar);

        // Progress 0 to 9 maps to counts 1 to 10. The label is written by hand because the change
        // listener is only attached in switchFehlerStart, so setProgress(2) triggers no callback.
        seekBar.setMax(9);
        textView.setText(String.valueOf(intMaximaleNachspeisezyklen));
        seekbarName.setText(getString(R.string.nachspeisezyklen_in_h));
        seekBar.setProgress(2);

        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) showNewRSCImages = true;

        switchFehlerStart();

        return view;
    }

    public void switchFehlerStart(){
        // Re-enables the right button, which the step-0 confirm disables, on every redraw.
        btnRight.setEnabled(true);
        titel.setText(getString(R.string.fehler_07));
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);
        btnRight.setImageResource(R.drawable.button_right);

        switch (layoutTyp){

            case 0:
                lösung.setText(getString(R.string.einstellwert_nachspeisezyklenzahl_pruefen));
                lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));
                seekbarLayout.setVisibility(View.VISIBLE);

                btnRight.setOnClickListener(v ->{
                    btnRight.setEnabled(false);
                    // Stored before changeCommunication is called, so the value is already in
                    // place when that call runs.
                    DeviceData.intMaximaleNachspeisezyklen = intMaximaleNachspeisezyklen;
                    // The next step is chosen before either path runs. Both the demo redraw and
                    // any later call of switchFehlerStart after the communication therefore show
                    // the right step for the device.
                    if(DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) layoutTyp = 1;
                    else layoutTyp = 4;
                    if(DeviceData.DEMO_VERSION) switchFehlerStart();
                    else ((MainActivity)getActivity()).changeCommunication(CommunicationScreen.ERROR_07_MAKE_UP_CYCLE, true);
                });

                btnLeft.setOnClickListener(v ->{
                    getActivity().onBackPressed();
                });

                // Registered anew each time step 0 is drawn. The seek bar and
                // intMaximaleNachspeisezyklen keep their last values when the user returns to step
                // 0.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        // Worked example: progress 6 gives 6 + 1 = 7, shown as "7".
                        intMaximaleNachspeisezyklen = i + 1;
                        textView.setText(String.valueOf(intMaximaleNachspeisezyklen));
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
                // Steps 1 to 3 use fixed images that do not depend on showNewRSCImages.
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

                btnRight.setOnClickListener(v ->{
                    layoutTyp=3;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=1;
                    switchFehlerStart();
                });
                break;
            case 3:
                lösung.setText(getString(R.string.zyklen_zaehler_zuruecksetzen));
                lösungBeschreibung.setText(getString(R.string.auto_druecken_quittiert));
                image.setImageResource(R.drawable.auto);
                // The check icon marks the final step. The reset at the top of switchFehlerStart
                // restores the arrow when the user goes back to step 2.
                btnRight.setImageResource(R.drawable.button_check);

                btnRight.setOnClickListener(v ->{
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=2;
                    switchFehlerStart();
                });
                break;

            //Only Reflexomat XS
            case 4:
                // This step's left button returns to step 0 rather than step 3, because the
                // Reflexomat XS path goes straight from step 0 to here.
                lösung.setText(getString(R.string.gegebenenfalls_von_hand_nachspeisen));
                lösungBeschreibung.setText(getString(R.string.von_hand_nachspeisen_vorgang));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_nsp);
                else                                image.setImageResource(R.drawable.reflexomatxs_nsp_x3);

                // Step 4 is also a final step, so it shows the check icon and opens a new
                // DashboardFragment on confirm.
                btnRight.setImageResource(R.drawable.button_check);

                btnRight.setOnClickListener(v ->{
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=0;
                    switchFehlerStart();
                });
                break;
        }
    }
}
