/*
 * Sends the three stored vessel parameters to the device, one write per incoming packet, using a
 * static step counter. A packet whose second byte is 0x11 restarts the sequence at step 1. Each
 * accepted packet then writes Null_Wert_Niveau (2 bytes), then Vessel_Type (1 byte), then
 * Gewicht_Wasser (2 bytes).
 */
package com.telreno.control_smart.commissioning.erstbefufcllung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class ChooseVesselSizeManager {
    /**
     * Shared by all calls. 0 means idle, 1 to 3 select the next write, and 4 or more sends nothing
     * until another 0x11 packet arrives.
     */
    private static int befehl = 0;

    public static boolean workWithData(ImacsProt imacs, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data) {

        // Needs at least one byte. A packet not starting with 0xAA returns false; every other
        // packet returns true, even when nothing is written.
        if (data[0] != (byte) 0xAA) {
            return false;
        }

        if(data.length > 1) {
            if(data[1] == (byte) 0x11) {
                befehl = 1;
            }
        }

        switch (befehl) {
            case 1:
                bluetoothGattCharacteristic.setValue(imacs.writingParameterValue(ImacsProt.offset_PAR_Null_Wert_Niveau, 2, DeviceData.intPAR_Null_Wert_Niveau));
                bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                befehl +=1;
                break;
            case 2:
                bluetoothGattCharacteristic.setValue(imacs.writingParameterValue(imacs.offset_PAR_Vessel_Type, 1, DeviceData.intPAR_Vessel_Type));
                bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                befehl +=1;
                break;
            case 3:
                bluetoothGattCharacteristic.setValue(imacs.writingParameterValue(imacs.offset_PAR_Gewicht_Wasser, 2, DeviceData.intPAR_Gewicht_Wasser));
                bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                befehl +=1;
            default:
                break;
        }
        return true;
    }
}
