/*
 * Shows the fix for the error titled by R.string.fehler_19 as a single screen in the shared
 * fehler_behebung layout. onCreateView binds the views, sets the image-set flag from the vessel
 * type, and calls switchFehlerStart, which resets the common widgets and fills in the one step.
 * Both device branches show the same texts. The check button opens a new DashboardFragment and the
 * left button hands off to the activity's back handling. The branches differ only in the image
 * shown.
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

public class Fehler19Fragment extends Fragment {
    ConstraintLayout seekbarLayout;
    TextView titel, lösung, lösungBeschreibung;
    ImageView image;
    ImageButton btnLeft, btnRight;

    /**
     * Always 0 here, because no code in this class assigns it another value. Both branches only
     * draw when it is 0.
     */
    private int layoutTyp = 0;
    /**
     * True for any vessel type other than RSC80. Only the REFLEXOMAT_XS branch reads it.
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

        // Evaluated before switchFehlerStart so the XS branch sees the final flag when it picks
        // its image.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        //Layout starten
        switchFehlerStart();

        return fragmentLayout;
    }

    public void switchFehlerStart(){
        titel.setText(getString(R.string.fehler_19));

        //Widgets
        seekbarLayout.setVisibility(View.GONE);
        // Shared reset: the seek bar row stays hidden and any earlier image is removed before a
        // branch sets its own.
        image.setImageDrawable(null);

        //Buttons
        btnRight.setImageResource(R.drawable.button_right);

        // Non-XS devices always show the auto drawable. REFLEXOMAT_XS devices show rsc_auto when
        // the vessel type is not RSC80, and reflexomatxs_auto_x3 otherwise.
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
                if (layoutTyp == 0){
                    lösung.setText(getString(R.string.steuerung_auf_automatikbetrieb_stellen));
                    lösungBeschreibung.setText(getString(R.string.auto_druecken));
                    image.setImageResource(R.drawable.auto);
                    // The check icon marks this as the final step. The right button leaves the
                    // troubleshooting flow instead of advancing.
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(v -> {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });
                    // Back is delegated to the activity, so leaving this screen follows whatever
                    // the activity's back handling does.
                    btnLeft.setOnClickListener(v -> getActivity().onBackPressed());
                }
        } else if (layoutTyp == 0){
                    lösung.setText(getString(R.string.steuerung_auf_automatikbetrieb_stellen));
                    lösungBeschreibung.setText(getString(R.string.auto_druecken));
                    if (showNewRSCImages) {
                        image.setImageResource(R.drawable.rsc_auto);
                    }
                    else {
                        image.setImageResource(R.drawable.reflexomatxs_auto_x3);
                    }
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(v -> {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });
                    btnLeft.setOnClickListener(v -> getActivity().onBackPressed());

        }
    }
}
