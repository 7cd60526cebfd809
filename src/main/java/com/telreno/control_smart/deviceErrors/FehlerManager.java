/*
 * Holds one handler per device parameter, each fed the bytes of an incoming frame from the
 * Bluetooth connection. When the trigger frame arrives, a handler puts its parameter value,
 * encoded by ImacsProt.writingParameterValue, into the characteristic and writes it, then reports
 * completion on a later frame. All handlers share the static boolFinish flag, so whichever handler
 * next receives a non-trigger frame starting with -86 reports the completion, even if another
 * handler sent the write.
 */
package com.telreno.control_smart.deviceErrors;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class FehlerManager {

    /**
     * Set after a write is sent and cleared when a later qualifying frame reports completion;
     * every handler shares it, and nothing else in this class resets it.
     */
    private static boolean boolFinish = false;

    // Each handler expects frames starting with -86 (0xAA); a second byte of 17 (0x11) triggers the parameter write
    public static boolean workWithDataMindestbetriebsdruck(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        // Per call: an empty frame or one whose first byte is not -86 returns false and leaves
        // boolFinish alone; a trigger frame sends the write and returns false; the next -86 frame
        // that is not a trigger returns true once. A frame of exactly two bytes never counts as a
        // trigger, because the length test requires more than two.
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                // floatP0 is scaled to an integer and written as two bytes, with a factor of 100
                // for REFLEXOMAT_XS and 10 otherwise and the fraction truncated; for example, 1.5
                // gives 150 or 15.
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure, 2, (long) (DeviceData.floatP0 * 100)));
            } else {
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure, 2, (long) (DeviceData.floatP0 * 10)));
            }
            // writeCharacteristic sends the value set on the characteristic just above, so
            // setValue must come first.
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            // Any later -86 frame that is not a trigger completes the pending write; without a
            // pending write, such frames return false.
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }

    public static boolean workWithDataSicherheitsventilansprechdruck(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                // Same scaling as the minimum pressure: 3.0 is written as 300 for REFLEXOMAT_XS
                // and 30 otherwise, in two bytes, with the fraction truncated.
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, (long) (DeviceData.floatSafetyValveActuatingPressure * 100)));
            } else {
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, (long) (DeviceData.floatSafetyValveActuatingPressure * 10)));
            }
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }

    public static boolean workWithDataNachspeisezeit(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                // The refill time is written unscaled as two bytes on every device type.
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, DeviceData.intMaximaleNachspeisezeit));
            } else {
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, DeviceData.intMaximaleNachspeisezeit));
            }
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }

    public static boolean workWithDataNachspeisezyklen(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                // REFLEXOMAT_XS takes the cycle count raw in one byte; other types take it in four
                // bytes multiplied by 1000, so 5 becomes 5000. The cast to long before multiplying
                // keeps the product from overflowing int.
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offsetMaximaleNachspeiseZyklen, 1, DeviceData.intMaximaleNachspeisezyklen));
            } else {
                bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offsetMaximaleNachspeiseZyklen, 4, ((long) DeviceData.intMaximaleNachspeisezyklen * 1000)));
            }
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }

    public static boolean workWithDataNachspeisemenge(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            // Multiplying by 1000L computes the product in long; for example, 20 is written as
            // 20000 in four bytes on every device type.
            bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offsetMaximaleNachspeisemengeSOLL, 4, DeviceData.intMaximaleNachspeisemengeSOLL * 1000L));
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }

    public static boolean workWithDataWasseraufbereitung(ImacsProt imacsProt, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] bytes) {
        if (bytes.length == 0) return false;
        if (bytes[0] != -86) return false;
        if (bytes.length > 2 && bytes[0] == -86 && bytes[1] == 17) {
            // Writes intWaterTreatmentModule as one byte, for example 3 after the bottom option
            // was chosen on the error 24 screen, or 1 after the top option.
            bluetoothGattCharacteristic.setValue(imacsProt.writingParameterValue(imacsProt.offset_wasseraufbereitung_modul, 1, DeviceData.intWaterTreatmentModule));
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic); // Setup Command wird gesendet
            boolFinish = true;
        } else {
            if (boolFinish) {
                boolFinish = false;
                return true;
            }
        }
        return false;
    }
}
