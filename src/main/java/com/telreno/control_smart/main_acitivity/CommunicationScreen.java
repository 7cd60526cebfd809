/*
 * Byte IDs from 0 through 25, one per screen or mode, numbered without gaps across the basic,
 * calibration, commissioning and error groups.
 */
package com.telreno.control_smart.main_acitivity;

public class CommunicationScreen {
    //Screen-Id
    // Basic parts
    public static final byte IDLE = 0;
    public static final byte INIT = 1;
    public static final byte DASHBOARD = 2;
    public static final byte INTERVALL_DEGASSING = 3;
    public static final byte CONTINUOUS_DEGASSING = 4;
    public static final byte COMMISSIONING = 5;
    public static final byte PARAMETER_SETTINGS= 6;
    public static final byte INITIAL_FILLING = 7;
    public static final byte INFORMATIONS = 8;
    public static final byte CHANGE_MINIMUM_OPERATING_PRESSURE = 9;
    public static final byte SILENTMODE= 10;


    public static final byte NETWORKING= 11;

    //calibration
    public static final byte CALIBRATION_READ = 12;
    public static final byte CALIBRATION_WRITE = 13;

    //commissioning
    public static final byte PRESSURE_BUILD_UP = 14;
    public static final byte NIVEAU_BUILD_UP = 15;

    public static final byte MANUAL_MODUS = 16;
    public static final byte RESET_COUNTER= 17;

    public static final byte MANUAL_CALIBRATION = 18;



    //Errors
    public static final byte FEHLER_01_MINDESTBETRIEBSDRUCK = 19;
    /**
     * In this error group the number in each name (01, 06, 07, 11, 24) differs from its byte
     * value, which runs from 19 to 23.
     */
    public static final byte ERROR_06_MAKE_UP_TIME = 20;  //Nachspeisedauer
    public static final byte ERROR_07_MAKE_UP_CYCLE= 21; //Nachspeisetakte
    public static final byte ERROR_11_MAKE_UP_VOLUME= 22; //Nachspeisevolumen
    public static final byte FEHLER_24_ENTHAERTUNG_ENTSALZUNG= 23;
    public static final byte ERROR_MEMORY = 24;
    /**
     * This entry continues the same sequence after the errors, so an added ID takes 26 unless
     * every later value is renumbered.
     */
    public static final byte CHOOSE_VESSEL_TYP = 25;


}
