/*
 * Drives a Bluetooth GATT polling loop. Each incoming reply is checked, decoded into static
 * DeviceData fields and answered by writing the next request to the same characteristic. The
 * static reading string records which request was sent last, so the matching branch decodes the
 * reply. It is shared by both device paths and survives across calls. For most devices the
 * requests cycle through pressure, state, water shortage, error number and degassing hours, then
 * return to pressure.
 */
package com.telreno.control_smart.dashboard;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

public class DashboardManager {
    /**
     * Starts empty, so 0x13 replies fall through every branch until a 0x11 reply has started the
     * sequence.
     */
    private static String reading = "";

    /**
     * Returns true only when the degassing-hours reply closes a polling cycle. The Reflexomat XS
     * device type is handed to its own loop.
     */
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic, byte[] data, MainActivity mainActivity) {

        Log.w("Dashboard", imacsProt.bytetohex(data));
        boolean reflexomat = false;
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) reflexomat = true;

        if(reflexomat) {
            Log.w("Info", "Reflexomat");
            return workWithInputDataReflexomat(imacsProt, gatt, gattCharacteristic, data, mainActivity);
        }

        if(data == null) return false;
        if(data.length < 2) return false;
        if(data.length < 2 && reading == "New") {
            gattCharacteristic.setValue(imacsProt.handshakeTransmit);
            gatt.writeCharacteristic(gattCharacteristic);
            return false;
        }
        // Both paths need at least two bytes and a first byte of 0xAA before the second byte is
        // read.
        if(data[0] != (byte) 0xAA) return false;

        if(data[1] == (byte) 0x11) {
            reading = "Alle Parameter";
            gattCharacteristic.setValue(imacsProt.readAllParameters());
            gatt.writeCharacteristic(gattCharacteristic);
        }
        else if(data[1] == (byte) 0x13) {
            // The full parameter dump is read only once, after the 0x11 reply. Later cycles loop
            // from degassing hours back to pressure.
            if(reading == "Alle Parameter") {
                new DeviceData(mainActivity).setAllParameters(data);
                reading = "Druck";
                gattCharacteristic.setValue(imacsProt.readingPressure);
                gatt.writeCharacteristic(gattCharacteristic);
            } else if(reading == "Druck") {
                // A reply shorter than seven bytes keeps the previous pressure, but the sequence
                // still moves on to state.
                if(data.length >= 7) {
                    // Little-endian 16-bit value, read as signed, in tenths. Bytes 0x0A,0x00 give
                    // 10, so 1.0. Bytes 0xFE,0xFF give 65534, whose top bit is set, so
                    // -(65536-65534)*0.1 = -0.2.
                    int pressure = (0xFF & data[5]) + ((int) (0xFF & data[6]) << 8);
                    if((pressure >> 15) == 1) DeviceData.floatAiPressure = (float) -1 * (65536 - pressure) * 0.1f;
                    else DeviceData.floatAiPressure = (float) pressure * 0.1f;
                }
                reading = "State";
                gattCharacteristic.setValue(imacsProt.readingStateForBluetooth);
                gatt.writeCharacteristic(gattCharacteristic);
            } else if(reading == "State") {
                DeviceData.intOfState = data[5];
                reading = "Wassermangel?";
                gattCharacteristic.setValue((imacsProt.readingWaterShortage));
                gatt.writeCharacteristic(gattCharacteristic);
            } else if(reading == "Wassermangel?") {
                // Only a byte of exactly 1 counts as water shortage.
                DeviceData.boolWassermangel = (data[5] == 0x01);
                reading = "Fehler";
                gattCharacteristic.setValue(imacsProt.readingErrorNumber);
                gatt.writeCharacteristic(gattCharacteristic);
            } else if(reading == "Fehler") {
                // Unsigned 16-bit little-endian value divided by ten. Bytes 0x2D,0x00 give 45, so
                // 4.5.
                if(data.length >= 7) DeviceData.floatErrorNumber = ((0xFF & data[5]) + ((0xFF & data[6]) << 8)) / 10.0f;
                reading = "DeDauer";
                gattCharacteristic.setValue(imacsProt.readingContinuousDegassingHoursSetValue);
                gatt.writeCharacteristic(gattCharacteristic);
            } else if(reading == "DeDauer") {
                // Unsigned 16-bit little-endian hours. Bytes 0x10,0x01 give 16 + 256 = 272.
                if(data.length >= 7) DeviceData.intContinuousDegassingHours = (0xFF & data[5]) + ((0xFF & (int) data[6]) << 8 );
                reading = "Druck";
                gattCharacteristic.setValue(imacsProt.readingPressure);
                gatt.writeCharacteristic(gattCharacteristic);
                // Ein vollständiger Abfragezyklus ist abgeschlossen
                return true;
            }

        }
        return false;
    }

    /**
     * After a 0x11 reply, requests all parameters and stays in the "Parameter Laden" state. Every
     * later valid reply is stored as a parameter dump, the same request is sent again and true is
     * returned, so the full parameter set is polled continuously.
     */
    public static boolean workWithInputDataReflexomat(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic, byte[] data, MainActivity mainActivity) {

        if(data == null) return false;
        if(data.length < 2) return false;
        if(data.length < 2 && reading == "New") {
            gattCharacteristic.setValue(imacsProt.handshakeTransmit);
            gatt.writeCharacteristic(gattCharacteristic);
            return false;
        }
        if(data[0] != (byte) 0xAA) return false;

        if(data[0] == (byte) 0xAA && data[1] == (byte) 0x11) {
            gattCharacteristic.setValue(imacsProt.readAllParameters());
            gatt.writeCharacteristic(gattCharacteristic);
            reading = "Parameter Laden";
            return false;
        }

        else if(reading == "Parameter Laden") {
            new DeviceData(mainActivity).setAllParameters(data);
            gattCharacteristic.setValue(imacsProt.readAllParameters());
            gatt.writeCharacteristic(gattCharacteristic);
            reading = "Parameter Laden";
            return true;

        }
        return false;
    }
}
