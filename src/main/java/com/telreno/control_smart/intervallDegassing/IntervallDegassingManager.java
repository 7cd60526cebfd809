/*
 * Writes the interval degassing settings from DeviceData to the device, one write per reply. A
 * reply of at least six bytes starting 0xAA 0x11 begins the chain by writing the on/off flag. When
 * degassing is on, each later 0xAA reply triggers the next write: cycles, then start time, then
 * days. When it is off, the chain skips straight to the end. workWithData returns true only on the
 * first 0xAA reply after the last write.
 */
package com.telreno.control_smart.intervallDegassing;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class IntervallDegassingManager
{

    /**
     * Step shared across calls, since it is static; it is set only after a start reply.
     */
    static String reading = "";
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte []value)
    {
        if (value.length > 5 && value[0] == (byte) 0xAA && value[1] == (byte) 0x11)
        {
            byte [] packet;
            if (DeviceData.boolIntervallentgasung)
            {
                packet = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 1L);
                reading = "Zyklen";
            }
            else
            {
                packet = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 0L);
                // When degassing is off, only the flag is written and the next 0xAA reply ends the
                // chain.
                reading = "Finish";
            }
            characteristic.setValue(packet);
            gatt.writeCharacteristic(characteristic);
            return false;
        }
        // Replies that do not start with 0xAA neither advance the step nor end it.
        if (value[0] == (byte) 0xAA)
        {
            if (reading.equals("Zyklen"))
            {
                byte [] packet = imacsProt.writingParameterValue(imacsProt.offset_zyklenIE, 1, DeviceData.intIeZyklen);
                characteristic.setValue(packet);
                gatt.writeCharacteristic(characteristic);
                reading = "StartIE";
                return false;
            }
            else if (reading.equals("StartIE"))
            {
                byte [] packet = imacsProt.writingStartIE(DeviceData.intIeStart);
                characteristic.setValue(packet);
                gatt.writeCharacteristic(characteristic);
                reading = "EntgasungTage";
                return false;
            }

            else if (reading.equals("EntgasungTage"))
            {
                byte [] packet = imacsProt.writingParameterValue(imacsProt.offset_entgasungs_tage, 1, DeviceData.intIeTage);
                characteristic.setValue(packet);
                gatt.writeCharacteristic(characteristic);
                reading = "Finish";
                return false;
            }

            else if (reading.equals("Finish"))
            {
                // Stays true for every later 0xAA reply until a new start reply resets the step.
                return true;
            }
        }
        return false;

    }
}
