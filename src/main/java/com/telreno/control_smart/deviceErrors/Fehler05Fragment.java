/*
 * Walks the user through nine fixed troubleshooting steps for error 05. All steps share one screen
 * layout, and the field layoutTyp, from 0 to 8, selects which step is drawn. onCreateView binds
 * the views, picks one of two image sets once from the vessel type in DeviceData, then calls
 * switchFehlerStart. switchFehlerStart redraws the screen for the current step. The step buttons
 * only change layoutTyp and call switchFehlerStart again, so all navigation passes through that
 * one method. Leaving the first step goes back through the activity, and confirming the last step
 * opens a new DashboardFragment.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler05Fragment extends Fragment {

    /**
     * View references filled by onCreateView. switchFehlerStart dereferences every one of them, so
     * it must not run before onCreateView has bound them.
     */
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ImageView image;
    ImageButton btnLeft;
    ImageButton btnRight;
    ConstraintLayout seekbarLayout;

    /**
     * Current step, 0 to 8. Only the button listeners bound in switchFehlerStart change it, each
     * moving one step forward or back, so this class never produces a value outside that range. It
     * is a plain field and is not written to the saved-state Bundle.
     */
    private int layoutTyp = 0;
    /**
     * True selects the rsc_ drawables and false the reflexomatxs_ drawables. It is only ever set
     * to true, in onCreateView.
     */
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

        // Only an exact match with the RSC80 entry's value keeps the reflexomatxs_ images. Any
        // other vessel-type number selects the rsc_ images.
        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) showNewRSCImages = true;

        switchFehlerStart();

        return view;
    }

    /**
     * Redraws the screen for the step in layoutTyp and binds both buttons for that step.
     * setOnClickListener replaces the previous listener, so a handler from the step before can
     * never fire on the new one.
     */
    public void switchFehlerStart(){

        // Resets the shared widgets before the switch so nothing carries over between steps. Step
        // 8 swaps the right button to the check icon, so without this reset, going back from 8 to
        // 7 would keep showing the check icon.
        titel.setText(getString(R.string.fehler_05_reflexomat));
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);
        btnRight.setImageResource(R.drawable.button_right);

        // A value outside 0 to 8 would match no case, leaving the reset screen with no image and
        // the previous step's listeners still bound. Steps 1 to 4 set identical texts and differ
        // only in the image.
        switch (layoutTyp){
            case 0:
                lösung.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                lösungBeschreibung.setText(getString(R.string.epp_gehaeuse_abnehmen_magnetventil));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_epp_gehaeuse);
                else                                image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);

                btnRight.setOnClickListener(v->{
                    layoutTyp=1;
                    switchFehlerStart();
                });
                // The first step has no earlier step, so the left button hands the back action to
                // the activity instead of changing layoutTyp.
                btnLeft.setOnClickListener(v->((MainActivity)getActivity()).onBackPressed());
                break;
            case 1:

                lösung.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                lösungBeschreibung.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_dichtstellen_1);
                else                                image.setImageResource(R.drawable.reflexomatxs_dichtstellen_1_x3);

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

                lösung.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                lösungBeschreibung.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_dichtstellen_2);
                else                                image.setImageResource(R.drawable.reflexomatxs_dichtstellen_2_x3);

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

                lösung.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                lösungBeschreibung.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_dichtstellen_3);
                else                                image.setImageResource(R.drawable.reflexomatxs_dichtstellen_3_x3);

                btnRight.setOnClickListener(v ->{
                    layoutTyp=4;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=2;
                    switchFehlerStart();
                });
                break;

            case 4:

                lösung.setText(getString(R.string.dichtstellen_auf_dichtigkeit_pruefen));
                lösungBeschreibung.setText(getString(R.string.kontrollieren_ob_anschluesse_dicht_sind));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_dichtstellen_4);
                else                                image.setImageResource(R.drawable.reflexomatxs_dichtstellen_4_x3);

                btnRight.setOnClickListener(v ->{
                    layoutTyp=5;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=3;
                    switchFehlerStart();
                });
                break;

            case 5:
                lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                // The reset above does not touch this view, so the empty string is needed to clear
                // the description left over from step 4.
                lösungBeschreibung.setText("");

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_magnetventil_1);
                else                                image.setImageResource(R.drawable.reflexomatxs_magnetventil_1_x3);

                btnRight.setOnClickListener(v ->{
                    layoutTyp=6;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=4;
                    switchFehlerStart();
                });
                break;

            case 6:
                lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                lösungBeschreibung.setText(getString(R.string.luftseitiges_magnetventil_auf_funktion_pruefen));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_magnetventil_2);
                else                                image.setImageResource(R.drawable.reflexomatxs_magnetventil_2_x3);

                btnRight.setOnClickListener(v ->{
                    layoutTyp=7;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=5;
                    switchFehlerStart();
                });
                break;

            case 7:
                lösung.setText(getString(R.string.kompressor_auf_funktion_und_leistung_kontrollieren));
                // Cleared for the same reason as in step 5, since step 6 sets a description.
                lösungBeschreibung.setText("");

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_kompressor);
                else                                image.setImageResource(R.drawable.reflexomatxs_kompressor_x3);

                btnRight.setOnClickListener(v ->{
                    layoutTyp=8;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=6;
                    switchFehlerStart();
                });
                break;

            case 8:

                lösung.setText(getString(R.string.meldung_zuruecksetzen));
                lösungBeschreibung.setText(getString(R.string.meldung_zuruecksetzen_mit_service_taste));

                if(showNewRSCImages) image.setImageResource(R.drawable.rsc_service);
                else                                image.setImageResource(R.drawable.reflexomatxs_service_x3);

                // Only the last step shows the check icon. The reset at the top of
                // switchFehlerStart restores the arrow when the user goes back.
                btnRight.setImageResource(R.drawable.button_check);
                btnRight.setOnClickListener(v ->{
                    // Confirming the last step opens a new DashboardFragment through the
                    // activity's static instance. layoutTyp is left at 8 in this fragment.
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                });

                btnLeft.setOnClickListener(v -> {
                    layoutTyp=7;
                    switchFehlerStart();
                });
                break;
        }
    }
}
