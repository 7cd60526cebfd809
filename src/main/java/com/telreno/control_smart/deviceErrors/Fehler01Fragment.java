/*
 * Walks the user through troubleshooting error 01 as a sequence of pages shown in one layout, with
 * left and right buttons moving between them. The current page lives in layoutTyp.
 * switchFehlerStart resets the shared widgets, draws the page for that value, and installs new
 * click listeners that change layoutTyp and call it again. DeviceData.DEVICE_NUMBER picks the
 * sequence: REFLEXOMAT_XS gets six image pages, and every other type gets three pages, the first
 * of which lets the user set a minimum operating pressure with a slider and stores it in
 * DeviceData.floatP0.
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
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Step-by-step troubleshooting screen for error 01.
 */
public class Fehler01Fragment extends Fragment {
    TextView tvTitle;
    TextView tvSolution;
    TextView tvSolutionDescription;
    ImageView image;
    ImageButton btnLeft;
    ImageButton btnRight;
    SeekBar seekBar;
    TextView textView;
    ConstraintLayout seekbarLayout;
    ConstraintLayout werkkundendienstLayout;
    /**
     * Read once when the fragment object is constructed, so a later change to the safety valve
     * pressure in DeviceData does not move this instance's slider range.
     */
    float p_SV = DeviceData.floatSafetyValveActuatingPressure;
    /**
     * Upper limit in tenths of a bar, 1.0 bar below p_SV, so 3.5 gives 35 - 10 = 25 (2.5 bar).
     */
    int max = (int) (p_SV * 10) - 10;
    /**
     * Selected minimum operating pressure in tenths of a bar. It starts at 10 (1.0 bar) to match
     * the slider's initial progress of 5 plus the offset of 5.
     */
    private int intMinimumOperatingPressure = 10;
    /**
     * Index of the page drawn by switchFehlerStart: 0 to 5 for REFLEXOMAT_XS and 0 to 2 otherwise.
     * Each new fragment instance starts at page 0.
     */
    private int layoutTyp = 0;
    /**
     * Chooses between the rsc_ and reflexomatxs_ image sets on the REFLEXOMAT_XS pages; it is set
     * once in onCreateView.
     */
    private boolean showNewRSCImages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fehler_behebung, container, false);
        ((MainActivity) getActivity()).switchToolbar(2);

        tvTitle = v.findViewById(R.id.titel);
        tvSolution = v.findViewById(R.id.lösung);
        tvSolutionDescription = v.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = v.findViewById(R.id.seekBarLayout);
        image = v.findViewById(R.id.image);
        btnLeft = v.findViewById(R.id.btnLeft);
        btnRight = v.findViewById(R.id.btnRight);
        textView = v.findViewById(R.id.textView7);
        seekBar = v.findViewById(R.id.seekBar);
        // Progress runs from 0 to max - 5 and is shifted by 5 in the listener, so the selectable
        // range is 5 to max tenths, which is 0.5 bar up to 1.0 bar below p_SV. With p_SV = 3.5,
        // max is 25, setMax gets 20, and full progress gives 25, or 2.5 bar.
        seekBar.setMax(max - 5);
        // Set before any change listener exists, so onProgressChanged does not run for it. That is
        // why the label below and intMinimumOperatingPressure are initialised by hand to the same
        // 1.0 bar.
        seekBar.setProgress(5);
        textView.setText("1.0" + " bar");
        werkkundendienstLayout = v.findViewById(R.id.werkkundendienstLayout);

        // Any vessel type other than RSC80 switches to the rsc_ images; only RSC80 keeps the
        // reflexomatxs_ images.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        // Draws the page for the current layoutTyp. It uses every widget found above, so they must
        // be assigned before this call.
        switchFehlerStart();

        return v;
    }

    /**
     * Renders page layoutTyp and rebinds both buttons. Each listener sets the next or previous
     * index and calls this method again, so navigation is a chain of redraws within one fragment.
     * Because every call first resets the shared widgets below, a page draws the same no matter
     * which page came before it.
     */
    public void switchFehlerStart() {
        // Re-enables the right button, which the pressure page disables after a press.
        btnRight.setEnabled(true);
        // The slider is visible only on page 0 of the non-REFLEXOMAT_XS sequence, which turns it
        // back on.
        seekbarLayout.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.fehler_01));
        // Cleared so that pages setting no image, such as the pressure page, don't keep the
        // previous page's picture.
        image.setImageDrawable(null);
        // Restores the arrow icon, since the last page of each sequence swaps in a check icon.
        btnRight.setImageResource(R.drawable.button_right);

        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS)  // Reflexomat XS
        {
            // Pages 0 to 5: two compressor pages, then four seal-point pages that differ only in
            // their image.
            switch (layoutTyp) {
                case 0:
                    tvSolution.setText(getString(R.string.kompressor_auf_funktion_und_leistung_kontrollieren));
                    tvSolutionDescription.setText(getString(R.string.epp_gehaeuse_abnehmen_kompressor));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_epp_gehaeuse);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);
                    }
                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });

                    // On the first page, the left button leaves the screen through the activity's
                    // back handling instead of changing the page.
                    btnLeft.setOnClickListener(v -> {
                        getActivity().onBackPressed();
                    });
                    break;

                case 1:
                    tvSolution.setText(getString(R.string.kompressor_auf_funktion_und_leistung_kontrollieren));
                    tvSolutionDescription.setText("");

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_kompressor);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_kompressor_x3);
                    }
                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 0;
                        switchFehlerStart();
                    });

                    break;
                case 2:
                    tvSolution.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                    tvSolutionDescription.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_dichtstellen_1);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_dichtstellen_1_x3);
                    }

                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });

                    break;
                case 3:

                    tvSolution.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                    tvSolutionDescription.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_dichtstellen_2);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_dichtstellen_2_x3);
                    }

                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 4;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });

                    break;
                case 4:

                    tvSolution.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                    tvSolutionDescription.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_dichtstellen_3);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_dichtstellen_3_x3);
                    }

                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 5;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });

                    break;
                case 5:
                    tvSolution.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                    tvSolutionDescription.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_dichtstellen_4);
                    } else {
                        image.setImageResource(R.drawable.reflexomatxs_dichtstellen_4_x3);
                    }

                    // The last page turns the right button into a check that opens a new
                    // DashboardFragment instead of advancing.
                    btnRight.setImageResource(R.drawable.button_check);
                    btnRight.setOnClickListener(v -> {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 4;
                        switchFehlerStart();
                    });

                    break;
            }
        } else   //for all other devices
        {
            // Pages 0 to 2: set-value check with the pressure slider, pump check, then expansion
            // vessel check.
            switch (layoutTyp) {
                case 0:
                    tvSolution.setText(getString(R.string.einstellwert_pruefen));
                    tvSolutionDescription.setText(getString(R.string.vorgang_einstellwert_pruefen));
                    // Only this page shows the slider; the reset at the top of the method hides it
                    // again for the others.
                    seekbarLayout.setVisibility(View.VISIBLE);

                    btnRight.setOnClickListener(v -> {
                        // Disabled so that repeated presses cannot store the value or start
                        // communication twice; the next call to switchFehlerStart enables it
                        // again.
                        btnRight.setEnabled(false);

                        // Stores the value in bar, e.g. 1.5 for 15 tenths.
                        DeviceData.floatP0 = intMinimumOperatingPressure / 10f;

                        // In demo mode no device is contacted, so the next page is drawn directly.
                        if (DeviceData.DEMO_VERSION) {
                            layoutTyp = 1;
                            switchFehlerStart();

                        } else {
                            // Only layoutTyp is advanced in this branch and the page is not
                            // redrawn. The screen stays on page 0 with the right button disabled
                            // until switchFehlerStart runs again, which will then show page 1.
                            layoutTyp = 1;
                            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.FEHLER_01_MINDESTBETRIEBSDRUCK, true);

                        }
                    });
                    btnLeft.setOnClickListener(v -> {
                        getActivity().onBackPressed();
                    });

                    // A new listener replaces the previous one each time page 0 is drawn, keeping
                    // intMinimumOperatingPressure and the label in step with the slider.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Adds back the offset of 5 removed in setMax; for example, progress
                            // 10 gives 15 tenths.
                            intMinimumOperatingPressure = progress + 5;
                            // Casting before dividing keeps the fraction, so the label shows one
                            // decimal place, such as 0.5 bar at the lowest position.
                            float bar = (float) intMinimumOperatingPressure / 10;
                            textView.setText(String.valueOf(bar) + " bar");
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
                    tvSolution.setText(getString(R.string.pumpe_pruefen_und_wechseln));
                    tvSolutionDescription.setText(getString(R.string.vorgang_einstellwert_pruefen));
                    image.setImageResource(R.drawable.pumpe);

                    btnRight.setOnClickListener(v -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 0;
                        switchFehlerStart();
                    });

                    break;
                case 2:
                    tvSolution.setText(getString(R.string.druckausdehnungsgefaeß_des_systems_pruefen));
                    tvSolutionDescription.setText(getString(R.string.vorgang_druckausdehnungs_pruefen));
                    image.setImageResource(R.drawable.mag);

                    btnRight.setImageResource(R.drawable.button_check);
                    // Ends the sequence by adding a fresh DashboardFragment, with the same flags
                    // the last REFLEXOMAT_XS page uses.
                    btnRight.setOnClickListener(v -> {

                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });

                    btnLeft.setOnClickListener(v -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });

                    break;
            }

        }
    }
}
