/*
 * Adds a checksum byte so that all bytes sum to 0xAA modulo 256; for example, leading bytes 01 02
 * give checksum A7.
 */
package com.telreno.control_smart.helpClasses;

public class ImacsChecksum {

    public static byte[] createChecksum(byte[] imacs){
        byte checksum = checksum(imacs);
        // Overwrites the last byte in place.
        imacs[imacs.length-1] = checksum;
        return imacs;
    }

    public static byte checksum(byte[] imacs){
        byte addiert = 0;
        for(int i = 0; i < imacs.length - 1; i++){
            addiert += imacs[i];
        }
        byte checksum = (byte) (0xAA -addiert);
        return checksum;
    }

}
