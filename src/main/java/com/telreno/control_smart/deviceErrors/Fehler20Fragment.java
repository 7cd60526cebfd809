/*
 * Walks the user through fixing the error titled by R.string.fehler_20 in the shared
 * fehler_behebung layout. onCreateView binds the views, prepares a seek bar with its litre label,
 * sets the image-set flag, then calls switchFehlerStart to draw the step selected by layoutTyp.
 * Devices other than REFLEXOMAT_XS go through three steps linked by the arrow buttons, ending on a
 * check button that opens a new DashboardFragment. REFLEXOMAT_XS devices get one step that shows
 * the seek bar row and rewrites the litre label as the bar moves. The chosen value is stored in
 * maximaleNachspeisemenge and this class passes it nowhere else.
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
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler20Fragment extends Fragment {
    //Seekbar
    private int maximaleNachspeisemenge = 100;
    /**
     * Litre value at progress 0; each further progress step adds 50.
     */
    int min = 50;

    /**
     * Current step index, changed only by the button handlers on the non-XS path.
     */
    private int layoutTyp = 0;
    private boolean showNewRSCImages = false;

    //Widgets
    ConstraintLayout seekbarLayout;
    TextView titel, lösung, lösungBeschreibung, textView, seekBarName;
    ImageView image;
    ImageButton btnLeft, btnRight;
    SeekBar seekBar;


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
        textView = fragmentLayout.findViewById(R.id.textView7);
        seekBarName = fragmentLayout.findViewById(R.id.seekbarName);
        seekBar = fragmentLayout.findViewById(R.id.seekBar);
        // Ten positions, 0 to 9, which min + progress × 50 maps to 50 L through 500 L.
        seekBar.setMax(9);
        // Progress 1 gives 100 L, the same as the initial maximaleNachspeisemenge. This keeps the
        // label written below in step with the bar before any change listener exists.
        seekBar.setProgress(1);

        // Written once here because the change listener is attached later, and only on the
        // REFLEXOMAT_XS path.
        textView.setText(String.valueOf(maximaleNachspeisemenge) + " L");

        if (DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue()) {
            showNewRSCImages = true;
        }

        //Layout starten
        switchFehlerStart();

        return fragmentLayout;
    }
    public void switchFehlerStart(){
        titel.setText(getString(R.string.fehler_20));

        //Widgets
        seekbarLayout.setVisibility(View.GONE);
        // Shared reset for every redraw: the seek bar row is hidden and the image cleared, so only
        // the XS step can make the row visible.
        image.setImageDrawable(null);

        //Buttons
        btnRight.setImageResource(R.drawable.button_right);

        // Non-XS steps: right advances 0 to 1 to 2, and left goes back one step. Left on step 0
        // leaves the screen, and right on step 2 opens the dashboard.
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS) {
                switch (layoutTyp){
                    case 0:

                        lösung.setText(getString(R.string.system_auf_leckagen_ueberpruefen));
                        lösungBeschreibung.setText(getString(R.string.vorgang_system_auf_leckagen_ueberpruefen));
                        image.setImageResource(R.drawable.leck);

                        btnRight.setOnClickListener(v -> {
                            layoutTyp = 1;
                            switchFehlerStart();
                        });
                        btnLeft.setOnClickListener(v -> getActivity().onBackPressed());
                        break;
                    case 1:
                        lösung.setText(getString(R.string.fuellstand_nachspeisebehaelter_ueberpruefen));
                        // Step 1 has no description. The text is cleared so that text from step 0
                        // or step 2 does not remain on screen.
                        lösungBeschreibung.setText(null);
                        image.setImageResource(R.drawable.nachspeisebehaelter);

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
                        lösung.setText(getString(R.string.zyklen_zaehler_zuruecksetzen));
                        lösungBeschreibung.setText(getString(R.string.auto_druecken_ursache_quittiert));
                        image.setImageResource(R.drawable.auto);
                        // Check icon for the last step. Going back to step 1 restores the arrow
                        // through the reset at the top.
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
        } else if(layoutTyp == 0){
                    lösung.setText(getString(R.string.nachspeisemenge_einstellen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));

                    seekBarName.setText(R.string.nachspeisemenge);
                    // The only place the seek bar row becomes visible, since every call first
                    // hides it again.
                    seekbarLayout.setVisibility(View.VISIBLE);

                    seekBarName.setText(getString(R.string.nachspeisemenge));
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(v -> {
                        DashboardFragment dashboardFragment = new DashboardFragment();
                        MainActivity.getInstance().addFragment(dashboardFragment, true, true);
                    });

                    btnLeft.setOnClickListener(v -> getActivity().onBackPressed());

                    // Registered only in this branch, so the bar updates the label only on
                    // REFLEXOMAT_XS devices. Registering it again on a later redraw replaces the
                    // earlier listener.
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            //progress im Bereich 0 bis 9 festgelegt
                            //0 = 50 L, 1 = 100L, 2 = 150L, 3 = 200L, ...

                            maximaleNachspeisemenge = min + progress * 50;
                            // For example, progress 4 gives 50 + 4 × 50 = 250, shown as "250 L",
                            // and the maximum of 9 gives 500 L. The label is rewritten for both
                            // user drags and programmatic changes because fromUser is not checked.
                            textView.setText(String.valueOf(maximaleNachspeisemenge) + " L");
                        }

                        // Touch start needs no handling; the value is applied in
                        // onProgressChanged.
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        // Touch end needs no handling either, since each progress change has
                        // already updated the field and label.
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
        }
    }
}
