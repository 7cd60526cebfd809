package com.telreno.control_smart.table_fehlermeldungen;

import android.bluetooth.BluetoothDevice;

import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.log.LogActivity;
import com.telreno.control_smart.log.Log_Callback;

import java.util.ArrayList;

/**
 * Splits the received error log bytes into text lines and keeps the protocol version.
 */
public class Table_Fehlermeldungen_Callback extends Log_Callback {


    float version;
    //übergebe device für Verbindung und version
    Table_Fehlermeldungen_Callback(LogActivity a,  BluetoothDevice device, float version){
        super();
        this.version = version;
        //wichtig für aktualisieren der Anzeige
        activity = a;
        bluetoothDevice = device;
        //für kommunikation
        imacsProt = new ImacsProt(a);
        file_name = "Fehlermeldungen";
        //starte DataTransfer
        this.start();
    }




    /**
     * Bytes after the last 0x0A never reach the display. An empty result still sends an empty
     * list.
     */
    @Override
    protected void get_data(ArrayList<Byte> result){
        String info = "";
        ArrayList<String> out = new ArrayList<>();
        if(result.size()>0) {
            for (byte e: result) {
                switch (e) {
                    //zeilenende: zeile abschließen, das zeichen beginnt die nächste zeile
                    case 0x0A: {
                        //alles in liste ausgibar auf user screen
                        out.add(info);
                        //zurücksetzen
                        info = "";
                    }
                    // Also reached by fall-through from 0x0A, so every line after the first starts
                    // with that byte.
                    default: {
                        //datenhinzufügen
                        info += (char) e;
                        break;
                    }
                }
            }
        }
        //zeige text auf gui
        this.activity.giveData(out);
    }

}
