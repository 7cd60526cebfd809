/*
 * Writes one group of device parameters over Bluetooth as a chain of request and reply steps. Each
 * change method stores the new values, sets strAendern to name the group and calls the inherited
 * start(true). Every reply reaches workWithData, which ignores packets not starting with 0xAA and
 * passes the rest to the step machine for that group. Each machine sends its first write on a
 * reply longer than 5 bytes whose second byte is 0x11, then sends the next write after each
 * single-byte reply while reading records the step reached. After the last step cancelBluetooth
 * closes the link and calls quitCommunication on the registered custom callback.
 */
package com.telreno.reflex_control.inbetriebnahmedaten;

import android.app.Activity;
import android.content.Context;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

public class LoadInbetriebnahmeDataCallback  extends ServitecCallback {

    /**
     * Builds the write packets; it is created in the constructor from the same activity.
     */
    ImacsProt imacsProt;

    LoadInbetriebnahmeDataCallback(Activity activity){
        super();
        this.activity = activity;
        imacsProt=new ImacsProt(activity);
    }
    /**
     * Values waiting to be written, filled by the change methods before the exchange starts.
     */
    float floatSicherheitsventilansprechdruck = 0;
    boolean boolNachspeisungAktiv;
    float floatP0;

    boolean boolMagcontrol;

    int intWasserhaerte;
    int intWasseraufbereitungsmodul;

    int intMenge;
    int intZeit;
    int intBezugsdauer;

    int intNachspeisemodul;
    boolean boolKontaktwasserzaehler;
    int umrechnungsfaktor_kwz;

    /**
     * Chooses the step machine in workWithData; each change method sets it to the exact case label
     * used there.
     */
    String strAendern = "";
    /**
     * Last write sent within the current machine. It is not reset, so it only works for one change
     * per instance, which is how the activity uses it.
     */
    String reading = "";
    int i=0;


    /**
     * Only sets the value and the group and starts the exchange; the Context argument is not used.
     */
    public void changeSicherheitsventilansprechdruck(float floatSicherheitsventilansprechdruck,Context cont){
        this.floatSicherheitsventilansprechdruck = floatSicherheitsventilansprechdruck;
        start(true);
        strAendern = "Sicherheitsventilansprechdruck";
    }
    public void changeNachspeisemodul(int intNachspeisemodul,boolean boolKontaktwasserzaehler,int umrechnungsfaktor_kwz) {
        this.intNachspeisemodul = intNachspeisemodul;
        this.boolKontaktwasserzaehler = boolKontaktwasserzaehler;
        this.umrechnungsfaktor_kwz = umrechnungsfaktor_kwz;
        strAendern = "Nachspeisemodul";
        start(true);
    }


    public void changeNachspeisemodus(boolean boolNachspeisungAktiv, float floatP0, boolean boolMagcontrol) {
        this.boolNachspeisungAktiv = boolNachspeisungAktiv;
        this.floatP0 = floatP0;
        this.boolMagcontrol = boolMagcontrol;
        strAendern = "Nachspeisemodus";
        start(true);
    }

    public void changeWasseraufbereitung(int intWasserhaerte,int intWasseraufbereitungsmodul) {
        this.intWasserhaerte = intWasserhaerte;
        this.intWasseraufbereitungsmodul = intWasseraufbereitungsmodul;
        strAendern = "Wasseraufbereitungsmodul";
        start(true);
    }
    public void changeNachspeiseueberwachung(int intZeit,int intMenge,int intBezugsdauer) {
        this.intZeit = intZeit;
        this.intMenge = intMenge;
        this.intBezugsdauer = intBezugsdauer;
        strAendern = "Nachspeiseüberwachung";
        start(true);
    }

    @Override
    public void workWithData(byte[] data) {
        // Packets with any other first byte are dropped, so they never advance a step.
        if (data[0] != (byte) 0xAA)
            return;
        // An unknown or empty strAendern matches no case, so replies are ignored.
        switch (strAendern) {
            case "Sicherheitsventilansprechdruck":
                setWithBluetoothSicherheitsventilansprechdruck(data);
                break;
            case "Nachspeisemodul":
                setWithBluetoothNachspeisemodul(data);
                break;
            case "Nachspeisemodus":
                setWithBluetoothNachspeisemodus(data);
                break;
            case "Wasseraufbereitungsmodul":
                setWithBluetoothWasseraufbereitungsmodul(data);
                break;
            case "Nachspeiseüberwachung":
                setWithBluetoothNachspeiseueberwachung(data);
                break;
            default:
                break;
        }
    }

    //Sicherheitsventilansprechdruck
    private void setWithBluetoothSicherheitsventilansprechdruck(byte[] value) {
        if (value.length > 5 &&value[1]==0x11) {
            // The pressure is sent in tenths as a rounded integer, e.g. 3.5 becomes 35. There is
            // only one write, so any later single-byte reply ends the exchange without checking
            // reading.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_p_SV,2,Math.round(floatSicherheitsventilansprechdruck*10)));
            bluetoothGatt.writeCharacteristic(tx);
            return;
        } else if (value.length == 1) {
            cancelBluetooth();
        }
    }

    //Nachspeisemodul
    private void setWithBluetoothNachspeisemodul(byte[] value) {
        if (value.length > 5 &&value[1]==0x11) {
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offsetNachspeisemodul,1,intNachspeisemodul));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Nachspeisemodul ändern";
            return;
        }
        // A single-byte reply means the previous write was answered; the reading check makes sure
        // these steps run in this order: module, meter flag, factor.
        if (reading.equals("Nachspeisemodul ändern") && value.length == 1) {
            // The boolean is sent as 1 or 0.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen,1,boolKontaktwasserzaehler?1:0));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Kontaktwasserzähler angeschlossen ändern";
            return;
        }
        if (reading.equals("Kontaktwasserzähler angeschlossen ändern") && value.length == 1) {
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_umrechnungsfaktor_kwz,4,umrechnungsfaktor_kwz));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Umrechnungsfaktor Kontaktwasserzähler ändern";
            return;
        }
        if (reading.equals("Umrechnungsfaktor Kontaktwasserzähler ändern") && value.length == 1) {
            cancelBluetooth();
        }
    }

    //Nachspeisemodus
    private void setWithBluetoothNachspeisemodus(byte[] value) {
        if (value.length > 5 &&value[1]==0x11) {
            // Inverted: an active refill is sent as 0 and an inactive one as 1.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_nachspeisung_deaktiviert,1,!boolNachspeisungAktiv?1:0));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Nachspeisung deaktiviert ändern";
            return;
        }
        if (reading.equals("Nachspeisung deaktiviert ändern") && value.length == 1) {
            // The cast drops the fraction, so 1.8 is sent as 1.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_p0,2,(long)floatP0));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Mindestbetriebsdruck ändern";
            return;
        }
        if (reading.equals("Mindestbetriebsdruck ändern") && value.length == 1) {
            // Sent as 1 when boolMagcontrol is set, otherwise 0.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_nachspeisemodus,1,boolMagcontrol?1:0));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Nachspeisemodus ändern";
            return;
        }
        if (reading.equals("Nachspeisemodus ändern") && value.length == 1) {
            cancelBluetooth();
        }
    }

    //Wasseraufbereitungsmodul
    private void setWithBluetoothWasseraufbereitungsmodul(byte[] data) {
        if (data.length > 5 && data[1]== 0x11) {
            // Water hardness goes first; the module value follows only after its single-byte
            // reply.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_wasserhaerte,1,intWasserhaerte));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Wasserhaerte ändern";
            return;
        }
        if (reading.equals("Wasserhaerte ändern") && data.length == 1) {
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offsetWasseraufbereitungsModul,2,intWasseraufbereitungsmodul));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Wasseraufbereitungsmodul ändern";
            return;
        }
        if (reading.equals("Wasseraufbereitungsmodul ändern") && data.length == 1) {
            cancelBluetooth();
        }
    }

    //Nachspeiseueberwachung
    private void setWithBluetoothNachspeiseueberwachung(byte[] value) {
        if (value.length > 5 &&value[1]==0x11) {
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit,2,intZeit));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Maximale Nachspeisezeit ändern";
            return;
        }
        if (reading.equals("Maximale Nachspeisezeit ändern") && value.length == 1) {
            // Multiplied as a long so large amounts do not overflow int, e.g. 5 becomes 5000.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_kontakte_pro_zeit_SOLL,4,intMenge*1000L));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Nachspeisezyklen pro Zeit ändern";
            return;
        }
        if (reading.equals("Nachspeisezyklen pro Zeit ändern") && value.length == 1) {
            // Multiplied by 60, e.g. 2 becomes 120.
            tx.setValue(imacsProt.writingParameterValue(imacsProt.offset_Reset_Kontakte_SOLL,1,intBezugsdauer*60));
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Nachspeisebezugsdauer ändern";
            return;
        }
        if (reading.equals("Nachspeisebezugsdauer ändern") && value.length == 1) {
            cancelBluetooth();
        }
    }

    /**
     * Shared end of every machine: it hides the wait dialog, closes the GATT connection, then
     * tells the owner through quitCommunication, which must be registered first.
     */
    private void cancelBluetooth(){
        waitDialog.disable();
        bluetoothGatt.close();
        customCallback.quitCommunication();
    }
}
