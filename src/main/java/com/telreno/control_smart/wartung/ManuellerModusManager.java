package com.telreno.control_smart.wartung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

/**
 * Screen 16 (manual mode): keeps reading all parameters like the other polling managers. A flag
 * that ManuellerModusFragment marked as changed is written first, one per frame.
 */
public class ManuellerModusManager {

    public static boolean boolManuellerBetrieb = false;
    public static boolean boolManuellerBetriebGeaendert = false;
    public static boolean boolKompressor = false;
    public static boolean boolKompressorGeaendert = false;
    public static boolean boolMagnetventil = false;
    public static boolean boolMagnetventilGeaendert = false;
    public static boolean boolNachspeisung = false;
    public static boolean boolNachspeisungGeaendert = false;
    public static boolean boolSammelfehler = false;
    public static boolean boolSammelfehlerGeaendert = false;

    /**
     * Current step of the exchange. It is static, so it persists across calls.
     */
    private static String reading = "";

    public static void resetAll() {
        boolManuellerBetrieb = false;
        boolManuellerBetriebGeaendert = false;
        boolKompressor = false;
        boolKompressorGeaendert = false;
        boolMagnetventil = false;
        boolMagnetventilGeaendert = false;
        boolNachspeisung = false;
        boolNachspeisungGeaendert = false;
        boolSammelfehler = false;
        boolSammelfehlerGeaendert = false;
    }

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, MainActivity activity) {
        if (value[0] != (byte) 0xAA) {
            return false;
        }

        // Geänderten Wert zuerst schreiben, statt die Parameter zu lesen
        byte[] write = null;
        if (boolManuellerBetriebGeaendert) {
            boolManuellerBetriebGeaendert = false;
            // Zustand 8 = Handbetrieb; verlassen wird er in 3 = Stop. Closing the screen also marks
            // this change, so a device that is not in manual mode is left running as it is.
            if (boolManuellerBetrieb) {
                write = imacsProt.writingParameterValue(imacsProt.offset_PAR_CurrentState, 1, 8);
            } else if (DeviceData.intCurrentState == 0x08) {
                write = imacsProt.writingParameterValue(imacsProt.offset_PAR_CurrentState, 1, 3);
            }
        } else if (boolKompressorGeaendert) {
            boolKompressorGeaendert = false;
            write = imacsProt.writingParameterValue(imacsProt.offset_PAR_BLE_Kompressor_EIN, 1, boolKompressor ? 1 : 0);
        } else if (boolMagnetventilGeaendert) {
            boolMagnetventilGeaendert = false;
            // The button shows the valve as active when it is not closed, so active writes 0.
            write = imacsProt.writingParameterValue(imacsProt.offset_PAR_BLE_Magnetventil_Geschlossen, 1, boolMagnetventil ? 0 : 1);
        } else if (boolNachspeisungGeaendert) {
            boolNachspeisungGeaendert = false;
            write = imacsProt.writingParameterValue(imacsProt.offset_PAR_BLE_NSP_DO_EIN, 1, boolNachspeisung ? 1 : 0);
        } else if (boolSammelfehlerGeaendert) {
            boolSammelfehlerGeaendert = false;
            write = imacsProt.writingParameterValue(imacsProt.offset_PAR_BLE_SammelFehler_DO_EIN, 1, boolSammelfehler ? 1 : 0);
        }
        if (write != null) {
            characteristic.setValue(write);
            gatt.writeCharacteristic(characteristic);
            reading = "Schreiben";
            return false;
        }

        // After the acknowledgement of a write, or the handshake reply, all parameters are read.
        if (reading.equals("Schreiben") || (value.length >= 2 && value[1] == 0x11)) {
            characteristic.setValue(imacsProt.readAllParameters());
            gatt.writeCharacteristic(characteristic);
            reading = "Parameter Laden";
            return false;
        }
        if (value.length < 2) {
            return false;
        }

        // Each parameter frame is stored in DeviceData and the next read is sent immediately.
        // Returning true lets the fragment show it.
        if (reading.equals("Parameter Laden")) {
            new DeviceData(activity).setAllParameters(value);
            characteristic.setValue(imacsProt.readAllParameters());
            gatt.writeCharacteristic(characteristic);
            return true;
        }

        return false;
    }
}
