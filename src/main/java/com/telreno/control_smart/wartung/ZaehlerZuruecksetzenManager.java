package com.telreno.control_smart.wartung;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

/**
 * Writes 0 to the counters of screen 17, one write per acknowledgement, and returns true on the
 * acknowledgement of the last write.
 */
public class ZaehlerZuruecksetzenManager {

    /**
     * Set by ZaehlerZuruecksetzenFragment: true resets the cartridge consumption, false the
     * operating counters of the device type.
     */
    public static boolean boolWeichwasserkapazitaet = false;

    /**
     * Number of counters written so far; the handshake reply starts again at 0.
     */
    private static int intGeschrieben = 0;

    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer) {

        if (buffer[0] != (byte) 0xAA) {
            return false;
        }

        // Offset und Länge (Bytes) der Zähler
        int[][] zaehler;
        if (boolWeichwasserkapazitaet) {
            zaehler = new int[][]{{imacsProt.offset_verbrauch_kartusche, 4}};
        } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            zaehler = new int[][]{{imacsProt.offset_PAR_AnzahlKompressorStarts, 4}, {imacsProt.offset_PAR_Gesamtlaufzeit_Kompressor_Sek, 4}};
        } else {
            zaehler = new int[][]{{imacsProt.offset_zyklen_gesamt, 2}};
        }

        if ((buffer.length > 5) && (buffer[1] == 17)) {
            intGeschrieben = 0;
        }

        //Ende der Nachricht.
        if (intGeschrieben == zaehler.length) {
            return true;
        }

        characteristic.setValue(imacsProt.writingParameterValue(zaehler[intGeschrieben][0], zaehler[intGeschrieben][1], 0));
        gatt.writeCharacteristic(characteristic);
        intGeschrieben++;
        return false;
    }
}
