/*
 * Lets the user switch a timed function on or off, choose how many hours it runs and at which hour
 * and minute it starts, then send these settings to the device or, in demo mode, only store them.
 * onCreate wires up the button, the duration seek bar, the two start-time pickers and a two-label
 * switch. The listeners share the chosen values through instance fields, and aktiviert holds the
 * switch state. The button either calls connect, which passes the values to a
 * DauerentgasungCallback, or goes straight to next_activity, which copies the fields into
 * DeviceData and opens the parameter screen.
 */
package com.telreno.reflex_control.dauerentgasung;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.help_class.ServitecSuperView;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class DauerentgasungActivity extends ServitecSuperView {


    private LinearLayout linearLayout;
    private TextView textAktivieren, textDeaktivieren;

    /**
     * Read by connect and next_activity: true sends the duration and start time, false only
     * switches the function off.
     */
    private boolean aktiviert;
    private DauerentgasungCallback dauerentgasungCallback;
    private int intStartDauerentgasungStunde, intStartDauerentgasungMinute;


    private Button btnChangeDE;

    private SeekBar seekbarDauerDe;
    /**
     * Whole hours, kept equal to the seek bar progress plus one.
     */
    private int intDauerentgasungDauer = 1;
    private TextView textViewDeDauer;

    private NumberPicker npMinutes;
    private NumberPicker npHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dauerentgasung);

        // The switch starts from DeviceData.boolDauerentgasung, which next_activity writes back.
        aktiviert = DeviceData.boolDauerentgasung;

        // init start button
        init_btnChangeDE();
        toolbarToStart();

        // init seekbar
        init_seekbarDauer();

        // init num picker
        init_NumberPickerStart();

        // textviews
        init_textviews();

        // refresh Time
        refreshTime();

        // custom switch
        customSwitch();
    }

    private void init_textviews() {
        textViewDeDauer = (TextView) findViewById(R.id.text_de_dauer);
    }

    private void init_seekbarDauer() {
        seekbarDauerDe = (SeekBar) findViewById(R.id.seekbarDauerDeAnpassen);

        // default
        seekbarDauerDe.setProgress(1);
        // Progress 1 gives a preset of 2 h. The listener is attached only afterwards, so this
        // preset never touches textViewDeDauer, which init_textviews looks up later.
        intDauerentgasungDauer = seekbarDauerDe.getProgress() + 1;

        // Progress is zero-based: 0..5 on the Mini gives 1 to 6 h, and 0..23 on other devices
        // gives 1 to 24 h.
        if (DeviceData.DEVICE_NAME.equals(DeviceData.NAME_SERVITEC_MINI)) {
            seekbarDauerDe.setMax(5);
        } else {
            seekbarDauerDe.setMax(23);
        }

        seekbarDauerDe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress to hours, e.g. progress 4 shows "5 h".
                progress++;

                String strProgress = String.valueOf(progress);

                if (progress == 1) {
                    strProgress = strProgress + " h";
                } else {
                    strProgress = strProgress + " h";
                }

                textViewDeDauer.setText(strProgress);

                intDauerentgasungDauer = progress;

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

    private void init_NumberPickerStart() {

        npMinutes = (NumberPicker) findViewById(R.id.numberPickerMinutes);
        npHours = (NumberPicker) findViewById(R.id.numberPickerHours);

        // max val
        npMinutes.setMaxValue(59);
        // The minimum stays at the NumberPicker default of 0, so hours run 0..23 and minutes
        // 0..59.
        npHours.setMaxValue(23);

        // init
        Time now = new Time();
        now.setToNow();

        intStartDauerentgasungMinute = now.minute;
        npMinutes.setValue(intStartDauerentgasungMinute);
        intStartDauerentgasungStunde = now.hour;
        npHours.setValue(intStartDauerentgasungStunde);

        // format
        npMinutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", i);
            }
        });

        // listener
        npMinutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new value; connect and next_activity read the field, not the picker.
                intStartDauerentgasungMinute = i1;
                refreshTime();
            }
        });

        npHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                intStartDauerentgasungStunde = i1;
                refreshTime();
            }
        });
    }

    void refreshTime() {
    }

    void init_btnChangeDE() {
        btnChangeDE = (Button) findViewById(R.id.btnChangeDE);

        // listener
        btnChangeDE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In demo mode no device is contacted; the values are only stored.
                if (DeviceData.DEMO_VERSION) {
                    next_activity();
                } else {
                    connect();
                }
            }
        });

        btnChangeDE.setTextColor(Color.WHITE);
        btnChangeDE.setBackgroundResource(R.drawable.border_fill);
    }

    protected void connect() {
        // When switched off, the second constructor receives true, so only the switch-off is
        // written.
        if (aktiviert) {
            dauerentgasungCallback = new DauerentgasungCallback(this, intDauerentgasungDauer, intStartDauerentgasungStunde, intStartDauerentgasungMinute);
        } else {
            dauerentgasungCallback = new DauerentgasungCallback(this, true);
        }

        // custom callback
        dauerentgasungCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                next_activity();
            }

            @Override
            public void reconnect() {
                connect();
            }

            @Override
            public void quitCommunication() {
                Intent intent = new Intent(DauerentgasungActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Both the demo path and a device disconnect end here, storing the choices before the
     * parameter screen replaces the task.
     */
    void next_activity() {
        Intent intent = new Intent(DauerentgasungActivity.this, ParameterShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        DeviceData.boolDauerentgasung = aktiviert;
        DeviceData.intDeDauer = intDauerentgasungDauer;
        // The byte casts hold because hours stay in 0..23 and minutes in 0..59.
        DeviceData.intDeStartStunde = (byte) intStartDauerentgasungStunde;
        DeviceData.intDeStartMinute = (byte) intStartDauerentgasungMinute;

        startActivity(intent);
    }

    void customSwitch() {
        textAktivieren = (TextView) findViewById(R.id.switchAktivieren_DE);
        textDeaktivieren = (TextView) findViewById(R.id.switchDeaktivieren_DE);

        // Posting to the main looper runs the redraw as a later UI message instead of inside the
        // click handler.
        final Handler handler = new Handler(Looper.getMainLooper());

        // Draws the state read in onCreate before any click.
        doSwitch();

        // aktivieren
        textAktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aktiviert = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        doSwitch();
                    }
                });
            }
        });

        // deaktivieren
        textDeaktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    void doSwitch() {
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout_de_parameter);

        if (aktiviert) {
            textAktivieren.setBackgroundResource(R.drawable.border_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_right);

            linearLayout.setAlpha(1f);
            linearLayout.setEnabled(true);

            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);

            aktiviert = true;
        } else {
            textAktivieren.setBackgroundResource(R.drawable.border_not_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_right);

            // When switched off, the parameter area fades to 10 percent opacity. Its values stay
            // in the fields and still reach next_activity.
            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);

            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);

            aktiviert = false;
        }
    }

    /**
     * The empty body ignores the back key, so this screen is left only through next_activity or
     * the quit path.
     */
    @Override
    public void onBackPressed() {
    }
}
