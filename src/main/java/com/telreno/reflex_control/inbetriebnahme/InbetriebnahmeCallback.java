/*
 * Sends the commissioning settings collected in DeviceData to the device, one parameter write per
 * incoming packet, through the GATT characteristic tx and connection inherited from
 * ServitecCallback. A packet starting 0xAA 0x11 begins the sequence by writing the safety valve
 * pressure. Each later packet starting with 0xAA triggers the write chosen by the befehl counter,
 * which then advances. After step 19, the next such packet hides the wait dialog and closes the
 * GATT connection.
 */
package com.telreno.reflex_control.inbetriebnahme;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

/**
 * Dieser Callback wird beim abschließenden Speichern verwendet
 */
class InbetriebnahmeCallback extends ServitecCallback {
    /**
     * Builds the byte command for each parameter write; one instance is created per callback from
     * the activity.
     */
    private ImacsProt imacsProt;
    /**
     * Step counter for the write sequence: 0 before the start packet, 1 to 19 select the next
     * parameter write, and any higher value ends the session.
     */
    private int befehl = 0;
    View view;

    /**
     * Creates the protocol helper before start(true) so it exists when the first packet arrives.
     * befehl is 0, so writing begins only on the 0x11 start packet.
     */
    InbetriebnahmeCallback(Activity activity, View view, BluetoothDevice bluetoothDevice) {
        this.activity = activity;
        this.view = view;
        imacsProt = new ImacsProt(activity);

        start(true);
        befehl = 0;
    }

    @Override
    public void workWithData(byte[] weiche) {
        // Packets whose first byte is not 0xAA are ignored and do not advance befehl; at least one
        // byte is expected here.
        if (weiche[0] != (byte) 0xAA) return;


        // Startantwort: Befehlsfolge beginnt mit dem Ansprechdruck des Sicherheitsventils
        if (weiche.length > 1 && (int) weiche[1] == 0x11) {
            // Each start packet restarts the sequence at step 1, even partway through. The return
            // skips the befehl++ at the end, so the next packet performs step 1.
            befehl = 1;

            // Converted to tenths and truncated: 3.0 becomes 30 and 2.55 becomes 25, because the
            // int cast drops the fraction. The result is written as a 2-byte value.
            int p_sv = (int) (DeviceData.floatSicherheitsventilansprechdruck * 10);
            ausgang = imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, p_sv);
            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);
            return;
        }

        // Each case writes exactly one parameter and breaks, so the befehl++ below moves to the
        // next step. A 0xAA packet that arrives while befehl is still 0 runs the default branch
        // and closes the connection.
        switch (befehl) {
            case 1:
                long mode;
                // Gives 1 only when nachspeisemodus equals this literal exactly and 0 for any
                // other string; a null mode throws here.
                if (DeviceData.nachspeisemodus.equals("Magcontrol"))
                    mode = 1;
                else mode = 0;

                ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisemodus, 1, mode);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 2:
                // p0 in 0,1 bar
                long p01 = (long) (DeviceData.floatP0 * 10);
                // Uses the same tenths scaling as the safety valve pressure, so a p0 of 1.5
                // becomes 15.
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_p0, 2, p01);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 3:
                // kontaktwasserzaehler vorhanden
                if (DeviceData.using_kontaktwasserzaehler) ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, 1);
                else ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, 0);

                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 4:
                // Nachspeisung deaktiviert: 1, wenn Nachspeisung nicht aktiv
                int nachspeisung_aktiv;
                // Inverted, because the device field marks refill as disabled: an active refill
                // writes 0 and an inactive one writes 1.
                if (DeviceData.nachspeisung_aktiv) nachspeisung_aktiv = 0;
                else nachspeisung_aktiv = 1;

                ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisung_deaktiviert, 1, nachspeisung_aktiv);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 5:
                //Fuellmodul
                ausgang = imacsProt.writingParameterValue(imacsProt.offsetNachspeisemodul, 1, DeviceData.nachspeisemodul);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 6:
                //Umrechnungsfaktor für Kontaktwasserzähler
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_umrechnungsfaktor_kwz, 4, DeviceData.umrechnungsfaktor_kwz);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 7:
                //Wasseraufbereitungsmodul
                ausgang = imacsProt.writingParameterValue(imacsProt.offsetWasseraufbereitungsModul, 1, DeviceData.wasseraufbereitungsmodul);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 8:
                //Wasserhärte
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_wasserhaerte, 2, DeviceData.wasserhaerte);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 9:
                //Dauerentgasung
                if (DeviceData.boolDauerentgasung) ausgang = imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, 1);
                else ausgang = imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, 0);

                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 10:
                // The degassing start is built from hour and minute and then wrapped by
                // createCommandFromByte, unlike the plain parameter writes.
                ausgang = imacsProt.createCommandFromByte(imacsProt.writingStartDE(DeviceData.intDeStartStunde, DeviceData.intDeStartMinute));
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 11:
                // intDeDauer is multiplied by 60 before sending, so 3 becomes 180.
                ausgang = imacsProt.writeDeDauer(DeviceData.intDeDauer * 60);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 12:
                //Intervallentgasung
                if (DeviceData.boolIntervallentgasung) ausgang = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 1);
                else ausgang = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 0);

                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 13:
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_zyklenIE, 1, DeviceData.intIeZyklen);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 14:
                // Like the degassing start time, the interval start is wrapped into a full command
                // by createCommandFromByte.
                ausgang = imacsProt.createCommandFromByte(imacsProt.writingStartIE(DeviceData.intIeStart));
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 15:
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_entgasungs_tage, 1, DeviceData.intIeTage);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 16:
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, DeviceData.maximaleNachspeisezeit);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 17:
                // Multiplied by 1000 into a 4-byte field, so 5 becomes 5000.
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontakte_pro_zeit_SOLL, 4, DeviceData.maximale_nachspeisezyklen_pro_zeit * 1000);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 18:
                // Multiplied by 60 into a 2-byte field, so 24 becomes 1440.
                ausgang = imacsProt.writingParameterValue(imacsProt.offset_Reset_Kontakte_SOLL, 2, (DeviceData.nsp_bezugsdauer * 60));
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                break;
            case 19:
                // Flag "Inbetriebnahme durch Bluetooth" setzen
                tx.setValue(imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 0x01, (byte) 0x01));
                bluetoothGatt.writeCharacteristic(tx);
                break;
            default:
                // Runs on the packet after step 19: it hides the wait dialog and closes the GATT
                // link. befehl keeps rising, so any later 0xAA packet lands here again.
                waitDialog.disable();
                closeBluetoothGatt();
        }
        // Runs after every case, including default, so each handled packet advances exactly one
        // step.
        befehl++;
    }
}
