/*
 * Walks the user through four screens in one activity by swapping layouts, with currentView
 * recording which screen is showing so that back presses step to the previous one. The second
 * screen has a slider that sets mindestbetriebsdruck in tenths of bar, bounded by
 * DeviceData.floatSicherheitsventilansprechdruck. changeData then takes that value on. In demo
 * mode it writes the value straight to DeviceData.floatP0. Otherwise it hands the value to a
 * Fehler_Bluetooth_Callback and shows the third screen only when that callback reports a
 * disconnect.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class Fehler01Activity extends Fehler_Super_Activity {

    /**
     * Number of the layout now shown, 1 to 4; onBackPressed reads it to pick the previous screen.
     */
    private int currentView = 1;
    private int mindestbetriebsdruck = 10; // in Zehntel bar (10 = 1 bar)
    private Fehler_Bluetooth_Callback fehler_bluetooth_callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_01_1);
    }

    public void showLayout1(View v) {
        setContentView(R.layout.fehler_01_1);
        currentView = 1;
    }

    public void showLayout2(View v) {
        setContentView(R.layout.fehler_01_2);
        currentView = 2;

        final TextView textView = (TextView) findViewById(R.id.textView7);
        // Slider range in tenths of bar, taken from the safety valve value minus 1 bar, so 3.0
        // gives 30 - 10 = 20 and 3.7 gives 27.
        int howMuchNumbers = (int) (DeviceData.floatSicherheitsventilansprechdruck * 10) - 10;
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Progress p stands for p + 5 tenths, so the slider runs from 0.5 bar up to the valve
        // value minus 1 bar; with 3.0 bar the max is 15, and the top position gives 20 tenths, 2.0
        // bar.
        seekBar.setMax(howMuchNumbers - 5);
        // Progress 5 is 10 tenths, matching the 1.0 bar reset below; the listener is attached
        // afterwards, so this call does not run onProgressChanged.
        seekBar.setProgress(5);
        mindestbetriebsdruck = 10;
        textView.setText("1.0" + " bar");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 gives 12 and the label "1.2 bar"; the float cast keeps the decimal in
                // the text.
                mindestbetriebsdruck = progress + 5;
                textView.setText((float)mindestbetriebsdruck / 10 + " bar");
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
        setContentView(R.layout.fehler_01_3);
        currentView = 3;
    }

    public void changeData(View v)
    {
        if(DeviceData.DEMO_VERSION)
        {
            // Stored in bar, so 12 tenths becomes 1.2.
            DeviceData.floatP0 = (float)mindestbetriebsdruck/10;
            setContentView(R.layout.fehler_01_3);
            currentView = 3;
        }
        else {
            connect();
        }
    }

    private void connect() {
        // The device path gets the value still in tenths, together with its label; a fresh
        // callback object is built on every call, including each reconnect.
        fehler_bluetooth_callback = new Fehler_Bluetooth_Callback(Fehler01Activity.this, mindestbetriebsdruck, "Mindestbetriebsdruck");
        fehler_bluetooth_callback.customCallback = new ServitecCallback.CustomCallback() {
            @Override
            public void device_is_disconnected() {
                // Only when the device link ends is the pressure copied into DeviceData and the
                // third screen shown.
                DeviceData.floatP0 = (float) mindestbetriebsdruck / 10;
                setContentView(R.layout.fehler_01_3);
                currentView = 3;
            }

            @Override
            public void quitCommunication() {

            }

            @Override
            public void reconnect() {
                connect();
            }
        };
    }

    public void showLayout4(View v) {
        setContentView(R.layout.fehler_01_4);
        currentView = 4;
    }

    public void onBackPressed(){
        switch (currentView){
            case 2:
                showLayout1(null);
                break;
            case 3:
                // Going back from screen 3 re-runs showLayout2, which resets the slider and the
                // pressure to 1.0 bar.
                showLayout2(null);
                break;
            case 4:
                showLayout3(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

}
