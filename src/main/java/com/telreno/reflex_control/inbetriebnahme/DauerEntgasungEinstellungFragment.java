/*
 * Sets up continuous degassing: a start time, a duration of 1 to 24 hours, and a two-label toggle
 * that switches the feature on or off. The hour and minute pickers start at the current time, and
 * the duration seekbar starts at 12 h. The start button reads the shared aktiviert flag. It then
 * either saves the chosen time and duration or saves zeros into ProfilDatabase's static fields,
 * and opens the end screen. The toggle and init methods look up their views through the inflated
 * root, so they run only after onCreateView has assigned it.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

public class DauerEntgasungEinstellungFragment extends Fragment {

    /**
     * Inflated root. customSwitch, doSwitch and the init methods find their views through it, so
     * it must be assigned before any of them is called.
     */
    private View view;
    /**
     * Mirror the picker values through the change listeners. The start button reads the pickers
     * directly instead of these fields.
     */
    private int minutes, hours;
    private NumberPicker npMinutes, npHours;
    private SeekBar seekbarDauerDe;
    private TextView textViewDeDauer;
    /**
     * Shared by the toggle labels and the start button. When true the degassing parameters are
     * saved; when false zeros are saved. It starts as enabled.
     */
    private boolean aktiviert = true;
    private LinearLayout linearLayout;
    private TextView textAktivieren, textDeaktivieren;
    /**
     * Degassing duration in hours, from 1 to 24. The seekbar listener writes it and the start
     * button saves it.
     */
    private int deDauer = 1;

    public static DauerEntgasungEinstellungFragment newInstance() {
        return new DauerEntgasungEinstellungFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbetriebnahme_dauerentgasungeinstellung, container, false);

        final Button btnJetzt = (Button) view.findViewById(R.id.button18);

        // init_seekbarDauer sets its default before attaching its listener, so no callback uses
        // textViewDeDauer before init_textviews assigns it. Dragging is only possible after
        // onCreateView returns.
        init_NumberPickerStart();

        init_seekbarDauer();

        init_textviews();

        // Custom Switch
        customSwitch();

        // Button Start
        btnJetzt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled: clear the start time and duration to zero and mark degassing off, then
                // go on to the end screen.
                if (!aktiviert) {
                    ProfilDatabase.intDeStartStunde = 0;
                    ProfilDatabase.intDeStartMinute = 0;
                    ProfilDatabase.intDeDauer = 0;
                    ProfilDatabase.boolDauerentgasung = false;
                    ((InbetriebnahmeActivity) getActivity()).showEndeFragment(null);
                } else {
                    // Enabled: save the picker time (hour 0–23, minute 0–59) together with the
                    // chosen duration.
                    ProfilDatabase.intDeStartStunde = npHours.getValue();
                    ProfilDatabase.intDeStartMinute = npMinutes.getValue();
                    ProfilDatabase.intDeDauer = deDauer;
                    ProfilDatabase.boolDauerentgasung = true;
                    ((InbetriebnahmeActivity) getActivity()).showEndeFragment(null);
                }
            }
        });

        return view;
    }


    void customSwitch() {
        textAktivieren = (TextView) view.findViewById(R.id.switchAktivieren_DE);
        textDeaktivieren = (TextView) view.findViewById(R.id.switchDeaktivieren_DE);
        // Posting to the main-thread looper makes doSwitch run after the click handler has
        // returned, not inside it.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Applies the initial state, enabled by default, so the toggle looks right before any
        // click.
        doSwitch();

        textAktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aktiviert = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });

        textDeaktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aktiviert = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });
    }

    /**
     * Restyles both labels from aktiviert. The selected side gets white text and its border
     * drawable. When off, the parameter block is faded to alpha 0.1 and set disabled.
     */
    void doSwitch() {
        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout_de_parameter);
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


    void refreshTime(){
    }

    private void init_NumberPickerStart() {
        npMinutes = (NumberPicker) view.findViewById(R.id.numberPickerMinutes);
        npHours = (NumberPicker) view.findViewById(R.id.numberPickerHours);

        // Minimums stay at the NumberPicker default of 0, so minutes run 0–59 and hours 0–23.
        npMinutes.setMaxValue(59);
        npHours.setMaxValue(23);

        // Frage die Systemzeit ab und zeige diese dann auch an.
        Time now = new Time();
        // setToNow fills hour and minute from the device clock in the local time zone, so the
        // pickers open at the current time.
        now.setToNow();

        minutes = now.minute;
        npMinutes.setValue(minutes);
        hours = now.hour;
        npHours.setValue(hours);

        // Minuten zweistellig anzeigen --> 08
        npMinutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads single digits with a zero, e.g. 8 is shown as 08.
                return String.format("%02d", value);
            }
        });

        npMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minutes = newVal;
                refreshTime();
            }
        });

        npHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours = newVal;
                refreshTime();
            }
        });
    }

    private void init_textviews() {
        TextView textView15 = (TextView) view.findViewById(R.id.text_de_dauer);
        textViewDeDauer = textView15;
        textView15.setText("12" + " h");
    }


    private void init_seekbarDauer() {
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbarDauerDeAnpassen);
        seekbarDauerDe = seekBar;
        // Positions 0–23 map to 1–24 hours because the listener adds one. The default of 12 h is
        // therefore stored as progress 11.
        seekbarDauerDe.setMax(23);
        deDauer = 12;
        seekbarDauerDe.setProgress(deDauer - 1);
        // Attached after setProgress, so setting the default fires no callback. The matching "12
        // h" label comes from init_textviews.
        seekbarDauerDe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            String seconds = "h";

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Dauer in Stunden: 1 bis 24
                progress++;

                String awText;
                if (progress == 1) {
                    awText = String.valueOf(progress) + " " + seconds;
                } else {
                    awText = String.valueOf(progress) + " " + seconds;
                }
                textViewDeDauer.setText(awText);

                // E.g. progress 5 becomes 6 and stores deDauer = 6, which the start button later
                // saves.
                deDauer = progress;
                refreshTime();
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
