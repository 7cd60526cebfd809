package com.telreno.reflex_control.menue;

import android.app.Activity;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

/**
 * Writes one setting after the device's first response; modus selects which.
 */
class MenueCallback extends ServitecCallback {

    private ImacsProt imacsProt;
    byte[] data;
    String modus;
    boolean boolSilentmode;
    int intAddress;
    int intProtocol;

    String reading = "";

    /**
     *
     * @param activity Activity von welcher es aufgerufen wird
     * @param modus String mit dem die Activity erzeugt wird
     */
    MenueCallback(Activity activity, String modus) {
        this.activity = activity;
        this.modus = modus;
        imacsProt = new ImacsProt(activity);
        start(true);
    }

    /**
     *
     * @param activity Activity von welcher es aufgerufen wird
     * @param simple_address Kommunikationsadresse die eingetragen wird
     * @param simple_protocol Art des Kommunikationsprotokoll welches eingesetzt wird
     */
    MenueCallback(Activity activity, int simple_protocol, int simple_address) {
        this.activity = activity;
        modus = "Kommunikation";
        imacsProt = new ImacsProt(activity);
        intAddress = simple_address;
        intProtocol = simple_protocol;
        start(true);
    }

    /**
     *
     * @param activity Activity von welcher es aufgerufen wird
     * @param isSilent Wert ob das Silentmode aktiviert wird
     */
    MenueCallback(Activity activity, boolean isSilent) {
        boolSilentmode = isSilent;
        this.activity = activity;
        modus = "Silentmode";
        imacsProt = new ImacsProt(activity);
        start(true);
    }

    /**
     * Überschreibt Methode der Oberklasse , arbeitet mit erhaltenen Daten auf Grund des imacsProt
     *
     * @param value byte[] welche zurückgesendet wird und die Daten enthält.
     */
    @Override
    public void workWithData(byte[] value) {
        // Length is checked before indexing; a response starting 170, 17 triggers the write for
        // the current modus.
        if (value.length >= 2 && value[0] == (byte) 170 && value[1] == 17) {
            if (modus == "Reset Device") {
                //Nichts
            } else if (modus == "Inbetriebnahme") {
                data = imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 1, (byte) 1);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Finish";

            } else if (modus == "Kommunikation") {
                // Kommunikation writes the protocol first; the address follows on the next
                // response.
                data = imacsProt.writingParameterValue(imacsProt.offset_device_protocol, 1, intProtocol);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Adresse";
            } else if (modus == "Silentmode") {
                data = imacsProt.writingParameterValue(imacsProt.offset_silent_mode, 1, boolSilentmode ? 1 : 0);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Finish";

            }
        } else if (reading.equals("Adresse")) {
            // In state Adresse any response triggers the address write, without checking its
            // content.
            data = imacsProt.writingParameterValue(imacsProt.offset_device_address, 1, intAddress);
            tx.setValue(data);
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Finish";
        } else if (reading.equals("Finish")) {
            // In state Finish the next response closes the connection and clears the state.
            waitDialog.disable();
            closeBluetoothGatt();
            reading = "";
        }
    }


}
