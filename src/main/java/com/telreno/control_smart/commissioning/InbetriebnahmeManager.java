/*
 * Drives the commissioning parameter download as a state machine. Each device reply passed to
 * workWithData causes at most one BLE characteristic write, and the static befehl field records
 * which parameter comes next. A reply whose second byte is 17 restarts the chain, either at the
 * first-filling state step 1 or directly at the safety valve pressure. Values come from DeviceData
 * and are scaled or forced depending on the device type, and the XS branches off after the water
 * counter step. The method returns true once befehl reaches a step that has no case, such as 30,
 * which means nothing is left to send.
 */
package com.telreno.control_smart.commissioning;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

public class InbetriebnahmeManager {

    /**
     * Current step, shared by all callers and kept between calls and between commissioning runs;
     * it starts at 0, which falls to the default case until a reply with 17 sets it.
     */
    static int befehl;

    //Schreibt pro Antwort des Geräts den nächsten Inbetriebnahme-Parameter; true, wenn kein Schritt mehr offen ist
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] read) {
        byte[] write = new byte[0];

        // read must hold at least one byte, because an empty array throws here. A reply with any
        // other first byte is ignored and befehl stays unchanged.
        if(read[0] != -86) { //keine Antwort auf unseren Befehl
            return false;
        }
        if(read.length > 1 ) { //Befehle != leere Befehle
            // Checked on every reply, so any later reply with 17 also sends the chain back to its
            // start.
            if(read[1] == 17) { //Success ?
                if(DeviceData.boolErstbefuellung)
                    befehl = 1;
                else
                    befehl = 3;
            }

        }


        // Step order: 1, 3, 4, 5, 6, 7, 8, 11, then 25 for the XS or 12 to 23 for other devices;
        // both paths end at 30.
        switch (befehl) {
            case 1:
                    // Reached only when first filling is selected; writes 6 to the current state
                    // parameter.
                    write = imacsProt.writingParameterValue(imacsProt.offset_PAR_CurrentState,1,6);

                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                    befehl = 3;

                    break;
            case 3: //Sicherheitsventilansprechdruck
                    // The XS takes hundredths of a bar and other devices take tenths, so 3.0 bar
                    // is sent as 300 or 30. The cast drops any fraction.
                    int value_pSv = (int) (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS ? DeviceData.floatSafetyValveActuatingPressure * 100: DeviceData.floatSafetyValveActuatingPressure * 10);
                    write = imacsProt.writingParameterValue(imacsProt.offset_p_SV,2,value_pSv);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                    befehl = 4;
                    break;
            case 4: //Mindestbetriebsdruck
                    // Same scaling as the safety valve pressure: 1.4 bar becomes 140 on an XS and
                    // 14 on other devices.
                    int value_p0 = (int) (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS ? DeviceData.floatP0 * 100: DeviceData.floatP0 * 10);
                    write = imacsProt.writingParameterValue(imacsProt.offsetMinimumOperatingPressure,2,value_p0);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                    befehl = 5;
                    break;
            case 5: //nachspeisung deaktivieren
                // Inverted because the parameter flags that make-up is disabled: activated sends 0
                // and off sends 1.
                long value_4 = DeviceData.boolMakeupActivated ? (long) 0 : (long) 1;
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    if (DeviceData.boolMakeupActivated) {
                        // The XS stores this switch as bit 5 of its operating settings word, so
                        // setting it on a word of 0 gives 32; the whole word is then written back.
                        DeviceData.intOperatingSettings |= (1 << 5);
                    } else {
                        // The mask clears only bit 5, the bit set above, and keeps all other bits.
                        DeviceData.intOperatingSettings &= ~(1 << 5);
                    }
                    write = imacsProt.writingParameterValue(imacsProt.offset_PAR_OperatingSettings,1,DeviceData.intOperatingSettings);
                } else {
                    write = imacsProt.writingParameterValue(imacsProt.offset_nachspeisung_deaktiviert, 1, value_4);
                }
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 6;
                break;
            case 6: //nachspeisemodul
                if (!DeviceData.boolMakeupActivated) {
                    // Changes DeviceData itself, so steps 7 and 11 also see module 0.
                    DeviceData.intNachspeisemodul = 0;
                }
                write = imacsProt.writingParameterValue(imacsProt.offset_nachspeise_modul, 1, DeviceData.intNachspeisemodul);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 7;

                break;
            case 7: //wasseraufbereitung
                // Without a make-up module, water treatment module 0 is written as well, and this
                // value also stays in DeviceData.
                if (DeviceData.intNachspeisemodul == 0) {
                    DeviceData.intWaterTreatmentModule = 0;
                }
                write = imacsProt.writingParameterValue(imacsProt.offset_wasseraufbereitung_modul, 1, DeviceData.intWaterTreatmentModule);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 8;
                break;
            case 8: //wasserhaerte
                int wasserhaerte = DeviceData.intWasserhaerte;

                // Forced to 1 only when all three nested conditions hold; otherwise the stored
                // hardness is sent unchanged.
                if (DeviceData.intNachspeisemodul == 1)
                    if (DeviceData.intWaterTreatmentModule == 3 || DeviceData.intWaterTreatmentModule == 4)
                        if(DeviceData.DEVICE_NUMBER != AnlagenTyp.SERVITEC_S)
                            wasserhaerte = 1; //Bei Aufbereitungsmodul 3 oder 4 fix 1

                write = imacsProt.writingParameterValue(imacsProt.offset_wasserhaerte, 2, wasserhaerte);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 11;
                break;

            case 11:
                // The water counter is marked as connected whenever any make-up module is set.
                long kontaktwasserzaehler_angeschlossen = (DeviceData.intNachspeisemodul == 0) ? 0 : (long) 1;

                write = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, kontaktwasserzaehler_angeschlossen);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                // The XS skips the make-up mode and degassing steps 12 to 23 and sends only step
                // 25.
                if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
                    befehl = 25;
                } else {
                    befehl = 12;
                }
                break;
            case 12: // make up mode

                int makeUpMode = 0;
                // Any other string sends 0; a null stringMakeUpMode would throw here.
                if (DeviceData.stringMakeUpMode.equals("Magcontrol")) makeUpMode = 1;
                write = imacsProt.writingParameterValue(imacsProt.offsetMakeUpMode, 1, makeUpMode);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 13;
                break;
            case 13: //Dauerentgasung?
                if(DeviceData.boolContinuousDegassing) {
                    write = imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, (long) 1);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                }
                else {
                    write = imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, (long) 0);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                }
                befehl = 14;
                break;
            case 14://Startzeitpunkt Dauerentgasung
                write = imacsProt.writingStartDE(DeviceData.intDeStartStunde, DeviceData.intDeStartMinute);
                // Unlike the plain parameter writes, the start time bytes are wrapped by
                // createCommandFromByte before they are sent; step 18 does the same.
                characteristic.setValue(imacsProt.createCommandFromByte(write));
                gatt.writeCharacteristic(characteristic);
                befehl = 15;
                break;
            case 15: //Dauer der Dauerentgasung in Minuten
                // The duration is sent in minutes, as DeviceData holds it. For example, 2 hours is 120.
                write = imacsProt.writeDeDauer(DeviceData.intContinuousDegassingHours);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 16;
                break;
            case 16: //Intervallentgasung?
                if(DeviceData.boolIntervallentgasung) {
                    write = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, (long) 1);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                }else {
                    write = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, (long) 0);
                    characteristic.setValue(write);
                    gatt.writeCharacteristic(characteristic);
                }
                befehl = 17;
                break;
            case 17://ZyklenIntervallentgasung
                write = imacsProt.writingParameterValue(imacsProt.offset_zyklenIE,1,DeviceData.intIeZyklen);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 18;
                break;
            case 18://StartzeitIntervallentgasung
                write = imacsProt.writingStartIE(DeviceData.intIeStart);
                characteristic.setValue(imacsProt.createCommandFromByte(write));
                gatt.writeCharacteristic(characteristic);
                befehl = 19;
                break;
            case 19://Intervallentgasungstage
                write = imacsProt.writingParameterValue(imacsProt.offset_entgasungs_tage,1,DeviceData.intIeTage);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 20;
                break;
            case 20:
                //IBN-Bit setzen
                write = imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 1, (byte) 1);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 21;
                break;
            case 21:
                //IBN-Bit rücksetzen
                write = imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 1, (byte) 0);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 22;
                break;
            case 22:
                //Reset der Kontakte
                write = imacsProt.writingParameterValue(imacsProt.offset_Reset_Kontakte_SOLL, 2, (long) 2);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                befehl = 23;
                break;
            case 23:
                write = imacsProt.writingParameterValue(imacsProt.offset_kontakte_IST, 4, (long) 0);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                // Last step for devices other than the XS; 30 has no case, so the next reply makes
                // the method return true.
                befehl = 30;
                break;
            case 25:
                long value = DeviceData.boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet ? 1 : 0;
                write = imacsProt.writingParameterValue(imacsProt.offset_NSP_Sperren_Bei_FillsoftFehler, 1, value);
                characteristic.setValue(write);
                gatt.writeCharacteristic(characteristic);
                // Also leads to 30, so the XS chain ends here too.
                befehl = 30;
                break;
            // Reached for 30, for 0 before any success reply, and for any other step without a
            // case; nothing is written in that call.
            default:
                return true;
        }
        // A false result after a write tells the caller to wait for the next reply.
        return false;
    }
}
