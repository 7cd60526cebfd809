package com.telreno.control_smart.table_druckverlauf;

import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.log.LogActivity;
import com.telreno.control_smart.log.Log_Callback;

import java.util.ArrayList;

/**
 * Splits the received byte stream of the pressure log into text lines.
 */
public class Table_Druckverlauf_Callback extends Log_Callback {



    //übergebe activity für Anzeige
    Table_Druckverlauf_Callback(LogActivity a){
        super();
        //wichtig für aktualisieren der Anzeige
        activity = a;
        bluetoothDevice = bluetoothDevice;
        //für kommunikation
        imacsProt = new ImacsProt(a);
        file_name = "Druckverlauf";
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
        //nur wenn gefüllt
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
