/*
 * Lets the user edit a device's interval degassing settings and send them. Start hour, cycle
 * count, weekday mask and the on/off flag are copied from DeviceData into fields. They are shown
 * on two seek bars, a ChangeTage day row and a two-part switch, whose listeners update them. The
 * change button takes the day mask from ChangeTage. In demo mode it then stores the values and
 * opens the parameter screen; otherwise it starts an IntervallentgasungCallback that sends them
 * over Bluetooth. The values are written back to DeviceData only in next_activity, which the demo
 * path and the callback's disconnect event both call.
 */
package com.telreno.reflex_control.intervallentgasung;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;
import com.telreno.reflex_control.help_class.ServitecSuperView;
import com.telreno.reflex_control.scan.ListActivity;
import com.telreno.reflex_control.show_parameter.ParameterShowActivity;

public class IntervallentgasungActivity extends ServitecSuperView {

    TextView textAktivieren, textDeaktivieren;
    /**
     * Working copies of the settings. They go back to DeviceData only in next_activity, so leaving
     * the screen any other way drops the edits.
     */
    private int intZyklen, intStartzeit, intTage;
    private boolean entgasung_aktiviert = false;

    IntervallentgasungCallback intervallentgasungCallback;

    TextView textViewStartzeit, textViewZyklen;
    SeekBar sbZyklen, sbStartzeit;
    Button btnChange;

    ChangeTage changeTage;

    LinearLayout linearLayout;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intervallentgasung);

        // The root view is handed to ChangeTage so it can look up the seven day buttons.
        View view = findViewById(android.R.id.content).getRootView();
        toolbarToStart();

        linearLayout = (LinearLayout) findViewById(R.id.changeLayoutParameters);
        // Bound to the main looper, so the posted switch repaints run on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        //init Variable

        intZyklen = DeviceData.intIeZyklen;
        intStartzeit =  DeviceData.intIeStart;
        intTage = DeviceData.intIeTage;
        entgasung_aktiviert = DeviceData.boolIntervallentgasung;

        //Parameter show
        textViewStartzeit = (TextView) findViewById(R.id.textStartZeitAnpassen);
        textViewZyklen = (TextView) findViewById(R.id.textZyklenAnpassen);

        //SeekBar Parameter change
        sbZyklen = (SeekBar) findViewById(R.id.seekBarZyklenAnpassen);
        sbStartzeit = (SeekBar) findViewById(R.id.seekBarStartzeitAnpassen);

        // Fed the stored mask, so the day buttons start out showing the device's current days.
        changeTage = new ChangeTage(view, intTage);

        //Var. init in TextView and in SeekBar
        textViewStartzeit.setText(String.valueOf(intStartzeit) + ":00");
        sbStartzeit.setProgress(intStartzeit);

        textViewZyklen.setText(String.valueOf(intZyklen));
        sbZyklen.setProgress(intZyklen);


        init_btnChange();

        sbStartzeit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The start time is a whole hour, so progress 6 reads 6:00.
                textViewStartzeit.setText(String.valueOf(i) + ":00");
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

        customSwitch();
    }

    /**
     * Set only by the change button. onPause uses it to tell whether a Bluetooth transfer was
     * begun.
     */
    boolean changeRunning = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Demo mode never creates a callback, so there is no connection to close.
        if (DeviceData.DEMO_VERSION) {
            return;
        }
        // Closes the GATT connection of a transfer that was started, then drops the callback
        // reference.
        if (changeRunning && intervallentgasungCallback != null)
            intervallentgasungCallback.closeBluetoothGatt();

        intervallentgasungCallback = null;
    }
    /**
     * Treats the two text views as one segmented switch. The first doSwitch call shows the stored
     * state, and each click sets the flag and posts a repaint to the main handler.
     */
    void customSwitch() {

        textAktivieren = (TextView) findViewById(R.id.switchAktivieren);
        textDeaktivieren = (TextView) findViewById(R.id.switchDeaktivieren);


        doSwitch();

        textAktivieren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entgasung_aktiviert = true;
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

    /**
     * When enabled, the parameter block is shown fully opaque and enabled. When disabled, it fades
     * to 0.1 alpha and the layout is disabled. The highlighted half of the switch swaps background
     * and text colour.
     */
    void doSwitch() {
        if (entgasung_aktiviert) {
            textAktivieren.setBackgroundResource(R.drawable.border_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_not_right);

            linearLayout.setAlpha(1f);
            linearLayout.setEnabled(true);

            textAktivieren.setTextColor(Color.WHITE);
            textDeaktivieren.setTextColor(Color.BLACK);

            entgasung_aktiviert = true;
        } else {
            textAktivieren.setBackgroundResource(R.drawable.border_not_left);
            textDeaktivieren.setBackgroundResource(R.drawable.border_right);

            linearLayout.setAlpha(0.1f);
            linearLayout.setEnabled(false);

            textAktivieren.setTextColor(Color.BLACK);
            textDeaktivieren.setTextColor(Color.WHITE);

            entgasung_aktiviert = false;
        }
    }

    /**
     * Sets up the close toolbar. The info item opens the parameter screen in a fresh task, and the
     * title reads DEMO only in demo mode.
     */
    void init_toolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_close);
        toolbar.inflateMenu(R.menu.close_menue);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.info) {
                    Intent intent = new Intent(IntervallentgasungActivity.this, ParameterShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_30_logo);

        if (DeviceData.DEMO_VERSION)
            toolbar.setTitle("DEMO");
        else
            toolbar.setTitle("");

        toolbar.setTitleTextColor(Color.BLACK);
    }

    void init_btnChange() {
        btnChange = (Button) findViewById(R.id.btnChange);

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRunning = true;
                // The day mask is read at the moment of the press, so day toggles made afterwards
                // are not sent unless the button is pressed again.
                intTage = changeTage.getInt();
                if (DeviceData.DEMO_VERSION) {
                    next_activity();
                } else{
                    connect();
                }
            }
        });

        btnChange.setBackgroundResource(R.drawable.border_fill);
        btnChange.setTextColor(Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        //Zurück-Taste deaktiviert

    }

    /**
     * Builds a new callback from the current field values on every call, so a reconnect sends
     * whatever is set at that moment. The enabled flag is passed for both boolean parameters.
     */
    protected void connect() {
        BluetoothDevice bluetoothDevice = DeviceData.bluetoothDevice;
        intervallentgasungCallback = new IntervallentgasungCallback(this,entgasung_aktiviert, intZyklen, intStartzeit, intTage, entgasung_aktiviert);
        intervallentgasungCallback.customCallback(new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                        // On a disconnect report, the values are stored in DeviceData and the
                        // parameter screen opens.
                        next_activity();
            }

            @Override
            public void reconnect() {
                        connect();
            }

            @Override
            public void quitCommunication() {
                        // Ending the communication returns to the device list in a fresh task
                        // without storing the edited values.
                        Intent intent = new Intent(IntervallentgasungActivity.this, ListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
        });
    }

    /**
     * Writes the working copies back to DeviceData before starting the parameter screen. The two
     * flags clear the task, so this screen is not returned to.
     */
    void next_activity() {
        Intent intent = new Intent(IntervallentgasungActivity.this, ParameterShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DeviceData.intIeZyklen = intZyklen;
        DeviceData.intIeStart = intStartzeit;
        DeviceData.intIeTage = intTage;
        DeviceData.boolIntervallentgasung = entgasung_aktiviert;
        startActivity(intent);
    }
}
