/*
 * Handles Bluetooth replies during the zero adjustment and returns true when the caller's current
 * step is done. Only frames starting with 0xAA are acted on. 0xAA 0x11 triggers a full parameter
 * read. Other multi-byte frames are parsed into DeviceData when no adjustment is running. During
 * an adjustment, the first acknowledgment sends the set command and the next one confirms it. The
 * static reading string remembers the last command sent.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.nullabgleich;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class NullabgleichManager {

    /**
     * This leaves "Nullabgleich gesetzt" only when an 0xAA 0x11 frame arrives, because that is the
     * only place it is overwritten.
     */
    private static String reading = "";
    /**
     * Shared with NullabgleichFragment, which clears it on each visit and sets it when the user
     * starts the adjustment.
     */
    public static boolean nullabgleichWurdeGesetzt = false;
    public static boolean workWithData(ImacsProt protInst, BluetoothGatt mGatt,
                               BluetoothGattCharacteristic mCharacteristic,
                               byte[] currentReceivedData, MainActivity activity,
                               boolean laeuftNullabgleich) {

        if (currentReceivedData == null) return false;

        int stoppen = currentReceivedData.length;

        // Any frame whose first byte is not 0xAA is ignored and returns false.
        if (currentReceivedData[0] == (byte) 0xAA) {
            if (stoppen > 1) {
                if (currentReceivedData[1] == (byte) 0x11) {
                    mCharacteristic.setValue(protInst.readAllParameters());
                    mGatt.writeCharacteristic(mCharacteristic);

                    reading = "Daten lesen";

                    return false;
                } else if (!laeuftNullabgleich) {
                    DeviceData dd = new DeviceData(activity);
                    dd.setAllParameters(currentReceivedData);

                    mCharacteristic.setValue(protInst.readAllParameters());
                    mGatt.writeCharacteristic(mCharacteristic);

                    return true;
                }
            }
            // Reached during an adjustment for a single-byte 0xAA, or for a longer frame whose
            // second byte is not 0x11. Example: the first 0xAA writes value 1 and returns false,
            // and the next 0xAA sets the flag and returns true.
            if (laeuftNullabgleich) {
                if (reading.equals("Nullabgleich gesetzt")) {
                    nullabgleichWurdeGesetzt = true;
                    return true;
                }
                mCharacteristic.setValue(protInst.writingParameterValue(protInst.offset_PAR_Nullabgleich, 1, 1L));
                mGatt.writeCharacteristic(mCharacteristic);

                reading = "Nullabgleich gesetzt";

                return false;
            }
        } else return false;

        return false;
    }
}
