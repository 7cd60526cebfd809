package com.telreno.control_smart.version_data;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.telreno.control_smart.helpClasses.ImacsProt;

//liest die Uhrzeit der Anlage aus

public class VersionDataManager {

    public static String textTime="";
    /**
     * Shared between calls. A 0x13 packet is only read as time after a 0x11 packet has set this to
     * "Time".
     */
    private static String reading = "";
    VersionDataFragment infoActivity;



    //verarbeitet eingehende Pakete, true sobald die Uhrzeit gelesen wurde
    public static boolean workWithData(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value )
    {
        //Zeige eingehende Daten
        Log.w("Eingang", imacsProt.bytetohex(value));

        //Prüfe ob Datenpaket ungültig
        if (! (value.length>3) ) { return false; }
        // A packet must be longer than 3 bytes and start with 0xAA.
        if((value[0] != (byte)0xAA) ) { return false; }

        //wenn Daten herunterladen
        else if(value[1] == (byte)0x11){
            //RTC
            reading = "Time";
            ch.setValue(imacsProt.readingTime);
            gatt.writeCharacteristic(ch);
        }

        //gelesene bytes sind Daten übertragen
        else if(value[1] == (byte)0x13) {
            //RTC
            if(reading.equals("Time") && value.length > 8){
                // Byte 7 holds the minutes and byte 8 the hours, so 5 and 14 give "14:05".
                String minutes = String.format("%02d", value[7]);
                String hours = String.format("%02d", value[8]);

                textTime = hours + ":" +minutes;
                // Later 0x13 packets are no longer taken as time, so true is returned once per
                // request.
                reading = "Zyklen";
                return true;
            }
        }
        return false;
    }


}
