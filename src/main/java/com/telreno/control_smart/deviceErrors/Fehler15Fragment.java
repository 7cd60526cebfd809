/*
 * Shows a step-by-step troubleshooting screen for the error titled by R.string.fehler_15, using
 * the shared fehler_behebung layout. onCreateView binds the views, picks the image set from the
 * vessel type, then calls switchFehlerStart, which redraws the screen for the current layoutTyp.
 * Each step wires the two buttons in one of three ways: change layoutTyp and call
 * switchFehlerStart again, hand off to the activity's back handling, or, on the last step, open a
 * new DashboardFragment. Devices other than REFLEXOMAT_XS go through three steps, while
 * REFLEXOMAT_XS gets a single step.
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

public class Fehler15Fragment extends Fragment {
    //Widgets
    ConstraintLayout seekbarLayout;
    TextView titel, lösung, lösungBeschreibung;
    ImageView image;
    ImageButton btnLeft, btnRight;

    /**
     * Index of the current step, starting at 0. Only the button handlers change it. Because it is
     * an instance field, a view rebuilt for the same fragment instance reopens at the step last
     * shown.
     */
    private int layoutTyp = 0;
    /**
     * Becomes true when the vessel type is anything other than RSC80. The REFLEXOMAT_XS step then
     * shows rsc_nsp_check instead of reflexomatxs_nsp_check_x3.
     */
    private boolean showNewRSCImages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance){
        View fragmentLayout = inflater.inflate(R.layout.fehler_behebung, container,false);
        ((MainActivity) getActivity()).switchToolbar(2);

        titel = fragmentLayout.findViewById(R.id.titel);
        lösung = fragmentLayout.findViewById(R.id.lösung);
        lösungBeschreibung = fragmentLayout.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = fragmentLayout.findViewById(R.id.seekBarLayout);
        image = fragmentLayout.findViewById(R.id.image);
        btnLeft = fragmentLayout.findViewById(R.id.btnLeft);
        btnRight = fragmentLayout.findViewById(R.id.btnRight);

        // Set before switchFehlerStart runs, because that method reads the flag when choosing the
        // image.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        //Layout starten
        switchFehlerStart();

        return fragmentLayout;
    }

    /**
     * Rebuilds the whole screen for layoutTyp. The common reset comes first so nothing from the
     * previous step carries over, such as its image or the check icon on the right button. Each
     * step then replaces both click listeners, because a View holds only one listener and the
     * previous step's handler would otherwise stay active.
     */
    public void switchFehlerStart(){
        titel.setText(getString(R.string.fehler_15));

        //Widgets
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);

        //Buttons
        btnRight.setImageResource(R.drawable.button_right);

        // On non-XS devices, right moves from step 0 to 1 to 2 and left moves back one step. Left
        // on step 0 leaves the screen, and right on step 2 opens the dashboard.
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
                switch (layoutTyp){
                    case 0:
                        lösung.setText(getString(R.string.motorkugelhahn_der_nachspeisung_pruefen));
                        lösungBeschreibung.setText(getString(R.string.vorgang_motorkugelhahn_der_nachspeisung_pruefen));
                        image.setImageResource(R.drawable.motorkugelhahn);

                        btnRight.setOnClickListener(v -> {
                            layoutTyp = 1;
                            switchFehlerStart();
                        });
                        btnLeft.setOnClickListener(v -> ((MainActivity) getActivity()).onBackPressed());
                        break;
                    case 1:
                        lösung.setText(getString(R.string.kaltwasserzaehler_pruefen));
                        lösungBeschreibung.setText(getString(R.string.vorgang_kaltwasserzaehler_pruefen));
                        image.setImageResource(R.drawable.kaltwasserzaehler);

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
                        lösung.setText(getString(R.string.fehler_quittieren));
                        lösungBeschreibung.setText(getString(R.string.auto_druecken_zurueckgesetzt));
                        image.setImageResource(R.drawable.auto);
                        // The last step swaps the arrow for a check icon. If the user goes back to
                        // step 1, the reset at the top of this method restores the arrow.
                        btnRight.setImageResource(R.drawable.button_check);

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
        } else if (layoutTyp == 0){
                    lösung.setText(getString(R.string.nachspeiseventil_auf_funktion_pruefen));
                    lösungBeschreibung.setText(getString(R.string.system_auf_leckagen_überprüfen_wasserseitig));
                    // The vessel-type flag decides which of the two images this single step shows.
                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_nsp_check);
                    }
                    else {
                        image.setImageResource(R.drawable.reflexomatxs_nsp_check_x3);
                    }
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(v -> {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });
                    btnLeft.setOnClickListener(v -> ((MainActivity) getActivity()).onBackPressed());
        }
    }
}
