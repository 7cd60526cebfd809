/*
 * Rebuilds a frame that arrives split over several inputs, using the total length announced in the
 * first piece. State in one instance carries over between calls to los. Pieces must therefore be
 * passed in arrival order, one frame at a time.
 */
package com.telreno.reflex_control.help_class;

import android.util.Log;

import java.util.ArrayList;

public class PaketZusammensetzen {

    boolean boolFirstPackage = true;
    int packageSize = 0;
    int fehlendespaket = 0;

    ArrayList<Byte> arrayList;

    public PaketZusammensetzen(){
        boolFirstPackage = true;
        packageSize = 0;
    }

    /**
     * Returns the complete frame, or null while pieces are still missing. A first piece longer
     * than 5 bytes holds a big-endian 16-bit length at positions 3 and 4, and 6 is added to it, so
     * 0x00 0x14 means 26 bytes in total. A shorter first piece is buffered, and packageSize
     * becomes the number of bytes still missing. Inputs of 5 bytes or fewer, or already at full
     * size, come back unchanged.
     */
    public byte[] los(byte[] b){
        if(boolFirstPackage){
            if(b.length >5){
                //Wenn der Empfangene Input > 5 ist, anfangen mit dem zusammensetzen der Pakete, ansonsten Paket ist Fertig.
                Log.w("","");

                packageSize = 0;

                packageSize = (b[3]&0xff)<<8;
                packageSize = packageSize + (b[4]&0xFF);

                packageSize += 6;

                if(b.length != packageSize){
                    arrayList = new ArrayList<Byte>();

                    for(byte b1 : b){
                        arrayList.add(b1);
                    }

                    packageSize = packageSize - b.length;

                    //Der übergene Input bildet nur Teile des Pakets.
                    boolFirstPackage = false;
                    Log.w("Paket", "Unvollständig");
                    return null;
                }

            }
        }else{
            // Each later piece is appended. Only when its length equals the bytes still missing is
            // the joined buffer returned and the state reset for the next frame.
            for(byte b1 : b){
                arrayList.add(b1);
            }
            if(packageSize != b.length){
                 boolFirstPackage = false;
                 packageSize = packageSize - b.length;
                Log.w("Paket", "Unvollständig");
                return null;
            }
            else{
                boolFirstPackage = true;
                byte[] returnbb = new byte[arrayList.size()];
                int i = 0;
                for(byte b1 : arrayList){
                    returnbb[i] = b1;
                    i++;
                }
                b = returnbb;
            }
        }
        //Ist das richtige Paket.
        Log.w("Paket", "Vollständig");
        return b;
    }

}
