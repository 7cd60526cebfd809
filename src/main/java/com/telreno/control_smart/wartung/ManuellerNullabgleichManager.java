/*
 * Frames that do not start with 0xAA are ignored. A frame longer than 5 bytes whose second byte is
 * 17 triggers the flag write and records it in reading. Any later 0xAA frame returns true only if
 * that write was recorded.
 */
package com.telreno.control_smart.wartung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.helpClasses.ImacsProt;

/**
 * Screen 18: sets the flag manuellerNullabgleich on the handshake reply and returns true on the
 * next frame, its acknowledgement.
 */
public class ManuellerNullabgleichManager {

    /**
     * Kept static so that the write made for one frame can be recognised when the next frame
     * arrives.
     */
    private static String reading = "";

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer) {

        if (buffer[0] != (byte) 0xAA) {
            return false;
        }

        if ((buffer.length > 5) && (buffer[1] == 17)) {
            characteristic.setValue(imacsProt.writingFlag(imacsProt.offset_manuellerNullabgleich, (byte) 1, (byte) 1));
            gatt.writeCharacteristic(characteristic);
            reading = "Nullabgleich gesetzt";
            return false;
        }

        return reading.equals("Nullabgleich gesetzt");
    }
}
