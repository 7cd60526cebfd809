/*
 * Writes the refill mode and P0 to a device as a three-step exchange driven by incoming frames.
 * Each frame starting with 0xAA advances the field reading. A reply longer than five bytes with
 * second byte 0x11 triggers the mode write. The next frame triggers the P0 write, and the frame
 * after that ends the exchange and closes the GATT connection.
 */
package com.telreno.reflex_control.change_p0;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class ChangePnullCallback extends ServitecCallback {

    private boolean communication_finished = false;

    private boolean druckueberwachung_aktiviert;
    private int intP0;

    private ImacsProt imacsProt;

    ChangePnullCallback(Activity activity, BluetoothDevice device, boolean druckueberwachung_aktiviert, float p0) {
        // P0 is sent in tenths, so 1.5 becomes 15; the cast truncates.
        intP0 = (int) (p0 * 10);

        this.druckueberwachung_aktiviert = druckueberwachung_aktiviert;

        this.activity = activity;
        imacsProt = new ImacsProt(activity);
        start(true);
    }


    @Override
    public void workWithData(byte[] value) {

        if (communication_finished) return;

        if (value[0] != (byte) 0xAA) return;

        //Lies Nachspeisedruck ( Drucküberwachung aktiviert ? )
        if (value.length > 5 && value[1] == 0x11) {
            // This check comes first, so a matching frame at any stage resends the mode write and
            // restarts the sequence.
            reading = "Druckueberwachung?";

            if (druckueberwachung_aktiviert)
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisemodus, 1, 1L);
            else
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisemodus, 1, 0L);

            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);

            return;
        }

        if (reading.equals("Druckueberwachung?")) {
            // P0 goes out as a two-byte value at its own offset, while the mode used one byte.
            ausgang = imacsProt.writingParameterValue(imacsProt.offset_p0, 2, (long) intP0);
            reading = "P0 einstellen";

            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);
            return;
        }

        // This block runs on the next frame after P0 was sent, so it waits for a reply to the
        // P0 write.
        if (reading.equals("P0 einstellen")) {
            waitDialog.disable();

            communication_finished = true;

            closeBluetoothGatt();
        }
    }
}
