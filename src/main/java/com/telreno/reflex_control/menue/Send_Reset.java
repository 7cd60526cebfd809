/*
 * Writes the flag at offset_start_reset_from_extern over the GATT link that ServitecCallback sets
 * up. This happens when a reply starting 170, 17 arrives, and reading then becomes Finish. Later
 * replies starting 170 are matched but trigger no action.
 */
package com.telreno.reflex_control.menue;

import android.app.Activity;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class Send_Reset extends ServitecCallback {

    private ImacsProt imacsProt;
    byte[] data;

    String reading = "";

    Send_Reset(Activity activity_) {
        this.activity = activity_;
        imacsProt = new ImacsProt(activity_);
        start(true);
    }

    @Override
    public void workWithData(byte[] value) {
        if (value.length >= 2 && value[0] == (byte) 170 && value[1] == 17) {
            data = imacsProt.writingFlag(imacsProt.offset_start_reset_from_extern, (byte) 1, (byte) 1);
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Finish";

        } else if (value[0] == (byte) 170) {
            if (reading.equals("Finish")) {
            }
        }
    }
}
