package com.telreno.control_smart.menue;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

/**
 * Klasse welche die Kommunikation fuer das Senden der Vernetzung (Protokoll, Adresse, Kommunikation aktiv) regelt.
 */
public class VernetzungManager {

    /**
     * Step of the exchange that was sent last.
     */
    private static String reading = "";

    /**
     * Handles one incoming frame per call and answers with the next write: protocol on the
     * handshake answer, then the address, then the communication flag. The frame after the last
     * write returns true.
     */
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] buffer) {

        byte bytesOfMessage[];

        if (buffer[0] != -86) {
            return false;
        }

        if ((buffer.length > 5) && (buffer [1] == 17)) {
            // Protokoll senden: 1 = Modbus, 2 = Panama
            reading = "Protokoll";

            bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_device_protocol, 1, DeviceData.intProtocol);

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (reading.equals("Protokoll")) {
            // Adresse senden; der Reflexomat XS hat eine Adresse je Protokoll.
            reading = "Adresse";

            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                if (DeviceData.intProtocol == 2)
                    bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_device_address_panama, 1, DeviceData.intDeviceAddressPanama);
                else
                    bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_device_address_modbus, 1, DeviceData.intDeviceAddressModbus);
            } else {
                bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_device_address, 1, DeviceData.intDeviceAddress);
            }

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (reading.equals("Adresse")) {
            // Kommunikation aktiv senden
            reading = "Kommunikation";

            bytesOfMessage = imacsProt.writingParameterValue(imacsProt.offset_protocol_communication_activ, 1, DeviceData.boolCommunicationAktiv ? 1 : 0);

            characteristic.setValue(bytesOfMessage);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (reading.equals("Kommunikation")) {
            //Ende der Nachricht.
            reading = "";
            return true;
        }

        return false;
    }
}
