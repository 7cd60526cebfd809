/*
 * Holds the description of one readable data item (type, length, data type, name, offset and scale
 * factor) and builds the request frame that reads it.
 */
package com.telreno.control_smart.helpClasses;

public class ImacsElement {

    private String type;
    private int length;
    private int datatype;
    private String name;
    private int offset;
    private double multi;

    public ImacsElement(String type, int length, int datatype, String name, int offset, double multi){
        this.type = type;
        this.length = length;
        this.datatype = datatype;
        this.name = name;
        this.offset = offset;
        this.multi = multi;
    }

    public String getType() {

        return type;
    }

    public int getLength() {

        return length;
    }

    public int getDatatype() {

        return datatype;
    }

    public String getName() {

        return name;
    }

    public int getOffset() {

        return offset;
    }

    public double getMulti() {

        return multi;
    }

    public byte[] readData(){
        // Builds an 11-byte frame with the offset as three little-endian bytes, so 0x012345 gives
        // 45 23 01, and the length in one byte, so lengths above 255 wrap. The last byte is
        // replaced by the checksum.
        byte[] data = new byte[]{
                0x13, (byte) datatype, 0x00, 0x06,
                (byte) (offset & 0xFF), (byte) ((offset & 0xFF00) >> 8), (byte) ((offset & 0xFF0000) >> 16), 0x00,
                (byte) length, 0x00, 0x00
        };

        return ImacsChecksum.createChecksum(data);
    }

}
