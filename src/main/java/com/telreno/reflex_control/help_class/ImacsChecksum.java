/*
 * Computes the one-byte frame checksum kept in the last byte of each frame.
 */
package com.telreno.reflex_control.help_class;

public class ImacsChecksum {

    /**
     * Overwrites the last byte in place and returns the same array.
     */
    public static byte[] createChecksum(byte[] data) {
        byte checksum = checksum(data);
        data[data.length - 1] = checksum;
        return data;
    }

    // 0xAA minus die Summe aller Bytes außer dem letzten
    public static byte checksum(byte[] data) {
        byte checksum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            // The sum wraps in byte arithmetic.
            checksum += data[i];
        }
        return (byte) (170 - checksum);
    }
}
