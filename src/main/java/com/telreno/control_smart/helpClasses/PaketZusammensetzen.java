/*
 * Reassembles one message that arrives split over several chunks, returning null until the whole
 * message is there. Bytes 3 and 4 of the first chunk hold a big-endian size, and the total length
 * is that value plus 6. The bytes still missing and the chunks received so far are kept between
 * calls, so the chunks of one stream must be passed in order to one instance.
 */
package com.telreno.control_smart.helpClasses;

import android.util.Log;

import java.util.ArrayList;

public class PaketZusammensetzen {


    /**
     * True while waiting for the start of a new message.
     */
    boolean boolFirstPackage;
    ArrayList<Byte> arrayList;
    int fehlendespaket = 0;
    int packageSize;

    public PaketZusammensetzen(){
        boolFirstPackage = true;
        packageSize = 0;

    }




    //Wenn das Paket nicht vollständig ist, dann wird warte, bis dann ein neues kommt
    public byte[] los(byte[] paket){



            if(boolFirstPackage){

                if(paket.length > 5){
                    Log.w("Neu", "x");

                    // Example: bytes 3 and 4 of 00 10 give 16 + 6 = 22 bytes in total.
                    packageSize = (paket[3] & 0xFF)<<8;
                    packageSize = (packageSize+ (paket[4] & 0xFF)) + 6;


                    // A first chunk of at least the declared length is returned directly.
                    if(paket.length < packageSize){

                        arrayList = new ArrayList<>();

                        for(byte paketbyte: paket){
                            arrayList.add(paketbyte);
                        }

                        // From here on, packageSize counts the bytes still missing; a 10-byte
                        // first chunk of a 22-byte message leaves 12.
                        packageSize -= paket.length;
                        boolFirstPackage = false;
                        Log.w("Packagesize:", String.valueOf(packageSize));
                        Log.w("Erstes Paket",  ImacsProt.bytetohex1(paket));
                        Log.w("Paket", "Unvollständig");
                        return null;
                    }


                }
                // First chunks of 5 bytes or fewer, and complete first chunks, are returned
                // unchanged.
                boolFirstPackage = true;
            } else {

                for(byte paketbyte: paket){
                    arrayList.add(paketbyte);
                }

                Log.w("Packagesize:", String.valueOf(packageSize));
                Log.w("Zweites Paket", ImacsProt.bytetohex1(paket));
                if(packageSize > paket.length){
                    boolFirstPackage = false;
                    packageSize -= paket.length;

                    Log.w("Paket", "Unvollständig");
                    return null;
                } else {
                    boolFirstPackage = true;
                    int zeahlerfürcopy = 0;
                    paket = new byte[arrayList.size()];
                    for(byte bytearray: arrayList){
                        paket[zeahlerfürcopy] = bytearray;
                        zeahlerfürcopy++;
                    }
                }


            }

            Log.w("Paket", "Vollständig");

            return paket;

    }


}
