/*
 * Shows a six-step repair guide (steps 0 to 5) for the fault titled by fehler_03 on the shared
 * fehler_behebung layout. onCreateView binds the views, fixes which picture set to use from the
 * vessel type in DeviceData, and renders step layoutTyp through switchFehlerStart. Each step's
 * buttons set layoutTyp to the neighbouring step and call switchFehlerStart again. The left button
 * on step 0 defers to the activity's back handling, and the right button on step 5 opens the
 * dashboard. Steps 0 to 4 pick each picture from two drawable sets; step 5 uses one fixed picture.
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

public class Fehler03Fragment extends Fragment {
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
     * True when the vessel type differs from RSC80; then steps 0 to 4 use the rsc_* pictures,
     * otherwise the reflexomatxs_*_x3 ones. onCreateView can only set it to true.
     */
    private boolean showNewRSCImages = false;

    /**
     * Public no-argument constructor, which the Android fragment framework needs so it can
     * recreate the fragment.
     */
    public Fehler03Fragment() {

    }

    /**
     * Must run before switchFehlerStart, since that method uses the views bound here and the flag
     * computed here. The cast requires the host activity to be a MainActivity.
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

        // Example: an RSC80 vessel keeps the flag false and gets reflexomatxs_epp_gehaeuse_x3 on
        // step 0; any other vessel type gets rsc_epp_gehaeuse.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        switchFehlerStart();

        return view;
    }


    public void switchFehlerStart()
    {
        titel.setText(getString(R.string.fehler_03));
        seekbarLayout.setVisibility(View.GONE);
        // Clearing the picture and restoring the arrow icon before the switch keeps state from the
        // previous step, such as the check icon of step 5, from carrying over.
        image.setImageDrawable(null);

        btnRight.setImageResource(R.drawable.button_right);

        switch (layoutTyp)
        {
            case 0:
            {
                lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                lösungBeschreibung.setText(getString(R.string.epp_gehaeuse_abnehmen_magnetventil));
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_epp_gehaeuse);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);
                }
                // setOnClickListener replaces the previous listener, so the buttons always point
                // to the neighbours of the step just drawn.
                btnRight.setOnClickListener((view) -> {
                    layoutTyp = 1;
                    switchFehlerStart();
                });
                btnLeft.setOnClickListener((view) -> {
                    getActivity().onBackPressed();
                });
                break;
            }
            case 1:
            {
                lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                // Step 1 has no description, so the text is set to empty here; otherwise the
                // description of step 0 or 2 would stay visible, because the reset above does not
                // clear it.
                lösungBeschreibung.setText("");
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_magnetventil_1);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_magnetventil_1_x3);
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
                lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                lösungBeschreibung.setText(getString(R.string.luftseitiges_magnetventil_auf_funktion_pruefen));
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_magnetventil_2);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_magnetventil_2_x3);
                }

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
            case 3:
            {
                lösung.setText(getString(R.string.nachspeiseventil_auf_funktion_pruefen));
                lösungBeschreibung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_nsp_check);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_nsp_check_x3);
                }

                btnRight.setOnClickListener((view) ->{
                    layoutTyp = 4;
                    switchFehlerStart();
                });
                btnLeft.setOnClickListener((view) ->{
                    layoutTyp = 2;
                    switchFehlerStart();
                });
                break;
            }
            case 4:
            {
                lösung.setText(getString(R.string.wasser_aus_gefaess_ablassen));
                lösungBeschreibung.setText(getString(R.string.wasser_aus_gefaess_ablassen_vorgang));
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_wasser_ablassen);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_wasser_ablassen_x3);
                }


                btnRight.setOnClickListener((view) ->{
                    layoutTyp = 5;
                    switchFehlerStart();
                });
                btnLeft.setOnClickListener((view) ->{
                    layoutTyp = 3;
                    switchFehlerStart();
                });
                break;
            }
            case 5:
            {
                lösung.setText(getString(R.string.waermetauscher_auf_leckagen_ueberpruefen));
                lösungBeschreibung.setText(getString(R.string.waermetauscher_auf_leckagen_ueberpruefen_vorgang));
                // Step 5 uses the same picture for every vessel type.
                image.setImageResource(R.drawable.leckage_wt_x3);
                btnRight.setImageResource(R.drawable.button_check);

                // Finishing opens a new DashboardFragment through the MainActivity singleton;
                // layoutTyp stays at 5 in this instance.
                btnRight.setOnClickListener((view) -> {
                    Fragment fragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(fragment,true,true);
                });
                btnLeft.setOnClickListener((view) -> {
                    layoutTyp = 4;
                    switchFehlerStart();
                });
                break;
            }
        }
    }
}
