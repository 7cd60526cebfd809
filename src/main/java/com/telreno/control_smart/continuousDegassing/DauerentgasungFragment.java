/*
 * Lets the user turn continuous degassing on or off, pick a duration in whole hours and a start
 * time, and then send those settings. The choices stay in fields until the button copies them into
 * DeviceData through saveParameters. In live mode the activity then switches to the
 * CONTINUOUS_DEGASSING communication screen; in demo mode it shows the parameter screen. The on
 * and off labels act as a two-part switch that also dims the parameter area.
 */
package com.telreno.control_smart.continuousDegassing;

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
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.main_acitivity.CommunicationScreen;
import com.telreno.control_smart.main_acitivity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DauerentgasungFragment extends Fragment {

    // matches the initial seekbar position (progress 5 -> 6 h)
    private int intDauerentgasungDauer = 6;
    private int intStartDauerentgasungStunde;
    private int intStartDauerentgasungMinute;

    /**
     * Starts from the device state; switch taps change only this field until saveParameters copies
     * it.
     */
    private boolean aktiviert;

    // deklarieren
    private NumberPicker npHours, npMinutes;

    private Button btnChangeDE;
    private SeekBar seekbarDauerDe;

    private LinearLayout linearLayout;
    private TextView textAktivieren, textDeaktivieren, textViewDeDauer;
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_dauerentgasung, container, false);
        ((MainActivity) getActivity()).switchToolbar(2);

        // Live communication is set to IDLE while the user edits; nothing is sent until the button
        // is pressed.
        if (!DeviceData.DEMO_VERSION)
            ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.IDLE, false);

        aktiviert = DeviceData.boolContinuousDegassing;

        init_btnChangeDE();

        init_seekbarDauer();
        init_NumberPickerStart();
        init_textviews();


        // switches
        customSwitch();

        return view;
    }

    private void init_textviews(){
        textViewDeDauer = view.findViewById(R.id.text_de_dauer);
        textViewDeDauer.setText("6 h");
    }

    private void init_seekbarDauer() {
        seekbarDauerDe = view.findViewById(R.id.seekbarDauerDeAnpassen);
        // The progress is set before the listener is attached, so onProgressChanged does not run
        // for it. That is why the field default and the "6 h" text are set separately. Progress 5
        // lies below either max, so it is not clamped.
        seekbarDauerDe.setProgress(5);
        // Progress p maps to p + 1 hours, giving 1 to 12 h on SERVITEC_MINI and 1 to 24 h
        // otherwise.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI){
            seekbarDauerDe.setMax(11);
        } else {
            seekbarDauerDe.setMax(23);
        }
        seekbarDauerDe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Example: progress 11 gives 12 hours, which saveParameters stores as 720.
                int dauer = progress+1;

                String stunde = "h";

                if (dauer == 1) stunde = "h";

                String text = dauer + " " +stunde;

                textViewDeDauer.setText(text);

                intDauerentgasungDauer = dauer;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void init_NumberPickerStart() {
        // findViewById
        npMinutes = view.findViewById(R.id.numberPickerMinutes);
        npHours = view.findViewById(R.id.numberPickerHours);

        // sets the maxValues
        npMinutes.setMaxValue(59);
        npHours.setMaxValue(23);

        // standard Wert
        final String minuteString = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
        final int minute = Integer.parseInt(minuteString);
        npMinutes.setValue(minute);
        intStartDauerentgasungMinute = minute;
        final String hourString = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        final int hour = Integer.parseInt(hourString);
        npHours.setValue(hour);
        intStartDauerentgasungStunde = hour;

        // Only the minutes are zero-padded, so 5 shows as 05; the hours stay unpadded.
        final NumberPicker.Formatter formatter = value -> String.format("%02d", value);

        npMinutes.setFormatter(formatter);

        npMinutes.setOnValueChangedListener((picker, oldVal, newVal) -> intStartDauerentgasungMinute = newVal);
        npHours.setOnValueChangedListener((picker, oldVal, newVal) -> intStartDauerentgasungStunde = newVal);
    }

    void init_btnChangeDE() {
        btnChangeDE = view.findViewById(R.id.btnChangeDE);

        btnChangeDE.setOnClickListener(view -> {
            // Saving first means DeviceData holds the new values before either the demo screen or
            // the communication screen is opened.
            saveParameters();
            if (DeviceData.DEMO_VERSION) {
                ((MainActivity) getActivity()).showParameterShowActivity(null);
            } else change();
        });

        btnChangeDE.setTextColor(Color.WHITE);
        btnChangeDE.setBackgroundResource(R.drawable.border_fill);
    }

    void saveParameters() {
        DeviceData.boolContinuousDegassing = aktiviert;
        // Stored in minutes, as the device reports it and the dashboard shows it: 6 h gives 360.
        DeviceData.intContinuousDegassingHours = intDauerentgasungDauer * 60;
        // The byte casts keep the values unchanged, since hours up to 23 and minutes up to 59 fit
        // in a byte.
        DeviceData.intDeStartStunde = (byte) intStartDauerentgasungStunde;
        DeviceData.intDeStartMinute = (byte) intStartDauerentgasungMinute;
    }

    void customSwitch() {
        // layout finden
        textAktivieren = view.findViewById(R.id.switchAktivieren_DE);
        textDeaktivieren = view.findViewById(R.id.switchDeaktivieren_DE);

        doSwitch();

        // on Click Listener

        textAktivieren.setOnClickListener(view -> {
            aktiviert = true;
            doSwitch();

        });

        textDeaktivieren.setOnClickListener(view -> {
            aktiviert = false;
            doSwitch();
        });
    }

    /**
     * Runs once at setup to show the stored state, and again on each tap. When off, the parameter
     * area is dimmed to alpha 0.1.
     */
    void doSwitch() {
        linearLayout = view.findViewById(R.id.linear_layout_de_parameter);

        if (aktiviert) {
            textAktivieren.setBackgroundResource(R.drawable.border_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_right);

            linearLayout.setAlpha(1.0f);
            linearLayout.setEnabled(true);

            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);

            aktiviert = true;
        } else {
            textAktivieren.setBackgroundResource(R.drawable.border_not_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_right);

            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);

            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);

            aktiviert = false;
        }
    }

    /**
     * Reached only in live mode, after saveParameters has filled DeviceData.
     */
    void change() {
        ((MainActivity) getActivity()).changeCommunication(CommunicationScreen.CONTINUOUS_DEGASSING, true, true);
    }

}
