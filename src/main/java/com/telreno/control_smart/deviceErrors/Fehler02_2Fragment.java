/*
 * Shows a four-step repair guide (steps 0 to 3) for the fault titled by fehler_02_2 on the shared
 * fehler_behebung layout. onCreateView binds the views, prepares the seek bar and renders the
 * current step through switchFehlerStart. Each step's button listeners change layoutTyp and call
 * that method again. The left button on step 0 defers to the activity's back handling, and the
 * right button on step 3 opens the dashboard. The seek bar is configured, but its layout is set to
 * GONE at the start of every switchFehlerStart call.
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
import com.telreno.control_smart.main_acitivity.MainActivity;

public class Fehler02_2Fragment extends Fragment {
    TextView titel;
    TextView lösung;
    TextView lösungBeschreibung;
    ConstraintLayout seekbarLayout;
    ImageView image;
    ImageButton btnLeft;
    ImageButton btnRight;
    TextView textView;
    SeekBar seekBar;

    /**
     * Field initializers run when the fragment object is constructed. So p_SV and max capture the
     * safety valve pressure at that moment and do not follow later changes in DeviceData.
     */
    float p_SV = DeviceData.floatSafetyValveActuatingPressure;
    /**
     * Upper limit in tenths of a bar, 1.0 bar below p_SV. Example: 3.5 gives 35 - 10 = 25.
     */
    int max = (int) (p_SV * 10) - 10;

    private int mindestbetriebsdruck = 10;

    // current step of the troubleshooting guide
    private int layoutTyp = 0;

    public Fehler02_2Fragment() {

    }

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
        textView = view.findViewById(R.id.textView7);
        seekBar = view.findViewById(R.id.seekBar);

        // The seek bar runs from 0 to max - 5 and starts at 5; with max 25 that is 0 to 20. The
        // label gets a fixed 1.0 bar text that is not derived from the progress.
        seekBar.setMax(max - 5);
        seekBar.setProgress(5);
        textView.setText("1.0 bar");

        switchFehlerStart();

        return view;
    }


    public void switchFehlerStart()
    {
        titel.setText(getString(R.string.fehler_02_2));
        // Resets before the switch, so going back from step 3 restores the arrow icon and no
        // picture carries over from the previous step.
        seekbarLayout.setVisibility(View.GONE);
        image.setImageDrawable(null);

        btnRight.setImageResource(R.drawable.button_right);

        // A single sequence with no device or vessel type check, and every step uses one fixed
        // picture.
        switch (layoutTyp)
        {
            case 0:
            {
                lösung.setText(getString(R.string.pumpe_pruefen_und_wechseln));
                lösungBeschreibung.setText(getString(R.string.vorgang_pumpe_pruefen));
                image.setImageResource(R.drawable.pumpe);

                btnRight.setOnClickListener((view) ->{
                    layoutTyp = 1;
                    switchFehlerStart();
                });
                btnLeft.setOnClickListener((view) ->{
                    // Step 0 has no previous step, so left hands control to the activity's back
                    // handling.
                    getActivity().onBackPressed();
                });
                break;
            }
            case 1:
            {
                lösung.setText(getString(R.string.rueckschlagventil_wechseln));
                lösungBeschreibung.setText(getString(R.string.vorgang_rueckschlagventil_wechseln));
                image.setImageResource(R.drawable.schnellentluefter);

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
                lösung.setText(getString(R.string.wasserqualität_pruefen));
                lösungBeschreibung.setText(getString(R.string.vorgang_wasserqualität_pruefen));
                image.setImageResource(R.drawable.wasserqualitaet);

                btnRight.setOnClickListener((view) ->{
                    layoutTyp = 3;
                    switchFehlerStart();
                });
                btnLeft.setOnClickListener((view) ->{
                    layoutTyp = 1;
                    switchFehlerStart();
                });
                break;
            }
            case 3:
            {
                lösung.setText(getString(R.string.fehler_quittieren));
                lösungBeschreibung.setText(getString(R.string.auto_druecken));
                image.setImageResource(R.drawable.auto);
                // On the last step the check icon replaces the arrow, and the right button opens a
                // new DashboardFragment through the MainActivity singleton. The arrow comes back
                // at the top of the next switchFehlerStart call.
                btnRight.setImageResource(R.drawable.button_check);

                btnRight.setOnClickListener((view) ->{
                    Fragment fragment = new DashboardFragment();
                    MainActivity.getInstance().addFragment(fragment,true,true);
                });
                btnLeft.setOnClickListener((view) ->{
                    layoutTyp = 2;
                    switchFehlerStart();
                });
                break;
            }
        }
    }
}
