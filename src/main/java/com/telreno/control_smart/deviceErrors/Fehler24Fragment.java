/*
 * Guides the user through replacing the cartridge for error 24 inside one fragment, redrawing the
 * same views for three steps. layoutTyp selects the step, and switchFehlerStart resets the shared
 * views before filling them and rebinding both arrow buttons for that step. In step 0, the top or
 * bottom choice held in fillsoft picks step 1 or step 2. Step 1 confirms straight to the
 * dashboard, while step 2 confirms either to the dashboard in demo mode or by handing over to the
 * activity's communication screen. The left button returns one step, and from step 0 it leaves the
 * screen.
 */
package com.telreno.control_smart.deviceErrors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler24Fragment extends Fragment {
    TextView titel, lösung, lösungBeschreibung, tvFillsoft, tvFillsoftZero;
    ConstraintLayout seekbarLayout;
    ImageView image;
    ImageButton btnLeft, btnRight;
    LinearLayout wasseraufbereitungAuswahl, btnBottom, btnTop;
    /**
     * Starts true, so the top row is highlighted on first display, and step 0 leads to step 1
     * unless the bottom row is tapped.
     */
    boolean fillsoft = true;

    /**
     * Kept only in this instance, so a newly created fragment starts again at step 0.
     */
    private int layoutTyp = 0; // 0 = Patrone austauschen, 1 = Patrone austauschen Fillsoft, 2 = Patrone austauschen Fillsoft Zero
    private boolean showNewRSCImages = false;

    @Override
    public View onCreateView(LayoutInflater inflate, final ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflate.inflate(R.layout.fehler_behebung, parent, false);
        ((MainActivity) getActivity()).switchToolbar(2);


        titel = layout.findViewById(R.id.titel);
        lösung = layout.findViewById(R.id.lösung);
        lösungBeschreibung = layout.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = layout.findViewById(R.id.seekBarLayout);
        image = layout.findViewById(R.id.image);
        btnLeft = layout.findViewById(R.id.btnLeft);
        btnRight = layout.findViewById(R.id.btnRight);
        wasseraufbereitungAuswahl = layout.findViewById(R.id.wasseraufbereitungAuswahl);
        btnBottom = layout.findViewById(R.id.btnBottom);
        btnTop = layout.findViewById(R.id.btnTop);
        tvFillsoft = layout.findViewById(R.id.fillsoft);
        tvFillsoftZero = layout.findViewById(R.id.fillsoftZero);

        // Both option rows only change fillsoft and the highlight; nothing advances until the
        // right arrow is pressed in step 0.
        btnTop.setOnClickListener(view -> {
            fillsoft = true;

            customButtonCustomize();
        });

        btnBottom.setOnClickListener(view -> {
            fillsoft = false;
            customButtonCustomize();
        });


        // Applies the highlight for the default fillsoft value before the first step is drawn.
        customButtonCustomize();

        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }


        // Draws the step held in layoutTyp, which is 0 on a fresh fragment.
        switchFehlerStart();

        return layout;
    }

    /**
     * Gives the selected row the bordered background and the other row the plain one; for example,
     * fillsoft false gives btnBottom border_bottom and btnTop border_not_top.
     */
    public void customButtonCustomize() {
        if (fillsoft) {
            btnTop.setBackgroundResource(R.drawable.border_top);
            btnBottom.setBackgroundResource(R.drawable.border_not_bottom);
        } else {
            btnBottom.setBackgroundResource(R.drawable.border_bottom);
            btnTop.setBackgroundResource(R.drawable.border_not_top);
        }
    }

    /**
     * Rebuilds the screen for the current layoutTyp. The common resets come first because all
     * steps share the same views: returning from step 2 to step 0 clears the cartridge image and
     * re-enables the right button that step 2 disables on tap. Each call replaces the click
     * listeners of both arrows, since a view keeps only its last OnClickListener, so the buttons
     * act for the step on screen.
     */
    public void switchFehlerStart() {
        titel.setText(getString(R.string.fehler_24));
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);
        wasseraufbereitungAuswahl.setVisibility(View.GONE);
        btnRight.setImageResource(R.drawable.button_right);
        btnRight.setEnabled(true);
        switch (layoutTyp) {
            case 0: //Patrone austauschen
                lösung.setText(getString(R.string.patrone_austauschen));
                lösungBeschreibung.setText(getString(R.string.vorgang_patrone_austauschen));
                tvFillsoft.setText(getString(R.string.enthaertung));
                tvFillsoftZero.setText(getString(R.string.entsalzung));

                // Only step 0 shows the option rows; the reset above hides them again for steps 1
                // and 2.
                wasseraufbereitungAuswahl.setVisibility(View.VISIBLE);

                // The choice is stored twice: layoutTyp decides the next step, and
                // DeviceData.intWaterTreatmentModule receives 1 for fillsoft or 3 otherwise; the
                // Fillsoft Zero step sends it to the device (screen 23).
                btnRight.setOnClickListener(view -> {
                    if (fillsoft) {
                        layoutTyp = 1;
                        DeviceData.intWaterTreatmentModule = 1;
                        switchFehlerStart();
                    } else {
                        layoutTyp = 2;
                        DeviceData.intWaterTreatmentModule = 3;
                        switchFehlerStart();
                    }
                });
                // From the first step, back leaves this screen through the activity.
                btnLeft.setOnClickListener(view -> {
                    getActivity().onBackPressed();
                });
                break;
            case 1: //Patrone Austauschen Fillsoft eingesetzt
                lösung.setText(getString(R.string.patrone_tauschen_fillsoft));
                lösungBeschreibung.setText(getString(R.string.patrone_tauschen_fillsoft_vorgang));
                image.setImageResource(R.drawable.reflexomatxs_fillsoft_x3);
                // The check icon marks the final step; the reset at the top of this method
                // restores the arrow icon when returning to step 0.
                btnRight.setImageResource(R.drawable.button_check);
                // Step 1 ends at a new dashboard without any exchange with the device.
                btnRight.setOnClickListener(view -> {
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                });
                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 0;
                    switchFehlerStart();
                });
                break;
            case 2: // Patrone Austauschen Fillsoft Zero eingesetzt
                lösung.setText(getString(R.string.patrone_tauschen_fillsoft_zero));
                lösungBeschreibung.setText(getString(R.string.patrone_tauschen_fillsoft_zero_vorgang));
                image.setImageResource(R.drawable.reflexomatxs_fillsoft_zero_x3);

                btnRight.setImageResource(R.drawable.button_check);
                btnRight.setOnClickListener(view -> {
                    // Disabled first so repeated taps cannot start the handover twice; only a
                    // later switchFehlerStart call enables it again.
                    btnRight.setEnabled(false);
                    // In demo mode no device is contacted, and the flow ends at the dashboard as
                    // in step 1.
                    if (DeviceData.DEMO_VERSION) {
                        goToDashboard();
                    } else {
                        ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.FEHLER_24_ENTHAERTUNG_ENTSALZUNG, true);
                    }
                });
                // Returning to step 0 keeps fillsoft and DeviceData.intWaterTreatmentModule as
                // they were set, so the previous choice stays highlighted.
                btnLeft.setOnClickListener(view -> {
                    layoutTyp = 0;
                    switchFehlerStart();
                });
        }
    }

    /**
     * Opens a fresh DashboardFragment through the activity instance with the same arguments step 1
     * uses; the demo path of step 2 calls it.
     */
    public void goToDashboard() {
        DashboardFragment fragment = new DashboardFragment();
        MainActivity.getInstance().addFragment(fragment, true, true);
    }
}
