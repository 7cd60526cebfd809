/*
 * Builds and parses byte frames for a Bluetooth-connected device whose parameters are addressed by
 * offsets. The constructor looks up each named parameter's offset and read data through StructLst,
 * but only when a device is connected and struct data is available. The write builders then put
 * those offsets, low byte first, into fixed-layout frames. The frames built here go through
 * createCommandFromByte or createcommand, which store a checksum in the last byte. The other
 * helpers decode fields from received frames: a cycle counter, a version number, and a weekday
 * bitmask turned into localized day names.
 */
package com.telreno.reflex_control.help_class;

import android.app.Activity;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.deviceData.DeviceData;

import java.util.ArrayList;
import java.util.UUID;

public class ImacsProt {
    /**
     * Offsets of named parameter entries, filled by updateOffsets. Each stays 0 when no device is
     * connected or no struct data is available, and the write builders then address offset 0.
     */
    public int offsetWasseraufbereitungsModul;
    public int offsetNachspeisemodul;

    public int offset_start_reset_from_extern;
    public int offset_Flag_Reset_All_Nachspeisungsueberwachung = 0;
    public int regIBN = 0;
    public int entgasungStart_IE;
    public int entgasungStartDE;
    public int offset_nachspeisung_deaktiviert;
    public int offset_wassermangel;
    public int offsetZyklenGesamt;
    public int offset_p0;
    public int offset_tdauer_SOLL;
    public int offset_inbetriebnahme_durch_bluetooth;
    public int offset_nachspeisemodus;
    public int offset_entgasungs_tage;
    public int offset_zyklenIE;
    public int offsetVerbrauchKartusche;
    public int offset_wasserhaerte;
    public int offset_umrechnungsfaktor_kwz;
    public int offset_maximale_nachspeisezeit;
    public int offset_kontakte_pro_zeit_SOLL;
    public int offset_Reset_Kontakte_SOLL;
    public int offset_kontaktwasserzaehler_angeschlossen;
    public int offset_kontakte_IST;
    public int offset_state_for_bluetooth;
    public int offset_fehlernummer;
    public int regKe;
    public int rtcSet;
    public int offset_p_SV;
    public int offset_intervallentgasung;
    public int offset_dauerentgasung;
    public int offset_device_address;
    public int offset_device_protocol;
    public int timeSoll;
    public int  dateSoll;
    public int offset_protocol_communication_activ;
    public int offset_silent_mode;

    //Reading
    public byte[] readingDruck;
    public byte[] reading_wassermangel;
    public byte[] reading_state_for_bluetooth;
    public byte[] reading_tdauer_SOLL;
    public byte[] readingTime;
    public byte[] readingTimeTotal;
    public byte[] readingVersionData;
    public byte[] readingFehlernummer;
    public byte[] readingRegKE;

    //Custom Byte
    public byte[] fileCloseRead = {};
    public byte[] startBootloader = {};
    public byte[] fileClose = {};
    public byte[] fileCloseAll = {};
    public byte[] fileOpenRequestTransmit = {};
    public byte[] handshakeTransmit;
    public byte[] application_specific_command;

    public static final UUID UUID_SERVITEC_CUSTOM_SERVICE = UUID.fromString("");
    public static final UUID UUID_SERVITEC_CUSTOM_RX = UUID.fromString("");
    public static final UUID UUID_SERVITEC_CUSTOM_TX = UUID.fromString("");

    Activity activity;
    StructLst structLst;

    /**
     * Commands are built and offsets resolved once, here. updateOffsets is called nowhere else in
     * this class, so a device that connects after construction needs a new instance before its
     * offsets are known.
     */
    public ImacsProt(Activity activity){
        this.activity = activity;

        initCommands();
        updateOffsets();
    }

    /*
    Create the Custom Bytearray like your customs Eprom File
    * */
    private void initCommands(){
        handshakeTransmit = createCommandFromByte(new byte[]{});
        readingVersionData = createCommandFromByte(new byte[]{});
        application_specific_command = createCommandFromByte(new byte[]{});
    }

    /*
    * Set the offsets from your Structlist Eprom File Entrys
    * */
    private void updateOffsets(){
        //check if is connected
        if(DeviceData.bluetoothDevice==null){
            return;
        }

        structLst = new StructLst(activity);
        // When StructLst reports that no entry data could be loaded, nothing is resolved.
        if(!structLst.boolDataAvailable){
            return;
        }
        // Each entry is looked up by its path string. Its numeric offset goes into the matching
        // field, which the write builders later place into frames.
        offset_start_reset_from_extern = structLst.getElement("Root.Start.Reset_from_extern").getOffset();
        offset_Flag_Reset_All_Nachspeisungsueberwachung = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Reset_Zaehler").getOffset();
        structLst.getElement("Root.Start.Systemdruck").getOffset();
        readingDruck = structLst.getElement("Root.Start.Systemdruck").readData();
        structLst.getElement("TTimeTotalFlag").getOffset();
        readingTimeTotal = structLst.getElement("TTimeTotalFlag").readData();
        offset_state_for_bluetooth = structLst.getElement("Root.Start.State_for_Bluetooth").getOffset();
        reading_state_for_bluetooth = structLst.getElement("Root.Start.State_for_Bluetooth").readData();
        offset_wassermangel = structLst.getElement("Root.Start.AutoBetrieb.Warnung_MinDruck").getOffset();
        reading_wassermangel = structLst.getElement("Root.Start.AutoBetrieb.Warnung_MinDruck").readData();
        regKe = structLst.getElement("Root.Start.RegKE").getOffset();
        readingRegKE = structLst.getElement("Root.Start.RegKE").readData();
        offset_fehlernummer = structLst.getElement("Root.Start.Fehlernummer").getOffset();
        readingFehlernummer = structLst.getElement("Root.Start.Fehlernummer").readData();
        structLst.getElement("Root.SystemTime").getOffset();
        readingTime = structLst.getElement("Root.SystemTime").readData();
        regIBN = structLst.getElement("Root.Start.IBN_Finished").getOffset();
        rtcSet = structLst.getElement("Root.Start.SetRTC").getOffset();
        offset_tdauer_SOLL = structLst.getElement("Start.DE_Dauer_SOLL").getOffset();
        reading_tdauer_SOLL = structLst.getElement("Start.DE_Dauer_SOLL").readData();
        offset_inbetriebnahme_durch_bluetooth = structLst.getElement("Root.Start.Inbetriebnahme_durch_Bluetooth").getOffset();
        offset_p0 = structLst.getElement("Root.Start.AutoBetrieb.P0").getOffset();
        offsetZyklenGesamt = structLst.getElement("Start.Entgasung.Pumpendurchlaufzaehler").getOffset();
        offset_intervallentgasung = structLst.getElement("Root.Start.Intervallentgasung").getOffset();
        offset_entgasungs_tage = structLst.getElement("Root.Start.Tage_IE").getOffset();
        offset_zyklenIE = structLst.getElement("Root.Start.IE_Anzahl_SOLL").getOffset();
        entgasungStart_IE = structLst.getElement("Root.Start.Startzeit_IE").getOffset();
        entgasungStartDE = structLst.getElement("Root.Start.Startzeit_DE").getOffset();
        offset_kontaktwasserzaehler_angeschlossen = structLst.getElement("Root.Start.Einspeisungsueberwachung.KWZ_Angeschlossen").getOffset();
        offset_nachspeisung_deaktiviert = structLst.getElement("Root.Start.AutoBetrieb.NSP_Deaktivieren").getOffset();
        offset_nachspeisemodus = structLst.getElement("Start.AutoBetrieb.NSP_Modus").getOffset();
        offset_kontakte_pro_zeit_SOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zaehler_Zeit_SOLL").getOffset();
        offset_kontakte_IST = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zaehler_IST").getOffset();
        offset_Reset_Kontakte_SOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Bezugsdauer").getOffset();
        offset_maximale_nachspeisezeit = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zeit_max_SOLL").getOffset();
        offset_p_SV = structLst.getElement("Root.Start.p_SV").getOffset();
        offset_wasserhaerte = structLst.getElement("Wasseraufbereitung.Wasserhaerte").getOffset();
        offsetWasseraufbereitungsModul = structLst.getElement("Wasseraufbereitung.Wasseraufbereitungsmodul").getOffset();
        offsetNachspeisemodul = structLst.getElement("Einspeisungsueberwachung.Nachspeisemodul").getOffset();
        offset_umrechnungsfaktor_kwz = structLst.getElement("Start.Einspeisungsueberwachung.Umrechnungsfaktor_KWZ").getOffset();
        offsetVerbrauchKartusche = structLst.getElement("Start.Einspeisungsueberwachung.Wasseraufbereitung.Durchfluss_Milliliter").getOffset();
        offset_dauerentgasung = structLst.getElement("Root.Start.Dauerentgasung").getOffset();
        timeSoll =structLst.getElement("Root.Start.TUhrzeitSoll").getOffset();
        dateSoll =structLst.getElement("Root.Start.TDateSoll").getOffset();

        // The address, protocol and communication-active entries are resolved only when the device
        // software version equals exactly 1.09. For any other version these three offsets are set
        // to 0.
        if(DeviceData.floatDeviceSoftwareVersion == 1.09F){
            offset_device_address = structLst.getElement("Root.Start.SlaveAddress").getOffset();
            offset_device_protocol = structLst.getElement("Root.Start.SelectedCommunication").getOffset();
            offset_protocol_communication_activ = structLst.getElement("Root.Start.CommunicationActive").getOffset();
        }
        else{
            offset_device_address = 0;
            offset_device_protocol = 0;
            offset_protocol_communication_activ = 0;
        }
        // The silent-mode offset is resolved only for version 1.48. Otherwise it keeps its earlier
        // value, which is 0 because this method runs only from the constructor.
        if(DeviceData.floatDeviceSoftwareVersion == 1.48F){
            offset_silent_mode = structLst.getElement("Root.Start.Entgasung.Silent_Mode").getOffset();
        }

    }

    /*
   * Reading All Parameters that has only a Offset for Programmilogic
   * TDialogParam
    * */
    public byte[] readAllParameters(){
        byte[] commandReadSolidParameters = (createCommandFromByte(new byte[]{}));
        return commandReadSolidParameters;
    }

    /*
    * You can Flag Entrys with Commandcommand
    * Root.Start
    * */
    public byte[] writingFlag(int offset, byte wert, byte foo) {
        byte[] command_writing_flag = createCommandFromByte(reformat_command(new byte[]{}));
        return command_writing_flag;
    }

    /*
    * You can send only one Parameter with offset size and Offset
    * */
    public byte[] writingParameterValue(int offset, int size, long _wert) {
        byte[] command_writing_DE_duration = reformat_command(new byte[]{});
        return  createCommandFromByte(command_writing_DE_duration);
    }

    /**
     * Shrinks a 4-byte value field to the length stored at index 8, then rewrites the length byte.
     * The loop removes 4 minus that length entries, working from the highest position down so that
     * earlier removals do not shift later ones. With index 8 equal to 2, i runs 2 then 1 and
     * removes positions 19 and 18. Byte 3 is then set to the new size minus 5, so a 21-byte frame
     * becomes 19 bytes with byte 3 = 14. A length of 4 removes nothing.
     */
    byte[] reformat_command(byte[] support_command) {
        //Reformat the Bytearray to Arraylist and can change the lenght of Bytearray
        ArrayList<Byte> lst_DE_DURATION = new ArrayList<Byte>();

        for ( byte i:support_command) {
            lst_DE_DURATION.add(i);
        }

        //nutze Informations max. Datalenght
        for (int i = 4 - support_command[8];i!=0;i--  ){
            // remove gets an int here, so it drops the element at that index rather than an
            // element equal to a Byte value.
            lst_DE_DURATION.remove(17+i);
        }

        byte[] neu = new byte[lst_DE_DURATION.size()];
        int i = 0;
        for ( byte b : lst_DE_DURATION ){
            neu[i] = b;
            i++;
        }
        neu[3] = (byte)(lst_DE_DURATION.size()-5);

        return neu;
    }


    /**
     * Splits the duration into position 16 (low byte) and position 17 (high byte). For example,
     * 300 = 0x012C gives 0x2C then 0x01, and bits above 16 are dropped. The offset of the target
     * entry fills positions 4 and 5, low byte first, and createCommandFromByte replaces the
     * trailing byte with the checksum.
     */
    public byte[] writeDeDauer(int duration){
        int tdauer_SOLL100 = (duration&0xff00)>>8;
        int tdauer_SOLL1 = (duration&0xff);
        byte[] command= {(byte)0x89, 0x00, 0x00, 0x0e,
                (byte) (offset_tdauer_SOLL & 0xff), (byte) ((offset_tdauer_SOLL >> 8) & 0xff),
                (byte) 0x00, (byte) 0x00,
                (byte)0x02,(byte)(0x0),(byte)(0),(byte)(0),(byte)(0),(byte)((byte)0x0),(byte)(0),(byte)((byte)0),(byte)tdauer_SOLL1,(byte)tdauer_SOLL100,(byte)0xaa};
        return createCommandFromByte(command);
    }

    /**
     * Only the low 8 bits of duration reach the frame, at position 19. The entgasungStart_IE
     * offset fills positions 4 and 5, low byte first, and the last byte is overwritten with the
     * checksum.
     */
    public byte[] writingStartIE(int duration){
        byte[] command= {(byte)0x8f, 0x00, 0x00, 0x10,
                (byte) (entgasungStart_IE & 0xff), (byte) ((entgasungStart_IE >> 8) & 0xff),
                (byte) 0x00, (byte) 0x00,
                (byte)0x04,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00, (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0,(byte)0, (byte)duration,(byte)0xaa};
        return createCommandFromByte(command);
    }

    /**
     * Same layout as writingStartIE but addressed at entgasungStartDE. Duration goes to position
     * 18 and extended_bit to position 19, each cut to one byte.
     */
    public byte[] writingStartDE( int extended_bit, int duration){
        byte[] command= {(byte)0x8f, 0x00, 0x00, 0x10,
                (byte) (entgasungStartDE & 0xff), (byte) ((entgasungStartDE >> 8) & 0xff),
                (byte) 0x00, (byte) 0x00,
                (byte)0x04,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00, (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)0, (byte)duration, (byte)extended_bit,(byte)0xaa};
        return createCommandFromByte(command);
    }

    byte[] writingTime(byte hour, byte minute, byte second, byte day) {
        return createCommandFromByte(new byte[]{});
    }

    /**
     * Reads an unsigned 16-bit little-endian value from positions 5 and 6 of a received frame, so
     * the array needs at least 7 bytes. Masking with 0xff stops negative bytes from
     * sign-extending. For example, 0x10 and 0x02 give 0x0210 = 528.
     */
    public int giveZyklen(byte[] OffsetZyklenGesamt){
        int value = ((OffsetZyklenGesamt[5]&0xff )+((OffsetZyklenGesamt[6]&0xff )<<8 ));

        return value;
    }

    /**
     * Places seconds, minutes and hours at positions 17, 18 and 19 of a frame addressed at
     * timeSoll, each cut to one byte. The final byte becomes the checksum.
     */
    public byte[] setRTC(int stunde,int minute, int sekunde){

        byte[] command = new byte[]{(byte)0x89, 0x00, 0x00, 0x10,
                (byte) (timeSoll & 0xff), (byte) ((timeSoll>> 8) & 0xff),
                (byte) 0x00, (byte) 0x00,
                (byte)0x04,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00, (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
                (byte)sekunde,(byte)minute, (byte)stunde, (byte)0xAA};
        return (createCommandFromByte(command));
    }

    public byte[] setDate(int Jahr,int Monat, int Tag){

        byte[] command = new byte[]{};
        return (createCommandFromByte(command));
    }

    /**
     * Adds every byte except the last, letting the byte sum wrap modulo 256, and subtracts the
     * result from 0xAA. For example, {0x01, 0x02, x} sums to 3 and gives 0xA7. The last byte is
     * skipped because the checksum is stored there. As a result, the bytes of a finished frame,
     * checksum included, sum to 0xAA modulo 256.
     */
    public byte checksum(byte[] data){
        byte byteChecksum = (byte)0;
        for(int i = 0; i< data.length-1; i++){
            byteChecksum+=data[i];
        }
        return (byte)(0xAA-byteChecksum);
    }

    /**
     * Wraps a payload in a 4-byte header plus one trailing checksum byte, so the frame is 5 bytes
     * longer than the payload. Byte 3 holds the payload length cut to 8 bits. For example, a
     * 3-byte payload gives 8 bytes, with byte 3 = 3 and the checksum in byte 7.
     */
    public byte[] createcommand(byte command, byte useCmd, byte[] byteCommand){
        byte[] oCommand = new byte[5+byteCommand.length];
        oCommand[0] = command;
        oCommand[1] = useCmd;
        oCommand[2] = (byte)0;
        oCommand[3] = (byte)byteCommand.length;

        for(int i = 0; i<byteCommand.length; i++){
            oCommand[i+4] = byteCommand[i];
        }

        oCommand[oCommand.length-1] = checksum(oCommand);
        return oCommand;
    }

    /**
     * Writes the checksum into the last byte of the given array itself and returns that same
     * array, so the caller's array is changed. The old last byte does not count toward the sum.
     */
    public byte[] createCommandFromByte(byte[] byteCommand){
        //Create command for several bytecommands
        byte[] oCommand = byteCommand;

        oCommand[oCommand.length-1] = checksum(oCommand);
        return oCommand;
    }

    public String bytetohex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            sb.append(
                    String.format("", b)
            );
        }
        return sb.toString();
    }


    /**
     * Bit 0 maps to tag_so, and bits 1 to 6 map to tag_mo through tag_sa. Bit 7 is ignored. Names
     * for bits 1 to 6 are appended first, each followed by a space, and the bit 0 name comes last
     * with no space. For example, 0x03 gives tag_mo, a space, then tag_so. With no bits set the
     * result is empty.
     */
    public String giveDays(byte byteday){
        boolean boolSonntag = (((byteday&(1<<0))>>0) == (byte)1);
        boolean boolMontag = (((byteday&(1<<1))>>1) == (byte)1);
        boolean boolDienstag = (((byteday&(1<<2))>>2) == (byte)1);
        boolean boolMittwoch = (((byteday&(1<<3))>>3) == (byte)1);
        boolean boolDonnerstag = (((byteday&(1<<4))>>4) == (byte)1);
        boolean boolFreitag = (((byteday&(1<<5))>>5) == (byte)1);
        boolean boolSamstag = (((byteday&(1<<6))>>6) == (byte)1);

        String days = "";
        if(boolMontag){
            days = activity.getString(R.string.tag_mo) +" ";
        }

        if(boolDienstag){
            days = days + activity.getString(R.string.tag_di) +" ";
        }

        if(boolMittwoch ){
            days = days + activity.getString(R.string.tag_mi) +" ";
        }

        if(boolDonnerstag){
            days = days + activity.getString(R.string.tag_do) +" ";
        }

        if(boolFreitag){
            days = days + activity.getString(R.string.tag_fr) +" ";
        }

        if(boolSamstag){
            days = days + activity.getString(R.string.tag_sa)+" ";
        }

        if(boolSonntag){
            days = days+ activity.getString(R.string.tag_so);
        }
        return days;
    }

    /**
     * Combines position 7 (low byte) and position 8 (high byte) into an unsigned 16-bit value and
     * divides it by 100 in float arithmetic. For example, 0x6D and 0x00 give 109, which becomes
     * 1.09.
     */
    public float getVersion(byte[] bytes) {
        float version;
        int left=0,right=0;

        left = (bytes[7]&0xff);
        right = (bytes[8]&0xff);
        version = (float)(left + (right<<8))/100;

        return version;
    }

    /**
     * Builds a frame from a fixed 3-byte prefix, a length byte, the filename's characters cut to
     * their low 8 bits, and two zero bytes. The length counts the name plus one terminating zero
     * and keeps only its low 8 bits. The second zero is overwritten with the checksum. For
     * example, "ab" becomes 8 bytes with length byte 3.
     */
    public byte [] fileOpenRequestRead(String filename) {
        ArrayList<Byte> testList = new ArrayList<Byte>();

        testList.add((byte) 0x51);
        testList.add((byte) 0x11);
        testList.add((byte) 0);
        testList.add((byte) (filename.length()+1));

        char[] zText = filename.toCharArray();
        for(char zeichen:zText){
            testList.add((byte) zeichen);
        }

        testList.add((byte) 0);
        testList.add((byte) 0);



        byte[] neu = new byte[testList.size()];
        int i = 0;
        for(byte b: testList){
            neu[i] = b;
            i++;
        }

        return createCommandFromByte(neu);
    }

    public byte[] readFile(){
        byte[] command_read_File = createCommandFromByte(new byte[]{
        });
        return command_read_File;
    }


}
