/*
 * Drives a three-step write sequence, one step per incoming buffer, and tracks its progress in the
 * static string reading. A buffer whose second byte is 17 writes the make-up mode, the next buffer
 * writes P0, and the one after that makes workWithData return true. Both values come from
 * DeviceData.
 */
package com.telreno.control_smart.changeMinimumOperatingPressure;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

/**
 * Klasse welche die Kommunikation fuer das Senden der Aenderung des Minimalen Betriebsdruckes und der Aenderung Spaetewr MAGCONTROL regelt.
 */
public class ChangePnullManager {

    /**
     * Shared by all calls; it stays at the last step until a buffer with 17 as its second byte
     * starts a new round.
     */
    private static String reading = "";

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer) {

        byte bytesOfMessage[];

        // Buffers whose first byte is not -86 are ignored; an empty buffer throws here.
        if (buffer[0] != -86) {
            return false;
        }

        if ((buffer.length > 5) && (buffer [1] == 17)) {
            // Druckueberwachung (MakeUpMode) senden
            reading = "Druckueberwachung?";

            if (DeviceData.stringMakeUpMode.equals("Magcontrol"))
                bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offsetMakeUpMode, 1,1);
            else
                bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offsetMakeUpMode, 1,0);

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }


        if (reading.equals("Druckueberwachung?")) {
            // P0 is sent in tenths of a bar: 1.5 becomes 15.
            bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure, 2, (long) (DeviceData.floatP0*10));
            reading = "P0 einstellen";

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (reading.equals("P0 einstellen")) {
            //Ende der Nachricht.
            return true;
        }

        return false;
    }
}
