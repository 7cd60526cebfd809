/*
 * Writes a fixed series of device parameters over a Bluetooth GATT characteristic, one write for
 * each incoming packet. It is driven by the static step counter befehl, which is shared by every
 * caller. A packet whose first two bytes are 0xAA and 0x11 starts the series: it writes the safety
 * valve pressure and sets step 1. Each later 0xAA packet writes the next value from DeviceData,
 * encoded by imacsProt.writingParameterValue, and moves befehl on. The path taken depends on the
 * device type, the service flag and the makeup module. The method returns true only when befehl
 * matches no case (0, or 30 after the last step), so each call must follow the device's reply to
 * the previous write.
 */
package com.telreno.control_smart.parameterChanges;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class ParameterChangesManager {
    /**
     * Step counter for the next write. It is static, so it keeps its value between calls and
     * across all callers; 0 and 30 match no case, so either one makes workWithData return true.
     */
    private static int befehl = 0; //Variable für den case
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        Log.w("asdqweqwne", "adsnoamdsd");
        // 170 is 0xAA, and the (byte) cast turns it into the signed value -86 that a Java byte
        // holds; without the cast the comparison could never match. An empty array makes data[0]
        // throw before this check finishes.
        if(data[0] != (byte) 170) {
            //Wenn das erste Zeichen kein 0xAA ist, dann ist das die Antwort auf irgendein Befehl was über BLE versendet wird
            return false;
        }
        // The length check keeps a one-byte 0xAA packet from reading data[1]; such a packet goes
        // straight to the switch below.
        if ((data.length > 1)&& (data[1] == (byte) 0x11)) {
            //Wenn die zweite Zahl 0x11 ist, dann handelt es sich um ein Antwortpaket
            byte[] newValue;
            //Mittels Fallunterscheidung wird sichergestellt, dass z.B. beim Reflexomat MMP der p_SV auch zwei Nachkommastellen übergeben wird
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                long ld;
                // The cast truncates toward zero: 2.57 becomes 25.7 and then 25. On the XS the
                // extra factor of 10 gives 250, a value with two decimals whose last digit is
                // always 0; other devices send 25.
                ld = (long) (DeviceData.floatSafetyValveActuatingPressure * 10);
                ld *= 10;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, ld);
            } else {
                long ld;
                ld = (long) (DeviceData.floatSafetyValveActuatingPressure * 10);
                newValue = imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, ld);
            }
            //Hier wird der Wert in Bytes umgewandelt, damit dieser per BLE geschickt werden kann
            characteristic.setValue(newValue); //Der Befehl der versendet werden soll
            gatt.writeCharacteristic(characteristic); //Das schicken des Befehls
            // The next 0xAA packet, which is the device's reply to this write, is then handled by
            // case 1 and not by this restart branch.
            befehl = 1;

            return false;
        }

        // Each case sends exactly one write, picks the next step and returns false, so the series
        // moves on one step per received packet.
        switch (befehl) { //Per Fallunterscheidung wird die Antwort in die dazughörenden Bereiche aufgeteilt
            case 1: {
                byte[] newValue;
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    long ld;
                    ld = (long) (DeviceData.floatP0 * 10);
                    ld *= 10;
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure, 2, ld);
                    // The XS skips case 2 (makeup mode) and goes straight to the makeup setting in
                    // case 3.
                    befehl = 3;
                } else {
                    long ld;
                    ld = (long) (DeviceData.floatP0 * 10);
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure, 2, ld);
                    befehl = 2;
                }
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);


                return false;
            }
            case 2: {
                byte[] newValue;
                // The boolean is sent as one byte: 1 when boolMagcontrol is set, 0 otherwise.
                if (!DeviceData.boolMagcontrol) {
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMakeUpMode, 1, 0);
                } else {
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMakeUpMode, 1, 1);
                }
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 3;
                return false;
            }
            case 3: { //Nachspeisung aktiviert
                byte[] newValue;
                int z;
                // z is the inverse of boolMakeupActivated (activated gives 0). It is sent only on
                // the non-XS branch; the XS branch uses the bit in intOperatingSettings instead.
                if (DeviceData.boolMakeupActivated) {
                    z = 0;
                } else {
                    z = 1;
                }
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    if(DeviceData.boolMakeupActivated){
                        // On the XS the setting is bit 5 (value 32) of intOperatingSettings, and
                        // DeviceData is updated as well. Clearing it keeps all other bits.
                        DeviceData.intOperatingSettings |= 32;
                    } else {
                        DeviceData.intOperatingSettings &= ~32;
                    }
                    // The whole settings byte is written, so the other bits already held in
                    // DeviceData go to the device as well.
                    newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_OperatingSettings, 1, DeviceData.intOperatingSettings);
                } else {
                    newValue = imacsProt.writingParameterValue(imacsProt.offset_nachspeisung_deaktiviert, 1, z);
                }
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);
                befehl = 4;
                 return false;
            }
            case 4: {
                byte[] newValue;
                // Modules 0 to 2 are written as they are, and the series skips case 5. Module 3 is
                // written as 0 at this offset, and case 5 then sends its conversion factor.
                if (DeviceData.intNachspeisemodul != 3) {
                    newValue = imacsProt.writingParameterValue(imacsProt.offset_nachspeise_modul, 1, DeviceData.intNachspeisemodul);
                    befehl = 6;
                } else {
                    newValue = imacsProt.writingParameterValue(imacsProt.offset_nachspeise_modul, 1, 0);
                    befehl = 5;
                }
                //wenn 0 keine Nachspeisung, wenn 1 Std. Frischwassernachspeismodul, 2 WEG, 3 KWZ
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                return false;
            }
            case 5: {
                //Umrechnungsfaktor, welcher eingestellt wurde
                byte[] newValue;
                // The resolution is scaled by 1000 and sent as 4 bytes; a resolution of 10, for
                // example, is sent as 10000.
                int z = DeviceData.intKontaktwasserzaehlerAufloesung * 1000;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_umrechnungsfaktor_kwz, 4, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 6;
                return false;
            }
            case 6: {
                byte[] newValue;
                int z;
                z = DeviceData.intWaterTreatmentModule;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_wasseraufbereitung_modul, 1, z);
                //wenn 0 kein Modul; wenn 1, Std. Wasseraufbereitungsmodul; Wenn 2, unbekanntes Wasseraufbereitungsmodul
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 7;
                return false;
            }
            case 7: {
                byte[] newValue;
                int z;
                z = DeviceData.intWasserhaerte;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_wasserhaerte, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);
                //Die weiteren Parameter des Reflexomat XS werden nur geschrieben, wenn der Servicemodus aktiviert wurde
                if ((ImacsProt.servicefunktion) && (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS)) {
                    befehl = 8;
                } else {
                    befehl = 14;
                }

                return false;
            }
            case 8: {
                byte[] newValue;
                int z;
                // The pressure is sent in hundredths, truncated: 1.5 is sent as 150.
                z = (int) (DeviceData.floatKompressorEin * 100);
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Druck_Kompressor_AN, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 9;
                return false;
            }
            case 9: {
                byte[] newValue;
                int z;
                // 9 is added after truncating: 2.0 is sent as 209.
                z = (int) (DeviceData.floatKompressorAus * 100) + 9;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Druck_Kompressor_AUS, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 10;
                return false;
            }
            case 10: {
                byte[] newValue;
                int z;
                // The same scaling as in case 9: 1.2 is sent as 129.
                z = (int) (DeviceData.floatMagnetventilAuf * 100) + 9;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Druck_MV_AUF, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 11;
                return false;
            }
            case 11: {
                byte[] newValue;
                int z;
                z = (int) (DeviceData.floatMagnetventilZu * 100);
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Druck_MV_ZU, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 12;
                return false;
            }
            case 12: {
                byte[] newValue;
                int z;
                z = DeviceData.intNachspeisungEin;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Niveau_NSP_Aktivieren, 1, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 13;
                return false;
            }
            case 13: {
                byte[] newValue;
                int z;
                z = DeviceData.intNachspeisungAus;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_Niveau_NSP_Deaktivieren, 1, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 14;
                return false;
            }
            case 14: {
                byte[] newValue;
                int z;
                z = DeviceData.intMaximaleNachspeisezeit;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 15;
                return false;
            }
            case 15: {
                byte[] newValue;
                int z;
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    // The value is the same on both branches; only the field width differs (1 byte
                    // on the XS, 4 bytes otherwise).
                    z = (DeviceData.intMaximaleNachspeisezyklen);
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMaximaleNachspeiseZyklen, 1, z);
                } else {
                    z = (DeviceData.intMaximaleNachspeisezyklen);
                    newValue = imacsProt.writingParameterValue(imacsProt.offsetMaximaleNachspeiseZyklen, 4, z);
                }
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 16;
                return false;
            }
            case 16: {
                byte[] newValue;
                int z;
                // Any makeup module other than 0 marks the contact water meter as connected, and
                // that includes modules 1 and 2.
                if (DeviceData.intNachspeisemodul != 0) {
                    z = 1;
                } else {
                    z = 0;
                }
                newValue = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 17;
                return false;
            }
            case 17: {
                byte[] newValue;
                int z;
                z = DeviceData.intGrenzwertLeitfaehigkeit;
                newValue = imacsProt.writingParameterValue(imacsProt.offset_PAR_MaxLF, 4, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                // A pending reset adds step 18 first. After that, the XS goes on to steps 19 and
                // 20, while other devices jump to 30, which ends the series.
                if (DeviceData.boolNachspeisungReset) {
                    befehl = 18;
                } else {
                    if( DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                        befehl = 19;
                    } else {
                        befehl = 30;
                    }
                }
                return false;
            }
            case 18: {
                byte[] newValue;
                // The reset is sent through writingFlag rather than writingParameterValue, with
                // value 1.
                newValue = imacsProt.writingFlag(imacsProt.offset_Flag_Reset_All_Nachspeisungsueberwachung, (byte) 1, (byte) 0x1);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);
                if( DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                    befehl = 19;
                } else {
                    befehl = 30;
                }
                return false;
            }
            case 19: {
                byte[] newValue;
                int z;
                // The boolean is sent as one byte, 1 or 0.
                z = (DeviceData.boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet ? 1 : 0);
                newValue = imacsProt.writingParameterValue(imacsProt.offset_NSP_Sperren_Bei_FillsoftFehler, 1, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                befehl = 20;
                return false;
            }
            case 20: {
                byte[] newValue;
                int z;
                z = (2);
                newValue = imacsProt.writingParameterValue(imacsProt.offset_Reset_Kontakte_SOLL, 2, z);
                characteristic.setValue(newValue);
                gatt.writeCharacteristic(characteristic);

                // 30 matches no case, so the next 0xAA packet returns true. Only a new 0xAA 0x11
                // packet restarts the series.
                befehl = 30;
                return false;
            }
        }
        //Alle Parameter wurden geschrieben
        return true;
    }
}
