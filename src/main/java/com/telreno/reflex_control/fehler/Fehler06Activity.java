/*
 * Guides the user through four screens, the second of which sets nachspeisezeit with a slider in
 * steps of 10 minutes. showLayout3 takes that value on. In demo mode it writes
 * DeviceData.maximaleNachspeisezeit and moves on at once. Otherwise it passes the minutes to a
 * Fehler_Bluetooth_Callback and shows screen 3 only when that callback reports a disconnect.
 * currentView records the shown screen for back navigation.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class Fehler06Activity extends Fehler_Super_Activity {

    private int currentView = 1;
    /**
     * Minutes, a multiple of 10 from 10 to 120 once the slider has set it; kept across visits to
     * screen 2 rather than reset.
     */
    private int nachspeisezeit = 10;
    Fehler_Bluetooth_Callback fehler_bluetooth_callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_06_1);
    }

    public void showLayout1(View v) {
        setContentView(R.layout.fehler_06_1);
        currentView = 1;
    }

    public void showLayout2(View v) {
        setContentView(R.layout.fehler_06_2);
        currentView = 2;

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Max 11 gives twelve positions, with progress p meaning (p + 1) * 10 minutes, so 10 to
        // 120 min.
        seekBar.setMax(11);
        // Inverse of the onProgressChanged mapping: 50 min gives progress 4, so returning to the
        // screen restores the last choice; it is set before the listener, so no callback runs.
        seekBar.setProgress(nachspeisezeit / 10 - 1);
        final TextView textView = (TextView) findViewById(R.id.textView7);
        textView.setText(nachspeisezeit + " min");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 2 gives 30 min.
                nachspeisezeit = (progress + 1) * 10;
                textView.setText(nachspeisezeit + " min");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
    }

    public void showLayout3(View v) {

        if(DeviceData.DEMO_VERSION) {
            // Stored in minutes as chosen, e.g. 30.
            DeviceData.maximaleNachspeisezeit = nachspeisezeit;
            setContentView(R.layout.fehler_06_3);
            currentView = 3;
        }
        else {
            // The device path only starts the callback; the screen change waits for
            // device_is_disconnected.
            fehler_bluetooth_callback = new Fehler_Bluetooth_Callback(Fehler06Activity.this, nachspeisezeit, "Nachspeisezeit");
            fehler_bluetooth_callback.customCallback = new ServitecCallback.CustomCallback() {
                @Override
                public void device_is_disconnected() {
                    setContentView(R.layout.fehler_06_3);
                    currentView = 3;
                }

                @Override
                public void quitCommunication() {

                }

                @Override
                public void reconnect() {

                }
            };
        }
    }

    public void showLayout4(View v) {
        setContentView(R.layout.fehler_06_4);
        currentView = 4;
    }

    public void onBackPressed() {
        switch (currentView) {
            case 2:
                showLayout1(null);
                break;
            case 3:
                showLayout2(null);
                break;
            case 4:
                // Back from screen 4 runs showLayout3, which repeats its demo or device branch.
                showLayout3(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

}
