/*
 * Handles the device's BLE replies during pressure build-up as a small state machine kept in
 * static fields. A frame starting with 0xAA and having 0x11 as its second byte triggers a write of
 * PAR_P0_aufbauen = 1 if the build-up has not been started yet, and a full parameter read
 * otherwise. The next 0xAA reply after that write marks the build-up as started and requests all
 * parameters. From then on each reply is stored in DeviceData and the next read is sent, which
 * keeps polling continuous.
 */
package com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class DruckaufbauManager {
    /**
     * Set only once the write that starts the build-up has been answered; DruckaufbauFragment
     * clears it for each new run.
     */
    public static boolean boolP0AufbauenGestartet = false;
    /**
     * Tracks which request is outstanding: empty, "P0Start" or "Parameter Laden".
     */
    private static String reading = "";

    /**
     * Returns true only when a parameter block was stored, so the caller knows fresh data is
     * present.
     */
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt mBluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value, MainActivity activity) {
        if (value == null) {
            return false;
        }
        int length = value.length;
        int state = value[0];

        if (state != (byte) 0xAA) {
            return false;
        }

        // P0 build-up was requested; from now on poll all parameters
        if (reading.equals("P0Start")) {

            boolP0AufbauenGestartet = true;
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

        // The second byte selects this branch, and the flag decides whether to start the build-up
        // or only read parameters.
        if (value[0] == (byte) 0xAA && value[1] == 0x11) {

            if (!boolP0AufbauenGestartet) {
                characteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_PAR_P0_aufbauen, 1, 1));
                mBluetoothGatt.writeCharacteristic(characteristic);
                reading = "P0Start";
                return false;
            } else {
                characteristic.setValue(imacsProt.readAllParameters());
                mBluetoothGatt.writeCharacteristic(characteristic);
                reading = "Parameter Laden";
                return false;
            }
        }
        if (reading.equals("Parameter Laden")) {
            DeviceData deviceData = new DeviceData(activity);
            deviceData.setAllParameters(value);
            // Each stored block triggers the next read, so polling continues without any further
            // request from the caller.
            characteristic.setValue(imacsProt.readAllParameters());
            mBluetoothGatt.writeCharacteristic(characteristic);
            reading = "Parameter Laden";
            return true;

        }

        return false;
    }
}
