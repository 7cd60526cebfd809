/*
 * Runs a fixed chain of GATT writes that either switches a device function off, or sets its
 * duration and start time and then switches it on. Each constructor stores its values and calls
 * start(true). workWithData then receives every reply, and the reading string records which write
 * comes next, so each answer from the device triggers the following step.
 */
package com.telreno.reflex_control.dauerentgasung;

import android.app.Activity;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

class DauerentgasungCallback extends ServitecCallback {
    private boolean nextActivity;
    private boolean deaktiviere_dauerentgasung;

    private ImacsProt imacsProt;
    private int dauerDE, hours, minutes;

    DauerentgasungCallback(Activity activityReceived, int dauerDE, int hours, int minutes) {
        nextActivity = false;
        deaktiviere_dauerentgasung = false;
        activity = activityReceived;

        this.dauerDE = dauerDE;
        this.hours = hours;
        this.minutes = minutes;

        this.imacsProt = new ImacsProt(activity);
        start(true);
    }

    DauerentgasungCallback(Activity activityReceived, boolean deaktiviereDauerentgasung) {
        // true: Immer Dauerentgasung aus
        nextActivity = false;
        this.deaktiviere_dauerentgasung = deaktiviereDauerentgasung;
        this.activity = activityReceived;

        this.imacsProt = new ImacsProt(activity);
        start(true);
    }

    @Override
    public void workWithData(byte[] rxBytes) {
        if (nextActivity) {
            return;
        }

        if (rxBytes.length >= 2) {

            // A two-byte 0xAA 0x11 reply starts the chain. The function is first written 0 in
            // every case, and in switch-off mode that is the only write before "Finish".
            if (rxBytes[0] == (byte) 0xAA && (rxBytes[1] == (byte) 0x11)) {

                tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, 0L));
                bluetoothGatt.writeCharacteristic(tx);

                if (deaktiviere_dauerentgasung) {
                    reading = "Finish";
                } else {
                    reading = "Set Dauerentgasung Dauer";
                }
            }

        } else {

            if (rxBytes[0] == (byte) 0xAA && reading.equals("Set Dauerentgasung Dauer") && rxBytes.length == 1) {
                // The duration is sent in minutes, e.g. 3 h becomes 180.
                tx.setValue(imacsProt.writeDeDauer(dauerDE * 60));
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Set Start";

            } else if (rxBytes[0] == (byte) 0xAA && reading.equals("Set Start")) {
                tx.setValue(imacsProt.writingStartDE(hours, minutes));
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Set Dauerentgasung";

            } else if (rxBytes[0] == (byte) 0xAA && reading.equals("Set Dauerentgasung")) {
                tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, 1L));
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Finish";
            } else if (reading.equals("Finish")) {
                nextActivity = true;
                closeBluetoothGatt();
                waitDialog.disable();
            }
        }
    }
}
