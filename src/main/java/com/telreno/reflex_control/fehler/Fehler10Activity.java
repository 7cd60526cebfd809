/*
 * Walks the user through six screens in one activity by swapping layouts, with currentView
 * tracking the shown screen for back navigation. The second screen has a slider that sets
 * mindestbetriebsdruck in tenths of bar, capped by DeviceData.floatSicherheitsventilansprechdruck.
 * showLayout3 takes that value on. In demo mode it writes the value in bar to DeviceData.floatP0
 * and moves on. Otherwise it passes the tenths value to a Fehler_Bluetooth_Callback and shows
 * screen 3 when that callback reports a disconnect.
 */
package com.telreno.reflex_control.fehler;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class Fehler10Activity extends Fehler_Super_Activity {

    /**
     * Screen number 1 to 6, set together with each layout change.
     */
    private int currentView = 1;
    private int mindestbetriebsdruck = 10; // in Zehntel bar (10 = 1 bar)
    private Fehler_Bluetooth_Callback fehler_bluetooth_callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehler_10_1);
    }

    public void showLayout1(View v) {
        setContentView(R.layout.fehler_10_1);
        currentView = 1;
    }

    public void showLayout2(View v) {
        setContentView(R.layout.fehler_10_2);
        currentView = 2;

        final TextView textView = (TextView) findViewById(R.id.textView7);
        // Slider range in tenths of bar, the safety valve value minus 1 bar: 2.5 gives 25 - 10 =
        // 15.
        int howMuchNumbers = (int) (DeviceData.floatSicherheitsventilansprechdruck * 10) - 10;
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Progress p stands for p + 5 tenths; with 2.5 bar the max is 10, so the slider spans 0.5
        // to 1.5 bar.
        seekBar.setMax(howMuchNumbers - 5);
        // Progress 5 is 10 tenths, matching the 1.0 bar reset below; the listener is not yet
        // attached, so no callback runs.
        seekBar.setProgress(5);
        mindestbetriebsdruck = 10;
        textView.setText("1.0" + " bar");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 5 and "0.5 bar"; the float division makes 13 read 1.3 rather
                // than 1.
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

        if(DeviceData.DEMO_VERSION) {
            // Converted to bar, so 15 tenths becomes 1.5.
            DeviceData.floatP0 = (float)mindestbetriebsdruck/10;
            setContentView(R.layout.fehler_10_3);
            currentView = 3;
        }
        else
        {
            // The device path gets the value in tenths with its label; the screen stays on 2 until
            // the callback below runs.
            fehler_bluetooth_callback = new Fehler_Bluetooth_Callback(Fehler10Activity.this, mindestbetriebsdruck, "Mindestbetriebsdruck");
            fehler_bluetooth_callback.customCallback = new ServitecCallback.CustomCallback() {
                @Override
                public void device_is_disconnected() {
                    // The device link ending is the signal to advance to screen 3.
                    setContentView(R.layout.fehler_10_3);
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
        setContentView(R.layout.fehler_10_4);
        currentView = 4;
    }

    public void showLayout5(View v) {
        setContentView(R.layout.fehler_10_5);
        currentView = 5;
    }

    public void showLayout6(View v) {
        setContentView(R.layout.fehler_10_6);
        currentView = 6;
    }


    public void onBackPressed(){
        switch (currentView){
            case 2:
                showLayout1(null);
                break;
            case 3:
                // Going back from screen 3 re-runs showLayout2, which resets the slider to 1.0
                // bar.
                showLayout2(null);
                break;
            case 4:
                // Back from screen 4 runs showLayout3, which repeats its demo or device branch.
                showLayout3(null);
                break;
            case 5:
                showLayout4(null);
                break;
            case 6:
                showLayout5(null);
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

}
