/*
 * Collects the interval degassing settings for commissioning: the number of cycles, the start hour
 * and the days, or the choice to turn it off. Two seek bars keep intZyklen and intStartzeit in
 * step with their labels, a ChangeTage helper holds the day selection, and a two-label switch
 * toggles entgasung_aktiviert and dims the parameter layout. The presets depend on whether
 * ProfilDatabase marks a multi-family house. The continue button writes either the chosen values
 * or zeros into ProfilDatabase and then opens the continuous degassing screen.
 */
package com.telreno.control_smart.commissioning;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.intervallDegassing.ChangeTage;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class IntervallentgasungEinstellungFragment extends Fragment {

    public static IntervallentgasungEinstellungFragment newInstance() {
        return new IntervallentgasungEinstellungFragment();
    }

    /**
     * Preset day value handed to ChangeTage; later edits live in ChangeTage and are read back with
     * getInt.
     */
    int intTage;
    int intZyklen;
    int intStartzeit;
    TextView textViewZyklen;
    TextView textViewStartzeit;
    SeekBar sbZyklen;
    SeekBar sbStartzeit;
    ChangeTage changeTage;
    /**
     * Starts true, so the first doSwitch call draws the activated state.
     */
    boolean entgasung_aktiviert = true;
    TextView textAktivieren;
    TextView textDeaktivieren;
    LinearLayout linearLayout;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.inbetriebnahme_intervallentgasung, container, false);

        Button btnWeiter = view.findViewById(R.id.weiter);
        // Both branches open the same next screen; only the stored values differ.
        btnWeiter.setOnClickListener(v -> {
            //Falls Deaktivieren ausgewählt ist, werden alle Parameter auf 0 gesetzt

            if (!entgasung_aktiviert) { //nicht aktiviert
                // With degassing turned off, all three parameters are stored as 0 instead of the
                // slider values.
                ProfilDatabase.boolIntervallentgasung = false;
                ProfilDatabase.intIeZyklen = 0;
                ProfilDatabase.intIeStart = 0;
                ProfilDatabase.intIeTage = 0;
                DauerEntgasungEinstellungFragment dauerentgasungFragment = new DauerEntgasungEinstellungFragment();
                MainActivity.getInstance().addFragment(dauerentgasungFragment, true, false);
            } else {
                //Read out view
                ProfilDatabase.boolIntervallentgasung = true;
                ProfilDatabase.intIeZyklen = intZyklen;
                ProfilDatabase.intIeStart = intStartzeit;
                // changeTage is created at the end of onCreateView, so it already exists when this
                // click runs.
                ProfilDatabase.intIeTage = changeTage.getInt();
                DauerEntgasungEinstellungFragment dauerentgasungFragment = new DauerEntgasungEinstellungFragment();
                MainActivity.getInstance().addFragment(dauerentgasungFragment, true, false);

            }


        });


        textViewStartzeit = view.findViewById(R.id.textStartZeitAnpassen);
        textViewZyklen = view.findViewById(R.id.textZyklenAnpassen);

        sbZyklen = view.findViewById(R.id.seekBarZyklenAnpassen);
        sbStartzeit = view.findViewById(R.id.seekBarStartzeitAnpassen);


        //Initialisieren
        //Startzeit
        textViewStartzeit.setText(intStartzeit + ":00");
        sbStartzeit.setProgress(intStartzeit);

        // Zyklen
        textViewZyklen.setText(String.valueOf(intZyklen));
        // The maximum is set before the progress, so a preset of 20 stays within range.
        sbZyklen.setMax(20);
        sbZyklen.setProgress(intZyklen);


        //Auf die Veränderung des SeekBars reagieren
        sbStartzeit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textViewStartzeit.setText(i + ":00");
                // Keeps the field in step with the bar, so the continue button stores what the bar
                // shows; the setProgress calls in the preset block also pass through here when the
                // value changes.
                intStartzeit = i;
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                textViewZyklen.setText(String.valueOf(i));
                intZyklen = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Must be looked up before customSwitch, because doSwitch changes the alpha and the
        // enabled state of this layout.
        linearLayout = view.findViewById(R.id.changeLayoutParameters);
        customSwitch();


        //Voreinstellungen abhängig von Mehrfamilienhaus
        if (ProfilDatabase.mehrfamilienhaus) {
            intZyklen = 20;
            sbZyklen.setProgress(20);
            textViewZyklen.setText(String.valueOf(intZyklen));
            intStartzeit = 11;
            textViewStartzeit.setText(intStartzeit + ":00 ");
            sbStartzeit.setProgress(intStartzeit);
            intTage = 20;
            changeTage = new ChangeTage(view, intTage);
        } else {
            intZyklen = 8;
            sbZyklen.setProgress(8);
            textViewZyklen.setText(String.valueOf(intZyklen));
            intStartzeit = 12;
            textViewStartzeit.setText(intStartzeit + ":00 ");
            sbStartzeit.setProgress(intStartzeit);
            intTage = 127;
            changeTage = new ChangeTage(view, intTage);
        }
        return view;
    }


    //Für schöneren Switch
    void customSwitch() {
        textAktivieren = view.findViewById(R.id.switchAktivieren);
        textDeaktivieren = view.findViewById(R.id.switchDeaktivieren);
        // Applies the current state once, so the switch looks right before any tap.
        doSwitch(); //Um das layout zu initialisieren

        //Wenn aktiviert angeklickt
        textAktivieren.setOnClickListener(v -> {
            entgasung_aktiviert = true;
            //Methode aufrufen um design zu ändern
            doSwitch();
        });

        //wenn deaktiviert angeklickt
        textDeaktivieren.setOnClickListener(v -> {
            entgasung_aktiviert = false;
            doSwitch();
        });
    }

    void doSwitch() {
        // The selected side gets the filled background and white text, and the other side gets
        // black text; an alpha of 1 versus 0.1 shows whether the parameters apply.
        if (entgasung_aktiviert == true) {
            //wenn entgasung aktiviert ist
            textAktivieren.setBackgroundResource(R.drawable.border_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_left);
            linearLayout.setAlpha(1f); //Layout sichtbar machen
            linearLayout.setEnabled(true);
            textAktivieren.setTextColor(Color.WHITE); // Die schriftfarbe von aktiviert setzen
            textDeaktivieren.setTextColor(Color.BLACK); //Die Schriftfarbe von deaktiviert setzen
            entgasung_aktiviert = true; //Boolean setzen
        } else {
            textAktivieren.setBackgroundResource(R.drawable.border_not_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_left);
            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);
            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);
            entgasung_aktiviert = false;
        }
    }
}
