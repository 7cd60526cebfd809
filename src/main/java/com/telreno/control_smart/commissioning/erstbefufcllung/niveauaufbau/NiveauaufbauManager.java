/*
 * Handles the device's BLE replies during water level build-up. A frame starting with 0xAA and
 * having 0x11 as its second byte always triggers a write of PAR_StartErstbefuellung = 1. The next
 * 0xAA reply after that write requests all parameters, and after that each reply is stored in
 * DeviceData and the next read is sent. Unlike the pressure handler, it keeps no started flag, so
 * every 0x11 reply sends the start write again.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.niveauaufbau;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class NiveauaufbauManager {

    /**
     * Tracks which request is outstanding: empty, "Erstbefüllung" or "Parameter Laden".
     */
    private static String reading = "";

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value, MainActivity activity) {
        if (value == null) {
            return false;
        }
        int length = value.length;
        int state = value[0];

        if (state != (byte) 0xAA) {
            return false;
        }

        // First filling was requested; from now on poll all parameters
        if (reading == "Erstbefüllung" && state == (byte) 0xAA) {
            characteristic.setValue(imacsProt.readAllParameters());
            mBluetoothGatt.writeCharacteristic(characteristic);
            reading = "Parameter Laden";
            return false;
        }
        if (length < 2) {
            return false;
        }
        if (state != (byte) 0xAA) {
            return false;
        }
        // Sends the start write, and the next 0xAA reply moves the exchange on to parameter
        // polling.
        if (state == (byte) 0xAA && value[1] == 0x11) {
            characteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_PAR_StartErstbefuellung, 1, 1));
            mBluetoothGatt.writeCharacteristic(characteristic);
            reading = "Erstbefüllung";
            return false;
        }
        // Each stored block triggers the next read and returns true, so the caller can refresh the
        // screen.
        if (reading == "Parameter Laden") {
            DeviceData deviceData = new DeviceData(activity);
            deviceData.setAllParameters(value);
            characteristic.setValue(imacsProt.readAllParameters());
            mBluetoothGatt.writeCharacteristic(characteristic);
            reading = "Parameter Laden";
            return true;

        }
        return false;
    }
}
