/*
 * Walks the user through error 10 as a paged troubleshooting wizard on the shared fehler_behebung
 * layout, one step per value of layoutTyp. onCreateView binds the views, picks the image set and
 * renders the current step. switchFehlerStart resets the shared widgets and fills them for that
 * step, with one five-step path for REFLEXOMAT_XS and a different five-step path for every other
 * device number. Each render replaces the click listeners on both arrow buttons, and those
 * listeners change layoutTyp and call switchFehlerStart again, so navigation is a loop of state
 * change then re-render. Back from the first step leaves through the activity, and the check
 * button on the last step opens the dashboard.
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

public class Fehler10Fragment extends Fragment {

    /**
     * View references are bound in onCreateView and reused by every call to switchFehlerStart, so
     * switchFehlerStart must not run before onCreateView has set them.
     */
    ImageButton btnLeft;
    ImageButton btnRight;
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ImageView image;
    ConstraintLayout seekbarLayout;
    SeekBar seekBar;
    TextView textView;
    TextView seekbarName;
    /**
     * Only the XS slider writes this, as raw progress, so it holds whole bar values from 0 to 5.
     */
    float floatSicherheitsventilansprechdruck;

    /**
     * In the non-XS branch this is held in tenths of a bar: the label divides it by 10, so the
     * start value 10 shows as 1.0 bar.
     */
    private int mindestbetriebsdruck = 10;
    /**
     * Read once when the fragment object is built, so max and the slider range of this instance do
     * not follow later changes to DeviceData.
     */
    float safetyValvePressure = DeviceData.floatSafetyValveActuatingPressure;

    /**
     * The pressure is scaled to tenths before the cast, so the fractional bar is kept: a safety valve
     * pressure of 3.5 gives 35 - 10 = 25, which is 2.5 bar as the top slider value.
     */
    int max = ((int) (safetyValvePressure * 10)) - 10;

    /*
    Keeps track of which layout is currently shown
     */
    private int layoutTyp = 0;

    /**
     * Set in onCreateView to true for every vessel type other than RSC80; only the XS steps pick
     * their images by it.
     */
    private boolean showNewRSCImages = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fehler_behebung, container, false);

        ((MainActivity) getActivity()).switchToolbar(2);


        titel = view.findViewById(R.id.titel);
        lösung = view.findViewById(R.id.lösung);
        lösungBeschreibung = view.findViewById(R.id.lösungBeschreibung);
        seekbarLayout = view.findViewById(R.id.seekBarLayout);
        image = view.findViewById(R.id.image);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        seekBar = view.findViewById(R.id.seekBar);
        textView = view.findViewById(R.id.textView7);
        seekbarName = view.findViewById(R.id.seekbarName);

        if(DeviceData.intPAR_Vessel_Type != DeviceData.VesselType.RSC80.getValue())
            showNewRSCImages=true;

        // Renders whatever step layoutTyp holds, which is 0 on a new fragment instance.
        switchFehlerStart();

        return view;
    }

    /**
     * Resets the widgets every step shares, then fills them for the current layoutTyp and rebinds
     * both arrow buttons. Because the reset hides the slider and clears the image first, each step
     * shows either the slider or an image, never both. The description text is not reset here, so
     * every step must set it, even to "".
     */
    public void switchFehlerStart(){


        titel.setText(getString(R.string.fehler_10));
        seekbarLayout.setVisibility(ConstraintLayout.GONE);
        image.setImageDrawable(null);
        // Restores the arrow icon, since the last step swaps in the check icon and stepping back
        // from it must undo that.
        btnRight.setImageResource(R.drawable.button_right);

        // Both branches use layoutTyp values 0 to 4, but with different content; the device number
        // is checked again on each render.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
            switch (layoutTyp){
                case 0:
                    lösung.setText(getString(R.string.einstellwert_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));
                    seekbarLayout.setVisibility(ConstraintLayout.VISIBLE);
                    seekbarName.setText(getString(R.string.ansprechdruck_des_sicherheitsventils));
                    // Whole-bar range 0 to 5, and the label shows progress directly, so progress 3
                    // reads 3.0 bar.
                    seekBar.setMax(5);
                    seekBar.setProgress(1);
                    // Set by hand because on the first render the listener below is attached only
                    // after setProgress has run.
                    textView.setText("1.0 bar");

                    // Listeners are replaced on every render, so only the handlers of the step on
                    // screen are live.
                    btnRight.setOnClickListener(view -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });

                    // From the first step, left leaves the wizard through the activity's back
                    // handling.
                    btnLeft.setOnClickListener(view -> {
                        ((MainActivity) getActivity()).onBackPressed();
                    });

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Example: progress 2 gives 2.0 on the label and mindestbetriebsdruck
                            // 7.
                            floatSicherheitsventilansprechdruck = progress ;
                            mindestbetriebsdruck = progress + 5;
                            textView.setText(String.valueOf(floatSicherheitsventilansprechdruck)+" bar");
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
                    lösung.setText(getString(R.string.kompressor_auf_funktion_und_leistung_kontrollieren));
                    lösungBeschreibung.setText(getString(R.string.epp_gehaeuse_abnehmen_kompressor));
                    // Vessel types other than RSC80 get the rsc_ images, RSC80 gets the
                    // reflexomatxs_ ones; steps 2 to 4 follow the same rule.
                    if(showNewRSCImages)
                        image.setImageResource(R.drawable.rsc_epp_gehaeuse);
                    else
                        image.setImageResource(R.drawable.reflexomatxs_epp_gehaeuse_x3);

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
                    lösung.setText(getString(R.string.kompressor_auf_funktion_und_leistung_kontrollieren));
                    // Cleared on purpose, as the reset at the top leaves the description from step
                    // 1 in place.
                    lösungBeschreibung.setText("");
                    if(showNewRSCImages)
                        image.setImageResource(R.drawable.rsc_kompressor);
                    else
                        image.setImageResource(R.drawable.reflexomatxs_kompressor_x3);

                    btnRight.setOnClickListener(view -> {
                        layoutTyp = 3; //Magnetventil bei XS
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(view -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });
                    break;
                case 3: //Magnetventil bei XS
                    lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                    lösungBeschreibung.setText("");

                    if(showNewRSCImages)
                        image.setImageResource(R.drawable.rsc_magnetventil_1);
                    else
                        image.setImageResource(R.drawable.reflexomatxs_magnetventil_1_x3);

                    btnRight.setOnClickListener(view -> {
                        layoutTyp = 4;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(view -> {
                        layoutTyp = 2;
                        switchFehlerStart();
                    });
                    break;
                case 4: //Magnetventil bei XS
                    lösung.setText(getString(R.string.magnetventil_auf_funktion_kontrollieren));
                    lösungBeschreibung.setText("");

                    if(showNewRSCImages)
                        image.setImageResource(R.drawable.rsc_magnetventil_2);
                    else
                        image.setImageResource(R.drawable.reflexomatxs_magnetventil_2_x3);

                    // Marks the last XS step; the reset at the top puts the arrow back if the user
                    // steps back to 3.
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(view -> {
                        // Finishing adds a new DashboardFragment through the activity's static
                        // instance instead of going back.
                        DashboardFragment frag = new DashboardFragment();
                        MainActivity.getInstance().addFragment(frag, true, true);
                    });

                    btnLeft.setOnClickListener(view -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });
                    break;
            }
        }
        else{
            switch (layoutTyp){
                //Einstellwert prüfen
                //Drucksensor prüfen
                //System überprüfen
                //Speicher
                //Druckausdehnung
                case 0:
                    lösung.setText(getString(R.string.einstellwert_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_einstellwert_pruefen));

                    seekbarLayout.setVisibility(ConstraintLayout.VISIBLE);
                    seekbarName.setText(getString(R.string.mindestbetriebsdruck));
                    // The slider counts tenths of a bar above a floor of 0.5 bar: with max 25 the
                    // range is 0 to 20, so the label runs from 0.5 to 2.5 bar.
                    seekBar.setMax(max - 5);
                    // Progress 5 plus the offset of 5 gives 10, which matches the field's start
                    // value. When the user returns from step 1 after moving the slider, the
                    // listener from the earlier render is still attached, so this call fires it
                    // and resets mindestbetriebsdruck to 10.
                    seekBar.setProgress(5);
                    // Example: 10 / 10f prints as 1.0 bar.
                    textView.setText((float)mindestbetriebsdruck / 10f + " bar");

                    btnRight.setOnClickListener(view -> {
                        layoutTyp = 1;
                        switchFehlerStart();
                    });

                    btnLeft.setOnClickListener(view -> {
                        getActivity().onBackPressed();
                    });

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Example: progress 12 gives 17, shown as 1.7 bar.
                            mindestbetriebsdruck = progress + 5;
                            textView.setText((float)mindestbetriebsdruck / 10f + " bar");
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
                    lösung.setText(getString(R.string.drucksensor_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_drucksensor_pruefen));
                    // Non-XS steps use a single image each, with no choice by vessel type.
                    image.setImageResource(R.drawable.drucksensor);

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
                    lösung.setText(getString(R.string.system_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_system_pruefen));
                    image.setImageResource(R.drawable.leck);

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
                    lösung.setText(getString(R.string.speicher_des_systems_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_speicher_des_systems_pruefen));
                    image.setImageResource(R.drawable.speicher);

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
                    lösung.setText(getString(R.string.druckausdehnungsgefaeß_des_systems_pruefen));
                    lösungBeschreibung.setText(getString(R.string.vorgang_druckausdehnungs_pruefen));
                    image.setImageResource(R.drawable.mag);
                    // Marks the last non-XS step; going back to 3 restores the arrow through the
                    // reset at the top.
                    btnRight.setImageResource(R.drawable.button_check);

                    btnRight.setOnClickListener(view -> {
                        DashboardFragment frag = new DashboardFragment();
                        MainActivity.getInstance().addFragment(frag, true, true);
                    });

                    btnLeft.setOnClickListener(view -> {
                        layoutTyp = 3;
                        switchFehlerStart();
                    });
                    break;
            }
        }

    }
    
}
