/*
 * Leads the user through error 14 in ten fixed steps, 0 to 9, on the shared fehler_behebung
 * layout, each step with its own heading, description and picture. onCreateView binds the views
 * and renders the step in layoutTyp. switchFehlerStart resets the title, hides the slider, clears
 * the image and restores the arrow icon, then fills in the step and rebinds both buttons. Right
 * raises layoutTyp by one and left lowers it by one, each followed by a re-render. Left on step 0
 * leaves through the activity's back handling, and the check button on step 9 opens the dashboard.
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
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler14Fragment extends Fragment {
    /**
     * View references are bound in onCreateView and reused by every call to switchFehlerStart, so
     * that method must not run before them.
     */
    ImageButton btnLeft;
    ImageButton btnRight;
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ImageView image;
    ConstraintLayout seekbarLayout;



    /**
     * Index of the step shown, 0 to 9; only the button handlers change it.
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

        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue())
            showNewRSCImages=true;

        // Renders whatever step layoutTyp holds, which is 0 on a new fragment instance.
        switchFehlerStart();


        return view;
    }

    /**
     * Every case sets heading, description and image, so nothing from the previous step stays on
     * screen. The listeners set here replace those of the previous step, which keeps exactly one
     * handler per button live.
     */
    public void switchFehlerStart(){

        titel.setText(getString(R.string.fehler_14));
        // No step here shows the slider, so it stays hidden for the whole sequence.
        seekbarLayout.setVisibility(ConstraintLayout.GONE);
        image.setImageDrawable(null);
        // Restores the arrow icon after step 9 has swapped in the check icon and the user steps
        // back.
        btnRight.setImageResource(R.drawable.button_right);

        switch (layoutTyp){
            case 0:
                lösung.setText(getString(R.string.zuleitung_sperren));
                lösungBeschreibung.setText(getString(R.string.vorgang_zuleitung_sperren));
                image.setImageResource(R.drawable.zuleitung);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 1;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    // From the first step, left leaves the wizard instead of changing layoutTyp.
                    getActivity().onBackPressed();
                });

                break;

            case 1:
                // Steps 1 to 8 share this heading and differ only in description and picture, so
                // the heading stays the same while the user pages through them.
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.vorgang_schmutzfaenger_reinigen));
                image.setImageResource(R.drawable.kugelhahn_schliessen);

                // Each forward handler names the next index explicitly, so inserting a step means
                // renumbering both neighbours' handlers as well as the cases.
                btnRight.setOnClickListener(view -> {
                    layoutTyp = 2;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 0;
                    switchFehlerStart();
                });
                break;

            case 2:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.gehaeuse_abnehmen));
                image.setImageResource(R.drawable.gehaeuse_abnehmen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 3;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 1;
                    switchFehlerStart();
                });
                break;

            case 3:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.kappe_entfernen));
                image.setImageResource(R.drawable.sf_oeffnen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 4;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 2;
                    switchFehlerStart();
                });
                break;

            case 4:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.sieb_reinigen));
                image.setImageResource(R.drawable.sf_entfernen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 5;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 3;
                    switchFehlerStart();
                });
                break;

            case 5:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.dichtung_pruefen));
                image.setImageResource(R.drawable.sf_dichtung);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 6;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 4;
                    switchFehlerStart();
                });
                break;

            case 6:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.sieb_wieder_einsetzen));
                image.setImageResource(R.drawable.sf_einsetzen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 7;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 5;
                    switchFehlerStart();
                });
                break;

            case 7:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.gehaeuse_aufsetzen));
                image.setImageResource(R.drawable.gehaeuse_aufsetzen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 8;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 6;
                    switchFehlerStart();
                });
                break;

            case 8:
                lösung.setText(getString(R.string.schmutzfaenger_reinigen));
                lösungBeschreibung.setText(getString(R.string.kugelhahn_oeffnen));
                image.setImageResource(R.drawable.kugelhahn_oeffnen);

                btnRight.setOnClickListener(view -> {
                    layoutTyp = 9;
                    switchFehlerStart();
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 7;
                    switchFehlerStart();
                });
                break;

            case 9:
                lösung.setText(getString(R.string.fehler_quittieren));
                lösungBeschreibung.setText(getString(R.string.auto_druecken));
                image.setImageResource(R.drawable.auto);
                // Marks the last step; the reset at the top swaps the arrow back if the user
                // returns to step 8.
                btnRight.setImageResource(R.drawable.button_check);

                btnRight.setOnClickListener(view -> {
                    // Finishing adds a new DashboardFragment through the activity's static
                    // instance instead of going back.
                    DashboardFragment frag = new DashboardFragment();
                    MainActivity.getInstance().addFragment(frag, true, true);
                });

                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 8;
                    switchFehlerStart();
                });
                break;

        }
    }
}
