package com.telreno.reflex_control.fehler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

/**
 * Writes one parameter, chosen by anpassen, once the device sends a frame starting 0xAA 0x11.
 * After that it closes the connection.
 */
class Fehler_Bluetooth_Callback extends ServitecCallback {

    /** Mit dieser Klasse werden dem Bluetoothmodul der Reflex Maschine Daten übergeben *
     * Der folgende Text ist für die Fehlerbehandlung notwendig ***/

    String anpassen;
    private int mindestbetriebsdruck = 0;
    int nachspeisezeit;

    /** Konstruktor dieser Klasse **/
    Fehler_Bluetooth_Callback(Activity activity, int wert, String anpassen){

        // anpassen must not be null and must equal "Mindestbetriebsdruck" or "Nachspeisezeit"
        // exactly, case included. Any other value writes nothing, but reading still becomes
        // "Finish".
        this.activity = activity;

        /** Mit String anpassen wird bestimmt,
         * ob der Mindestbetriebsdruck oder die Nachspeisezeit geändert wird **/
        if (anpassen.equals("Mindestbetriebsdruck")){

            this.mindestbetriebsdruck = wert;

        }else if (anpassen.equals("Nachspeisezeit")){

            nachspeisezeit = wert;
        }

        // Field initializers such as reading = "" run before this constructor body, so every field
        // is set before start(true) below is called.
        this.anpassen = anpassen;

        /** Mit ImacsProt korrespondiert das Bluetoothmodul
         * mit der Reflex Maschine. ***/
        imacsProt = new ImacsProt(activity);

        /** Mit start(true) startet dieser Fehlercode **/
        start(true);
    }


    /** handler für das Posten **/
    Handler handler;

    /** Diese Variable reading ist ein Status für den Datenverkehr **/
    String reading = "";

    byte[] data;

    private ImacsProt imacsProt;

    /**
     * Frames are checked in order. An empty frame or one not starting with 0xAA is ignored. A
     * frame of 0xAA 0x11 with more than two bytes triggers the write. Any other 0xAA frame reaches
     * the close check, including a frame of exactly two bytes 0xAA 0x11.
     */
    @Override
    public void workWithData(byte[] bytes) {

        /** Die ersten beiden Bytes der Datenübertragung ist zu beachten
         * Wenn keine Byte kommt, geh raus. ***/
        if (bytes.length == 0) {
            return;

        /** Wenn das erste Byte nicht 0xAA entspricht, gehraus
         * 0xAA ist als byte der Wert -86
         **/
        } else if (bytes[0] != (byte) 0xAA) {
            return;

            /** Die ersten beiden Bytes der Datenübertragung sind stets 0xaa und 0x11
             * Wenn diese Bytes kommen, schreibe die Daten an die Maschine ***/
        } else if (bytes.length > 2 && bytes[0] == (byte) 0xAA && bytes[1] == 0x11) {

            /** Der erste werden die Daten für den Mindestbetriebsdruck geschrieben **/
            if (anpassen.equals("Mindestbetriebsdruck")){
                data = imacsProt.writingParameterValue(imacsProt.offset_p0, 2, mindestbetriebsdruck);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);

                /** Wenn Nachspeisezeit geändert werden soll, geh in diese Klausel rein **/
            }else if (anpassen.equals("Nachspeisezeit")){

                data = imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, nachspeisezeit);
                tx.setValue(data);
                bluetoothGatt.writeCharacteristic(tx);

            }

            // From now on the next 0xAA frame not handled above schedules the close.
            reading = "Finish";
            return;
        }

        /** Wenn oberhalb Reading Finish gekommen ist,
         * schließe die Verbindung **/
        if (reading.equals("Finish")){

            /** schließe auf dem Main-Thread
             * die Verbindung, und mache den waitdialog weg
             * mit einer Verzögerung von 1 s ***/
            handler = new Handler(Looper.getMainLooper());

            // Runs on the main looper 1000 ms later. Every matching frame posts one more such
            // close.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    closeBluetoothGatt();
                    waitDialog.disable();

                }

            },1000);

        }
    }

}
