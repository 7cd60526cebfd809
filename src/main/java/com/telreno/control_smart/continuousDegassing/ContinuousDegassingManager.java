/*
 * Applies the continuous degassing settings held in DeviceData, one write per device
 * acknowledgment. An 0xAA 0x11 frame starts the sequence by switching the function off. If
 * DeviceData.boolContinuousDegassing is set, each following single-byte 0xAA sends, in turn, the
 * duration, the start time and finally the switch-on. The static reading string holds the step
 * reached. True is returned for a short frame that arrives after the last step.
 */
package com.telreno.control_smart.continuousDegassing;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class ContinuousDegassingManager {

    /**
     * Holds the step reached: "Set Dauerentgasung Dauer", then "Set Start", then "Set
     * Dauerentgasung", then "Finish".
     */
    static String reading;

    public static boolean workWithData(ImacsProt protImacs, BluetoothGatt mGatt, BluetoothGattCharacteristic mCharacteristic, byte[] currentReceivedData) {
        if (currentReceivedData.length >= 2) {
            // Because the function is always switched off first, disabling degassing needs just
            // this one write before "Finish".
            if (currentReceivedData[0] == (byte) 0xAA && currentReceivedData[1] == (byte) 0x11) {
                mCharacteristic.setValue(protImacs.writingParameterValue(protImacs.offset_dauerentgasung, 1, 0L));
                mGatt.writeCharacteristic(mCharacteristic);
                if (!DeviceData.boolContinuousDegassing) reading = "Finish";
                else reading = "Set Dauerentgasung Dauer";
                return false;
            }
        } else {
            if (currentReceivedData[0] == (byte) 0xAA && reading.equals("Set Dauerentgasung Dauer") &&
                    currentReceivedData.length == 1) {
                // The device takes the duration in minutes, as DeviceData holds it, e.g. 360 for 6 h.
                mCharacteristic.setValue(protImacs.writeDeDauer(DeviceData.intContinuousDegassingHours));
                mGatt.writeCharacteristic(mCharacteristic);
                reading = "Set Start";
                return false;
            } else if (currentReceivedData[0] == (byte) 0xAA && reading.equals("Set Start")) {
                mCharacteristic.setValue(protImacs.writingStartDE(DeviceData.intDeStartStunde, DeviceData.intDeStartMinute));
                mGatt.writeCharacteristic(mCharacteristic);
                reading = "Set Dauerentgasung";
                return false;
            } else if (currentReceivedData[0] == (byte) 0xAA && reading.equals("Set Dauerentgasung")) {
                mCharacteristic.setValue(protImacs.writingParameterValue(protImacs.offset_dauerentgasung, 1, 1L));
                mGatt.writeCharacteristic(mCharacteristic);
                reading = "Finish";
                return false;
            } else if (reading.equals("Finish")) {
                return true;
            } else return false;
        }
        return false;
    }

}
