/*
 * Describes one readable device value: its type, length, datatype code, name, memory offset and
 * multiplier. readData turns it into the request frame that asks the device for that value.
 */
package com.telreno.reflex_control.help_class;

public class ImacsElement {
    private String type;
    private int length;
    private int datatype;
    private String name;
    private int offset;
    private double multi;

    public ImacsElement(String type, int length, int datatype, String name, int offset, double multi) {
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

    /**
     * Builds an 11-byte frame: a fixed header, the datatype code, and the offset as three
     * little-endian bytes, so 0x012345 gives 45 23 01. It then adds the length byte and finishes
     * with the checksum in byte 10.
     */
    public byte[] readData(){
        byte[] data = new byte[11];
        data[0] = 0x13;
        data[1] = (byte)datatype;
        data[2] = 00;
        data[3] = 06;
        data[4] = (byte)(offset & 0xff);
        data[5] = (byte)((offset & 0xff00) >> 8);
        data[6] = (byte)((offset & 0xff0000) >> 16);
        data[7] = 00;
        // Only the low 8 bits of length fit here.
        data[8] = (byte)length;
        data[9] = 00;
        data[10] = 00;

        return ImacsChecksum.createChecksum(data);
    }

}
