/*
 * Commissioning step for continuous degassing, with an on/off switch, a start time picked as hour
 * and minute, and a duration of 1 to 24 hours. It starts switched on with 12 hours at the current
 * local time. All choices stay in fields and widgets until Weiter is pressed. Weiter writes them
 * into ProfilDatabase and opens the summary. When degassing is off, start time and duration are
 * stored as 0 whatever the pickers show.
 */
package com.telreno.control_smart.commissioning;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DauerEntgasungEinstellungFragment extends Fragment {

    /**
     * deDauer holds the duration in hours, from 1 to 24. minutes and hours follow the pickers
     * through their listeners, but Weiter reads the pickers directly.
     */
    private int deDauer = 1, minutes, hours;
    /**
     * Degassing starts switched on, and customSwitch paints this state before any tap.
     */
    private boolean aktiviert = true;
    private SeekBar seekbarDauerDe;
    private NumberPicker npHours, npMinutes;
    private TextView textAktivieren, textDeaktivieren, textViewDeDauer;
    private LinearLayout linearLayout;
    private View view;

    public static DauerEntgasungEinstellungFragment newInstance() {

        return new DauerEntgasungEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_dauerentgasungeinstellung, container, false);

        Button weiter = view.findViewById(R.id.weiter);

        //Methode initialisiert den Zahlenwähler für den Startzeitpunkt der Entgasung
        init_NumberPickerStart();

        //Methode, welche den Seekbar für den Parameter "DE-Dauer einstellen" initialsiert.
        init_seekbarDauer();

        //Methode, welche den Text für die DE-Dauer initialisiert
        init_textviews();

        //Methode, welche den Schalter zum Aktivieren/Deaktivieren der Dauerentgasung initialisiert
        customSwitch();

        weiter.setOnClickListener(v -> {
            // When off, zeros and a false flag are stored, so the picker and seek bar values do
            // not reach the profile.
            if (!aktiviert) {

                ProfilDatabase.intDeStartStunde = 0;
                ProfilDatabase.intDeStartMinute = 0;
                ProfilDatabase.intDeDauer = 0;
                ProfilDatabase.boolDauerentgasung = false;

            } else {

                // When on, the current picker values are read here rather than from the minutes
                // and hours fields.
                ProfilDatabase.intDeStartStunde = npHours.getValue();
                ProfilDatabase.intDeStartMinute = npMinutes.getValue();
                ProfilDatabase.intDeDauer = deDauer;
                ProfilDatabase.boolDauerentgasung = true;

            }

            Fragment fragment = new EndeFragment();

            MainActivity.getInstance().addFragment(fragment, true, false);
        });

        return view;
    }

    /**
     * Methode, welche den Schalter zum Aktivieren/Deaktivieren der Dauerentgasung initialisiert
     */
    void customSwitch() {
        // Both halves of the switch must be assigned before doSwitch runs, since it repaints them
        // straight away.
        textAktivieren = view.findViewById(R.id.switchAktivieren);
        textDeaktivieren = view.findViewById(R.id.switchDeaktivieren);

        doSwitch();

        textAktivieren.setOnClickListener(v -> {
            aktiviert = true;
            doSwitch();
        });

        textDeaktivieren.setOnClickListener(v -> {
            aktiviert = false;
            doSwitch();
        });
    }

    /**
     * Methode, welche die Darstellung des Schalters und des Parameterbereichs je nach Zustand anpasst
     */
    void doSwitch() {
        // Looked up again on every repaint; when off, the parameter area is dimmed to alpha 0.1
        // and disabled.
        linearLayout = view.findViewById(R.id.linear_layout_de_parameter);

        if (aktiviert) {
            textAktivieren.setBackgroundResource(R.drawable.border_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_left);
            linearLayout.setAlpha(1);
            linearLayout.setEnabled(true);
            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);
            aktiviert = true;

        } else {
            textAktivieren.setBackgroundResource(R.drawable.border_not_right);
            textDeaktivieren.setBackgroundResource(R.drawable.border_left);
            linearLayout.setAlpha((float) 0.1);
            linearLayout.setEnabled(false);
            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);
            aktiviert = false;
        }

    }

    /**
     * Methode initialisiert den Zahlenwähler für den Startzeitpunkt der Entgasung
     */
    private void init_NumberPickerStart() {
        npMinutes = view.findViewById(R.id.numberPickerMinutes);
        npHours = view.findViewById(R.id.numberPickerHours);

        // The minimum stays at the picker default of 0, giving 0 to 59 minutes and 0 to 23 hours.
        npMinutes.setMaxValue(59);
        npHours.setMaxValue(23);

        // Both pickers start at the current time in the default time zone; "HH" is the 24-hour
        // field, so 3 pm gives 15, inside the hour range.
        String minuteValue = new SimpleDateFormat("mm",
                Locale.getDefault()).format(new Date());

        minutes = Integer.parseInt(minuteValue);

        npMinutes.setValue(minutes);

        String hourValue = new SimpleDateFormat("HH",
                Locale.getDefault()).format(new Date());

        this.hours = Integer.parseInt(hourValue);
        this.npHours.setValue(this.hours);

        // Only the minute picker pads to two digits, so 5 shows as "05".
        npMinutes.setFormatter(i -> String.format("%02d", i));

        npMinutes.setOnValueChangedListener((numberPicker, i1, i2) -> minutes = i2);

        npHours.setOnValueChangedListener((numberPicker, i1, i2) -> this.hours = i2);
    }

    /**
     * Methode, welche den Text für die DE-Dauer initialisiert
     */
    private void init_textviews() {

        textViewDeDauer = view.findViewById(R.id.text_de_dauer);

        // Matches the initial seek bar position; setProgress runs before the change listener is
        // attached, so no callback writes this label.
        textViewDeDauer.setText("12 h");
    }

    /**
     * Initialisierung der Seekbar für den Parameter "DE-Dauer einstellen".
     */
    private void init_seekbarDauer() {
        seekbarDauerDe = view.findViewById(R.id.seekbarDauerDeAnpassen);

        //Wertebereich der SeekBar von 1 bis 24 h.
        seekbarDauerDe.setMax(23);
        // Progress 11 plus one gives the 12-hour default, and deDauer is set here directly because
        // no callback fires for it.
        this.deDauer = 12;
        seekbarDauerDe.setProgress(11);

        //Methode, welche aufgerufen wird, wenn der Wert der SeekBar verändert wird:
        seekbarDauerDe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress 0 to 23 maps to 1 to 24 hours, so progress 5 gives 6 h.
                int value = progress + 1;
                String text = value + " h";
                textViewDeDauer.setText(text);
                deDauer = value;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
}
