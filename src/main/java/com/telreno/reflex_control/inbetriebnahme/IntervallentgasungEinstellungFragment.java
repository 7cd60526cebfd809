/*
 * Shows the interval degassing step of the setup wizard and stores its settings in the static
 * fields of ProfilDatabase when the user moves on. onCreateView wires two seekbars (cycles and
 * start hour) and an activate/deactivate toggle. It then loads presets that depend on the
 * ProfilDatabase.mehrfamilienhaus flag, which is set on an earlier screen. The day value is kept
 * by a ChangeTage helper. The click on the next button reads the field values and then opens the
 * continuous degassing screen.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.intervallentgasung.ChangeTage;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class IntervallentgasungEinstellungFragment extends Fragment {

    //TextView für den Toogle
    TextView textAktivieren, textDeaktivieren;

    //Wird durch die Toogle Buttons gesetzt
    boolean entgasung_aktiviert = true;

    View view;
    TextView textViewStartzeit;
    TextView textViewZyklen;
    LinearLayout linearLayout;
    SeekBar sbZyklen, sbStartzeit;

    Handler handler;

    /**
     * Hold the current seekbar progress. The listeners keep them in step with the bars, and the
     * next button reads them.
     */
    int intZyklen;
    int intStartzeit;
    /**
     * Used only as the starting value passed to ChangeTage. The stored day value is read back from
     * changeTage, not from this field.
     */
    int intTage;

    /**
     * Created at the end of onCreateView, so it is set before any click can reach the next button.
     */
    ChangeTage changeTage;

    /**
     * Takes no arguments, because all start values come from the presets in onCreateView.
     */
    public static IntervallentgasungEinstellungFragment newInstance() {
        return new IntervallentgasungEinstellungFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.inbetriebnahme_intervallentgasung, container, false);

        final Button btnWeiter = (Button) rootView.findViewById(R.id.button18);

        // Kept so customSwitch can look up the toggle texts. It must be assigned before
        // customSwitch is called further down.
        this.view = rootView;

        //Einstellungen übernehmen und weiter zur Dauerentgasung
        btnWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When deactivated, the flag and all three interval values are stored as 0,
                // whatever the bars show.
                if (entgasung_aktiviert == false) {
                    ProfilDatabase.boolIntervallentgasung = false;
                    ProfilDatabase.intIeZyklen = 0;
                    ProfilDatabase.intIeStart = 0;
                    ProfilDatabase.intIeTage = 0;
                    ((InbetriebnahmeActivity) getActivity()).showDauerEntgasungEinstellungFragment(null);
                } else {
                    ProfilDatabase.boolIntervallentgasung = true;
                    ProfilDatabase.intIeZyklen = intZyklen;
                    ProfilDatabase.intIeStart = intStartzeit;

                    // Read from the helper so that day changes made in its views are stored, not
                    // the preset in intTage.
                    ProfilDatabase.intIeTage = changeTage.getInt();
                    ((InbetriebnahmeActivity) getActivity()).showDauerEntgasungEinstellungFragment(null);
                }
            }
        });

        //für toogle switch
        handler = new Handler(Looper.getMainLooper());

        //Seekbar Info
        textViewStartzeit = (TextView) rootView.findViewById(R.id.textStartZeitAnpassen);
        textViewZyklen = (TextView) rootView.findViewById(R.id.textZyklenAnpassen);
        sbZyklen = (SeekBar) rootView.findViewById(R.id.seekBarZyklenAnpassen);
        sbStartzeit = (SeekBar) rootView.findViewById(R.id.seekBarStartzeitAnpassen);

        // The fields are still 0 here. The presets at the end of the method overwrite these
        // values.
        textViewStartzeit.setText(String.valueOf(intStartzeit) + ":00");
        sbStartzeit.setProgress(intStartzeit);

        textViewZyklen.setText(String.valueOf(intZyklen));
        // Cycles run from 0 to 20. The start hour bar keeps the maximum set in its layout.
        sbZyklen.setMax(20);
        sbZyklen.setProgress(intZyklen);

        sbStartzeit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 11 gives the text "11:00" and intStartzeit 11.
                textViewStartzeit.setText(String.valueOf(progress) + ":00");
                IntervallentgasungEinstellungFragment.this.intStartzeit = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sbZyklen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textViewZyklen.setText(String.valueOf(progress));
                IntervallentgasungEinstellungFragment.this.intZyklen = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must be looked up before customSwitch, because doSwitch dims this layout.
        linearLayout = (LinearLayout) rootView.findViewById(R.id.changeLayoutParameters);

        //Toogle Switch Steuern
        customSwitch();

        // Presets: if the multi-family flag is set, 20 cycles, start 11:00 and day value 20;
        // otherwise 8 cycles, 12:00 and 127.
        if (ProfilDatabase.mehrfamilienhaus) {
            intZyklen = 20;
            sbZyklen.setProgress(20);
            textViewZyklen.setText(String.valueOf(intZyklen));

            intStartzeit = 11;
            // The listeners are already attached, so the setProgress call below changes the bar
            // (for example from 0 to 11) and rewrites this text as "11:00".
            textViewStartzeit.setText(String.valueOf(intStartzeit) + ":00 ");
            sbStartzeit.setProgress(intStartzeit);

            intTage = 20;

            changeTage = new ChangeTage(rootView, intTage);
        } else {
            intZyklen = 8;
            sbZyklen.setProgress(8);
            textViewZyklen.setText(String.valueOf(intZyklen));

            intStartzeit = 12;
            textViewStartzeit.setText(String.valueOf(intStartzeit) + ":00 ");
            sbStartzeit.setProgress(intStartzeit);

            intTage = 127;

            changeTage = new ChangeTage(rootView, intTage);
        }

        return rootView;
    }

    //*****************************************************************************************************************************************************
    //**																																												   *
    //**	 TOOGLE SWITCH																																								   *
    //**																																												   *
    //*****************************************************************************************************************************************************

    void customSwitch() {

        textAktivieren = (TextView) view.findViewById(R.id.switchAktivieren);
        textDeaktivieren = (TextView) view.findViewById(R.id.switchDeaktivieren);

        // Runs once directly, so the toggle first shows the activated state held by the field
        // default.
        doSwitch();

        //Toogle Button Klick Listener Aktivieren
        textAktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entgasung_aktiviert = true;
                // Posting to the main looper runs the redraw after this click callback has
                // returned, still on the UI thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doSwitch();

                    }
                });
            }
        });

        //Toogle Button Klick Listener Deaktivieren

        textDeaktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entgasung_aktiviert = false;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });

    }

    //Hier wird der Layout, je nachdem ob der Switch aktiviert oder deaktiviert wird gesetzt
    void doSwitch() {

        // Uses the flag to swap the toggle borders and text colours and to show the parameter
        // block at full opacity or dimmed.
        if (entgasung_aktiviert) {

            textAktivieren.setBackgroundResource(R.drawable.border_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_left);
            linearLayout.setAlpha(1);
            linearLayout.setEnabled(true);
            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);
            entgasung_aktiviert = true;
        } else {

            textAktivieren.setBackgroundResource(R.drawable.border_not_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_left);
            // An alpha of 0.1 nearly hides the parameters while deactivated. In that state the
            // next button stores zeros for them.
            linearLayout.setAlpha((float) 0.1);
            linearLayout.setEnabled(false);
            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);
            entgasung_aktiviert = false;

        }

    }
    //*****************************************************************************************************************************************************


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onActivityCreated(savedInstanceState);
    }
}
