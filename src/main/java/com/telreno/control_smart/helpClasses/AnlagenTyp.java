/*
 * Single-byte codes for the device types, which are compared with DeviceData.DEVICE_NUMBER to
 * choose device-specific texts, with DEFAULT as 0x00, plus fixed int defaults.
 */
package com.telreno.control_smart.helpClasses;

public class AnlagenTyp {
    public static byte SERVITEC_MINI = 0x01;
    public static byte SERVITEC_S = 0x02;
    public static byte REFLEXOMAT_XS = 0x03;
    public static byte GREENBOX = 0x04;
    public static byte GREENBOX_S1 = 0x05;
    public static byte GREENBOX_S2 = 0x06;
    public static byte GREENBOX_S3 = 0x07;
    public static byte GREENBOX_S4 = 0x08;
    public static byte DEFAULT = 0x00;

    public static final int ANZAHL_OPTIONEN_NACHSPEISEMODULE = 3;

    public static final int DEFAULT_NACHSPEISEZYKLEN_IN_ZWEI_STUNDEN = 3;
    public static final int DEFAULT_NACHSPEISEMENGE_IN_ZWEI_STUNDEN = 50;
}
