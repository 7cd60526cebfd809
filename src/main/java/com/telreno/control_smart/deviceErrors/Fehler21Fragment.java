/*
 * Guides the user through the error titled by R.string.fehler_21 in two steps on the shared
 * fehler_behebung layout, the same for every device type. onCreateView binds the views, including
 * a contact block, sets the image-set flag from the vessel type, then calls switchFehlerStart.
 * Step 0 fills the contact block from string resources, shows it, and moves on with the right
 * arrow. Step 1 shows an image chosen by the flag and a check button that opens a new
 * DashboardFragment, and its left button returns to step 0.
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

public class Fehler21Fragment extends Fragment {
    /**
     * werkkundendienstLayout holds the contact rows and is visible only while step 0 is drawn.
     */
    ConstraintLayout seekbarLayout, werkkundendienstLayout;
    TextView titel, lösung, lösungBeschreibung, tvWerkkundendienst, tvTelefonnummer1, tvTelefonnummer2, tvMail;
    ImageView image;
    ImageButton btnLeft, btnRight;

    /**
     * Step index, 0 or 1. The button handlers are the only code that changes it.
     */
    private int layoutTyp = 0;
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
        werkkundendienstLayout = fragmentLayout.findViewById(R.id.werkkundendienstLayout);
        tvWerkkundendienst = fragmentLayout.findViewById(R.id.tvWerkkundendienst);
        tvTelefonnummer1 = fragmentLayout.findViewById(R.id.tvTelefonnummer1);
        tvTelefonnummer2 = fragmentLayout.findViewById(R.id.tvTelefonnummer2);
        tvMail = fragmentLayout.findViewById(R.id.tvMail);

        // Decided once per created view, before the first draw that may read it.
        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        //Layout starten
        switchFehlerStart();

        return fragmentLayout;
    }

    public void switchFehlerStart(){
        //Text Ressorcen String ersetzen
        titel.setText(getString(R.string.fehler_21));

        //Widgets
        seekbarLayout.setVisibility(View.GONE);
        // Hidden on every redraw, so the contact block disappears when step 1 is drawn and
        // reappears only when case 0 sets it visible again.
        werkkundendienstLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);

        //Buttons
        btnRight.setImageResource(R.drawable.button_right);

        switch (layoutTyp){
            case 0:
                lösung.setText(getString(R.string.service_durchfuehren_lassen));
                lösungBeschreibung.setText(getString(R.string.werkskundendienst_kontaktieren_wartungen_duerfen_nur_von_sachkundigen_durchgefuehrt_werden));

                tvWerkkundendienst.setText(getString(R.string.zentraler_werkskundendienst));
                tvTelefonnummer1.setText(getString(R.string.zentrale_telefonnummer));
                tvTelefonnummer2.setText(getString(R.string.werkskundendienst_telefonnummer));
                // The mail label is a fixed literal, unlike the other contact texts, which come
                // from string resources.
                tvMail.setText("E-Mail");

                werkkundendienstLayout.setVisibility(View.VISIBLE);
                btnRight.setImageResource(R.drawable.button_right);

                btnRight.setOnClickListener(v -> {
                    layoutTyp = 1;
                    switchFehlerStart();
                });
                // On the first step, left hands off to the activity's back handling instead of
                // changing layoutTyp.
                btnLeft.setOnClickListener(v -> getActivity().onBackPressed());
                break;
            case 1:
                lösung.setText(getString(R.string.meldung_zuruecksetzen));
                lösungBeschreibung.setText(getString(R.string.wartungsintervall_12_monate));
                // Vessel types other than RSC80 show rsc_service, and RSC80 shows
                // reflexomatxs_service_x3.
                if (showNewRSCImages) {
                    image.setImageResource(R.drawable.rsc_service);
                }
                else {
                    image.setImageResource(R.drawable.reflexomatxs_service_x3);
                }
                btnRight.setImageResource(R.drawable.button_check);
                btnRight.setOnClickListener(v -> {
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                });
                // Going back redraws step 0, which shows the contact block again; the common reset
                // restores the arrow icon.
                btnLeft.setOnClickListener(v -> {
                    layoutTyp = 0;
                    switchFehlerStart();
                });
                break;
        }
    }
}
