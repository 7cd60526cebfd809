package com.telreno.control_smart.menue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

/**
 * Klasse welche die Kommunikation fuer das Senden des Silentmodus (Servitec Mini) regelt.
 */
public class SilentmodeManager {

    /**
     * Step of the exchange that was sent last.
     */
    private static String reading = "";

    /**
     * Handles one incoming frame per call. The handshake answer starts the write of
     * DeviceData.boolSilentMode; the frame after that write returns true.
     */
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer) {

        byte bytesOfMessage[];

        if (buffer[0] != -86) {
            return false;
        }

        if ((buffer.length > 5) && (buffer [1] == 17)) {
            // Silentmodus senden: 1 = Silent, 0 = Boost
            reading = "Silentmode";

            bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_silent_mode, 1, DeviceData.boolSilentMode ? 1 : 0);

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (reading.equals("Silentmode")) {
            //Ende der Nachricht.
            reading = "";
            return true;
        }

        return false;
    }
}
