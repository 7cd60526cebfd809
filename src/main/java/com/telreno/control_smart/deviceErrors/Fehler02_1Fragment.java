/*
 * Shows a step-by-step repair guide for the fault titled by fehler_02_1 on the shared
 * fehler_behebung layout, one step at a time with a heading, a description and a picture.
 * onCreateView binds the views, decides from DeviceData which picture set to use, and calls
 * switchFehlerStart, which draws the step held in layoutTyp. Each step installs new left and right
 * button listeners that change layoutTyp to a neighbouring step and call switchFehlerStart again,
 * so the buttons walk the steps back and forth. There are two sequences: ten steps (0 to 9) when
 * the device number is not AnlagenTyp.REFLEXOMAT_XS, and three steps (0 to 2) when it is. In both,
 * the left button on step 0 defers to the activity and the right button on the last step opens the
 * dashboard.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler02_1Fragment extends Fragment {
    /**
     * View references bound in onCreateView; switchFehlerStart dereferences them all, so it must
     * not run before onCreateView has bound them.
     */
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ConstraintLayout seekbarLayout;
    ImageView image;
    ImageButton btnLeft;
    ImageButton btnRight;

    // current step of the troubleshooting guide
    private int layoutTyp = 0;

    /**
     * Chooses rsc_* pictures over reflexomatxs_*_x3 ones, but only in the REFLEXOMAT_XS branch of
     * switchFehlerStart. onCreateView can only set it to true, and nothing sets it back to false.
     */
    private boolean showNewRSCImages = false;
    /**
     * Public no-argument constructor, which the Android fragment framework needs so it can
     * recreate the fragment.
     */
    public Fehler02_1Fragment() {

    }

    /**
     * Inflates the shared layout, switches the activity toolbar with switchToolbar(2), binds the
     * views and renders the current step. The cast means the host activity must be a MainActivity,
     * or a ClassCastException is thrown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fehler_behebung, container, false);
        ((MainActivity)getActivity()).switchToolbar(2);

        titel = view.findViewById(R.id.titel);
        lösung = view.findViewById(R.id.lösung);
        lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = view.findViewById(R.id.seekBarLayout);
        image = view.findViewById(R.id.image);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);

        // Example: a vessel type equal to RSC80's value leaves the flag false, so the XS steps
        // show the reflexomatxs_*_x3 pictures; any other vessel type shows the rsc_* pictures.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        // Draws step layoutTyp, which is 0 on first display.
        switchFehlerStart();

        return view;
    }


    /**
     * Redraws the whole screen for the current layoutTyp and rewires both buttons. It serves as
     * the first render and as the handler every step calls after changing layoutTyp.
     */
    public void switchFehlerStart()
    {
        titel.setText(getString(R.string.fehler_02_1));
        // These resets run before the switch so nothing from the previous step lingers. The seek
        // bar area stays hidden, the picture is cleared, and the right button gets its arrow back,
        // which matters when stepping back from a last step that swapped in the check icon.
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);

        btnRight.setImageResource(R.drawable.button_right);

        // Any device other than REFLEXOMAT_XS gets the ten-step sequence below; REFLEXOMAT_XS gets
        // the three-step sequence in the else branch.
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
            switch (layoutTyp) {
                case 0: {
                    lösung.setText(getString(R.string.zuleitung_sperren));
                    lösungBeschreibung.setText(getString(R.string.vorgang_zuleitung_sperren));
                    image.setImageResource(R.drawable.zuleitung);

                    // setOnClickListener replaces the previous listener, so each button only ever
                    // points to the current step's neighbours. The lambdas read and write
                    // layoutTyp on this fragment instance.
                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        // The first step has no previous step, so left leaves the guide through
                        // the activity's back handling instead.
                        getActivity().onBackPressed();
                    });
                    break;
                }
                case 1: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_schmutzfaenger_reinigen));
                    image.setImageResource(R.drawable.kugelhahn_schliessen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 0;
                        switchFehlerStart();
                    });
                    break;
                }
                case 2: {
                    // Steps 1 to 9 keep the same heading string and change only the description
                    // and the picture.
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.gehaeuse_abnehmen));
                    image.setImageResource(R.drawable.gehaeuse_abnehmen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });
                    break;
                }
                case 3: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.kappe_entfernen));
                    image.setImageResource(R.drawable.sf_oeffnen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 4;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });
                    break;
                }
                case 4: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.sieb_reinigen));
                    image.setImageResource(R.drawable.sf_entfernen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 5;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });
                    break;
                }
                case 5: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.dichtung_pruefen));
                    image.setImageResource(R.drawable.sf_dichtung);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 6;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 4;
                        switchFehlerStart();
                    });
                    break;
                }
                case 6: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.sieb_wieder_einsetzen));
                    image.setImageResource(R.drawable.sf_einsetzen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 7;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 5;
                        switchFehlerStart();
                    });
                    break;
                }
                case 7: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.gehaeuse_aufsetzen));
                    image.setImageResource(R.drawable.gehaeuse_aufsetzen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 8;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 6;
                        switchFehlerStart();
                    });
                    break;
                }
                case 8: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.kugelhahn_oeffnen));
                    image.setImageResource(R.drawable.kugelhahn_oeffnen);

                    btnRight.setOnClickListener((view) -> {
                        layoutTyp = 9;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 7;
                        switchFehlerStart();
                    });
                    break;
                }
                case 9: {
                    lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                    lösungBeschreibung.setText(getString(R.string.auto_druecken));
                    image.setImageResource(R.drawable.auto);
                    // The last step swaps the arrow for a check icon; the reset at the top of
                    // switchFehlerStart restores the arrow if the user steps back.
                    btnRight.setImageResource(R.drawable.button_check);

                    // Finishing opens a new DashboardFragment through the MainActivity singleton
                    // instead of going back; layoutTyp stays at 9 in this instance.
                    btnRight.setOnClickListener((view) -> {
                        Fragment fragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(fragment, true, true);
                    });
                    btnLeft.setOnClickListener((view) -> {
                        layoutTyp = 8;
                        switchFehlerStart();
                    });
                    break;
                }
            }
        }
        else {
            switch (layoutTyp)
            {
                case 0:
                {
                    lösung.setText(getString(R.string.nachspeiseeinheit_kontrollieren));
                    lösungBeschreibung.setText(getString(R.string.untersuchen_sie_die_funktionsfaehigkeit_des_nachspeiseventils));
                    // Each XS step picks between an rsc_* and a reflexomatxs_*_x3 drawable,
                    // according to the flag fixed in onCreateView.
                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_nsp_check);
                    }
                    else {
                        image.setImageResource(R.drawable.reflexomatxs_nsp_check_x3);
                    }

                    btnRight.setOnClickListener((view) ->{
                        layoutTyp = 1;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) ->{
                        getActivity().onBackPressed();
                    });
                    break;
                }
                case 1:
                {
                    lösung.setText(getString(R.string.gegebenenfalls_von_hand_nachspeisen));
                    lösungBeschreibung.setText(getString(R.string.gegebenenfalls_von_hand_nachspeisen_vorgang));
                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_nsp);
                    }
                    else {
                        image.setImageResource(R.drawable.reflexomatxs_nsp_x3);
                    }

                    btnRight.setOnClickListener((view) ->{
                        layoutTyp = 2;
                        switchFehlerStart();
                    });
                    btnLeft.setOnClickListener((view) ->{
                        layoutTyp = 0;
                        switchFehlerStart();
                    });
                    break;
                }
                case 2:
                {
                    lösung.setText(getString(R.string.wasserstand_kontrollieren));
                    lösungBeschreibung.setText(getString(R.string.wasserstand_kontrollieren_vorgang));

                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_niveau);
                    }
                    else {
                        image.setImageResource(R.drawable.reflexomatxs_niveau_x3);
                    }
                    // Step 2 is the last step of the XS sequence, so the right button becomes the
                    // check button that opens the dashboard.
                    btnRight.setImageResource(R.drawable.button_check);
                    btnRight.setOnClickListener((view) ->{
                        Fragment fragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(fragment,true,true);
                    });
                    btnLeft.setOnClickListener((view) ->{
                        layoutTyp = 1;
                        switchFehlerStart();
                    });
                    break;
                }
            }
        }
    }
}
