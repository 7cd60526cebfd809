/*
 * Guides the user through error 11 in two steps on the shared fehler_behebung layout: set a
 * make-up volume with a slider, then a leak-check step that ends on the dashboard. onCreateView
 * binds the views, sets the slider's start position and label, then renders the step in layoutTyp
 * through switchFehlerStart. The first step's right button stores the chosen volume in
 * DeviceData.intMaximaleNachspeisemengeSOLL. In demo mode it then moves on directly; otherwise it
 * hands over to the activity's communication screen. Each render rebinds both arrow buttons, so
 * the live click handlers match the step shown.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler11Fragment extends Fragment {

    ImageButton btnLeft;
    ImageButton btnRight;
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ImageView image;
    ConstraintLayout seekbarLayout;
    SeekBar seekBar;
    TextView textView;
    TextView seekBarName;
    ConstraintLayout werkkundendienstLayout;

    /**
     * Volume at slider progress 0; each further step adds 50 L.
     */
    int min = 50;
    /**
     * Current slider value in litres; 100 matches the start progress of 1.
     */
    private int intMaximaleNachspeisemenge = 100;

    /*
        Keeps track of which layout is currently shown
     */
    private int layoutTyp = 0;

    private boolean showNewRSCImages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehler_behebung, container, false);

        ((MainActivity) getActivity()).switchToolbar(2);


        titel = view.findViewById(R.id.titel);
        lösung = view.findViewById(R.id.lösung);
        lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = view.findViewById(R.id.seekBarLayout);
        image = view.findViewById(R.id.image);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        textView = view.findViewById(R.id.textView7);
        seekBarName = view.findViewById(R.id.seekbarName);
        seekBar = view.findViewById(R.id.seekBar);

        // Progress 0 to 9 maps to 50 to 500 L in 50 L steps.
        seekBar.setMax(9);
        seekBar.setProgress(1);	//100L

        // Set by hand because the slider listener is only attached in switchFehlerStart, after
        // this setProgress call.
        textView.setText(intMaximaleNachspeisemenge +" L");

        werkkundendienstLayout = view.findViewById(R.id.werkkundendienstLayout);

        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue())
            showNewRSCImages=true;

        switchFehlerStart();

        return view;
    }

    /**
     * Re-enables the right button first, because step 0 disables it on tap until the next render.
     * The slider position is set only in onCreateView, so a volume chosen earlier is kept when the
     * user steps back from step 1.
     */
    public void switchFehlerStart(){

        btnRight.setEnabled(true);

        seekbarLayout.setVisibility(ConstraintLayout.GONE);
        titel.setText(getString(R.string.fehler_11));
        image.setImageDrawable(null);
        btnRight.setImageResource(R.drawable.button_right);

        switch (layoutTyp){
            case 0:
                lösung.setText(getString(R.string.nachspeisemenge_einstellen));
                lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));
                seekBarName.setText(R.string.nachspeisemenge);

                seekbarLayout.setVisibility(ConstraintLayout.VISIBLE);

                btnRight.setOnClickListener(view -> {
                    // Disabled at once so that further taps are ignored until switchFehlerStart
                    // runs again and re-enables it.
                    btnRight.setEnabled(false);
                    DeviceData.intMaximaleNachspeisemengeSOLL = intMaximaleNachspeisemenge;
                    // Set before the branch, so whichever path renders next shows step 1.
                    layoutTyp = 1;
                    // In demo mode the wizard moves on locally. Otherwise the activity's
                    // ERROR_11_MAKE_UP_VOLUME communication screen takes over, and this fragment's
                    // view changes only when switchFehlerStart is called again.
                    if(DeviceData.DEMO_VERSION)
                        switchFehlerStart();
                    else
                        ((MainActivity)getActivity()).changeCommunication(CommunicationScreen.ERROR_11_MAKE_UP_VOLUME,true);
                });

                btnLeft.setOnClickListener(view -> {
                    getActivity().onBackPressed();
                });

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Example: progress 3 gives 50 + 150 = 200 L.
                        intMaximaleNachspeisemenge = min + (progress * 50);
                        textView.setText(intMaximaleNachspeisemenge+" L");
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
                // Marks the last step; stepping back to 0 puts the arrow back through the reset at
                // the top.
                btnRight.setImageResource(R.drawable.button_check);

                btnRight.setOnClickListener(view -> {
                    // Finishing adds a new DashboardFragment through the activity's static
                    // instance instead of going back.
                    DashboardFragment frag = new DashboardFragment();
                    MainActivity.getInstance().addFragment(frag, true, true);
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 0;
                    switchFehlerStart();
                });
                break;
        }

    }
}
