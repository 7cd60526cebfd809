/*
 * On a packet whose second byte is 0x11, asks the device for all parameters and sets a static
 * flag. After that, every packet starting with 0xAA is parsed into DeviceData. Returns false on
 * every path.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class ErstbefuellungManager {

    /**
     * Private and only ever set, never reset, so once it is set every later accepted packet is
     * parsed.
     */
    private static String reading = "";

    public static boolean workWithData(ImacsProt imacs, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data, MainActivity activity) {
        // Null returns false; otherwise at least one byte is required.
        if (data == null) {
            return false;
        }

        int length = data.length;
        if (data[0] != (byte) 0xAA) {
            return false;
        }
        if (length > 1) {
            if (data[1] == (byte) 0x11) {
                bluetoothGattCharacteristic.setValue(imacs.readAllParameters());
                bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                reading = "Daten lesen";
                // The 0x11 packet itself is not parsed; only packets arriving after it are.
                return false;
            }
        }
        if (reading.equals("Daten lesen")) {
            DeviceData deviceData = new DeviceData(activity);
            deviceData.setAllParameters(data);
        }
        return false;
    }
}
