/*
 * Builds the byte frames the app sends to a device mainboard, and reads a few values back out of
 * received frames. Each frame built here ends in a checksum byte that makes all of its bytes add
 * up to 0xAA modulo 256. The caller reserves that last slot, and createCommandFromByte or
 * createcommand fills it. Write frames need byte offsets into the board's parameter structure;
 * updateOffsets looks these up by element path through StructLst, picking the paths from the
 * static DeviceData.DEVICE_NUMBER and floatDeviceSoftwareVersion, so offsets must be resolved
 * before the write builders are used. writeDataFromDatabase takes a dumped parameter block,
 * overwrites chosen fields with values held in DeviceDatabase and wraps the result in a new frame.
 */
package com.telreno.control_smart.helpClasses;

import android.app.Activity;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.deviceData.DeviceDatabase;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Offset fields start at 0 and change only when updateOffsets resolves their element for the
 * current device type and firmware version.
 */
public class ImacsProt {

    public byte[] handshakeTransmit;
    public byte[] readingIOReseive = {(byte)0xAA, (byte)0x12};
    public int timeSoll;
    public int dateSoll;
    public int rtcSet;
    public int offset_device_address;
    public int offset_device_address_modbus;
    public int offset_device_address_panama;
    public int offset_device_protocol;
    public int offset_protocol_communication_activ;
    public byte[] readLog = new byte[]{};
    public byte[] readingVersionData;
    public byte[] startBootloader = new byte[]{(byte)0x89, 0x00, 0x00, 0x0D, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00};
    public byte[] fileCloseRead = new byte[]{0x51, 0x04, 0x00, 0x00, 0x00};
    public byte[] fileOpenRequestTransmit = new byte[] {0x51, 0x12, 0x00, 0x0B, 'C', 'o', 'r', 't', 'e', 'x', '.', 'b', 'i', 'n', 0x00, 0x00};
    public byte[] readingZyklenIE;
    public byte[] readingContinuousDegassingHoursSetValue;
    public byte[] readingRegKE;
    public byte[] readingPressure;
    public byte[] readingTimeTotal;
    public byte[] readingErrorNumber;
    public byte[] readingStateForBluetooth;
    byte[] reading_intervallentgasung;
    byte[] reading_dauerentgasung;
    public byte[] readingRegIBN;
    byte[] reading_Reset_Kontakte_SOLL;
    public byte[] readingEntgasungStartDE;
    public byte[] readingWaterShortage;
    public byte[] readingTime;
    byte[] reading_nachspeisung_deaktiviert;
    public byte[] fileClose = new byte[]{0x51, 0x05, 0x00, 0x00, 0x00};
    public byte[] application_specific_command;
    public byte[] fileCloseAll = new byte[]{0x51, 0x06, 0x00, 0x00, 0x00};

    int regIntervall;
    int regKe;


    public int offset_NSP_Sperren_Bei_FillsoftFehler;
    public int offsetResetNachspeisungServitec;
    public int offset_intervallentgasung;
    public int offset_dauerentgasung;
    public int offset_silent_mode;
    public int offset_ZaehlerTageWartung;
    /**
     * Starts at 0 explicitly; updateOffsets overwrites it for every device type that gets past its
     * early returns.
     */
    public int offset_Flag_Reset_All_Nachspeisungsueberwachung = 0;
    int offset_fehlernummer;
    public int offset_zyklenIE;
    public int offset_umrechnungsfaktor_kwz;
    public int offset_PAR_StartErstbefuellung;
    public int offset_PAR_Rest_TestDauer;
    public int offset_PAR_MagnetventilGeschlossen;
    /**
     * Holds an element offset, set from Root.Start.IBN_Finished in the branch of updateOffsets for
     * types other than REFLEXOMAT_XS.
     */
    int regIBN = 0;
    public int offset_PAR_Druck;
    public int offset_PAR_Kompressor;
    public int offset_PAR_Nullabgleich;
    public int offset_PAR_Fuellstand;
    public int offset_PAR_Nullabgleich_Moeglich;
    public int offset_PAR_P0_aufbauen;
    public int offsetMinimumOperatingPressure;
    public int offset_PAR_Max_Sek_MV_Auf;
    public int offset_PAR_Druck_Kompressor_AN;
    public int offset_PAR_Druck_Kompressor_AUS;
    public int offset_PAR_Druck_MV_ZU;
    public int offset_PAR_Druck_MV_AUF;
    public int offset_PAR_Niveau_NSP_Aktivieren;
    public int offset_PAR_Niveau_NSP_Deaktivieren;
    public int offsetMaximaleNachspeiseZyklen;
    public int offset_PAR_Vessel_Type;
    public int offset_PAR_Gewicht_Wasser;
    public int offset_PAR_IBNState;
    public int offset_flag_Quit_Wartungsempfehlung;
    public int offset_flag_Quit_Fillsoftaufgebraucht;
    int offset_wassermangel;
    public int offsetMakeUpMode;
    int offset_tdauer_SOLL;
    /**
     * Static, so the last updateOffsets run on any instance sets this offset for all instances.
     */
    public static int offset_PAR_Null_Wert_Niveau;
    public int offset_PAR_OperatingSettings;
    public int offset_wasserhaerte;
    public int offset_PAR_Erst_IBN_Abgeschlossen;
    public int offset_kontaktwasserzaehler_angeschlossen;
    public int offset_useRTC;
    public int offset_kontakte_IST;
    public int offset_maximale_nachspeisezeit;
    public int offset_nachspeisung_deaktiviert;
    public int offset_entgasungs_tage;
    public int offsetMaximaleNachspeisemengeIST;
    public int offsetMaximaleNachspeisemengeSOLL;
    public int offset_start_reset_from_extern;
    public int offset_p_SV;
    public int offset_Reset_Kontakte_SOLL;
    public int offset_entgasung_start_IE;
    /**
     * Offset of Root.Start.Startzeit_DE, used by writingStartDE as its target position in bytes 4
     * and 5.
     */
    public int entgasungStartDE;
    public int offset_wasseraufbereitung_modul;
    public int offset_nachspeise_modul;
    public int offset_zyklen_gesamt;
    public int offset_inbetriebnahme_durch_bluetooth;
    public int offset_state_for_bluetooth;
    public int offset_Vakuumtest_Erfolgreich;
    public int offset_manuellerNullabgleich;
    public int offset_IBN_Date;
    public int offset_PAR_BLE_Kompressor_EIN;
    public int offset_PAR_BLE_Magnetventil_Geschlossen;
    public int offset_PAR_BLE_SammelFehler_DO_EIN;
    public int offset_PAR_BLE_NSP_DO_EIN;
    public int offset_verbrauch_kartusche;
    /**
     * Used to build StructLst in updateOffsets and to load the day strings in giveDays.
     */
    Activity activity;

    /**
     * Static constants parsed with UUID.fromString when the class loads.
     */
    public static final UUID UUID_SERVITEC_CUSTOM_SERVICE = UUID.fromString("f0470001-f0f6-4a9d-b095-9d1c80988146");
    public static final UUID UUID_SERVITEC_CUSTOM_RX = UUID.fromString("f0470002-f0f6-4a9d-b095-9d1c80988146");
    public static final UUID UUID_SERVITEC_CUSTOM_TX = UUID.fromString("f0470003-f0f6-4a9d-b095-9d1c80988146");

    /**
     * Replaced by a fresh StructLst on every updateOffsets call; readAllParameters reads its data
     * length, so it must exist first, which the constructor ensures.
     */
    StructLst structLst;
    public static boolean servicefunktion = false;

    public int offset_PAR_ActiveErrors;
    public int offset_PAR_ActiveWarnings;
    public int offset_PAR_AnzahlKompressorStarts;
    public int offset_PAR_Gesamtlaufzeit_Kompressor_Sek;
    public int offset_PAR_MaxLF;
    public int offset_device_id_0;
    public int offset_PAR_CurrentState;
    public int offset_PAR_IstLF;

    /**
     * Builds the fixed frames first, then resolves offsets; initCommands needs no offsets, while
     * every offset-based builder depends on updateOffsets having run. Offsets reflect DeviceData
     * only as it was at the last updateOffsets call.
     */
    public ImacsProt(Activity activity){
        this.activity = activity;
        initCommands();
        updateOffsets();
    }

    /**
     * Each of the three frames is five bytes with 0 in byte 3, the payload length position used by
     * createcommand, and createCommandFromByte writes its checksum into the last byte.
     */
    private void initCommands() {

        handshakeTransmit = createCommandFromByte(new byte[]{0x11, 0x00, 0x00, 0x00, 0x00});

        readingVersionData = createCommandFromByte(new byte[]{(byte)0x94, 0x00, 0x00, 0x00, 0x00});

        application_specific_command = createCommandFromByte(new byte[]{0x51, 0x07, 0x00, 0x00, 0x00});
    }

    /**
     * Resolves every element path it knows for the current device into byte offsets, and for some
     * elements also keeps the byte array returned by readData. StructLst is rebuilt before any
     * check, so it exists even when the method returns early. With no bluetoothDevice, or a
     * REFLEXOMAT_XS below minimumRequirementSoftwareversionReflexomatXS, nothing is resolved and
     * each offset keeps its previous value, 0 on a new instance.
     */
    public void updateOffsets() {
        structLst = new StructLst(activity);

        if(DeviceData.bluetoothDevice == null)
            return;

        // REFLEXOMAT_XS uses its own set of paths; every other device type takes the else branch.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
            if(DeviceData.floatDeviceSoftwareVersion < DeviceData.minimumRequirementSoftwareversionReflexomatXS)
                return;

            offset_PAR_ActiveErrors = structLst.getElement("Root.Start.PAR_ActiveErrors").getOffset();
            offset_PAR_ActiveWarnings = structLst.getElement("Root.Start.PAR_ActiveWarnings").getOffset();
            offset_PAR_CurrentState = structLst.getElement("Root.Start.PAR_CurrentState").getOffset();

            offset_PAR_Fuellstand = structLst.getElement("Root.Start.PAR_Fuellstand").getOffset();
            offset_PAR_Druck = structLst.getElement("Root.Start.PAR_Druck").getOffset();
            offset_PAR_MagnetventilGeschlossen = structLst.getElement("Root.Start.PAR_MagnetventilGeschlossen").getOffset();
            offset_PAR_Kompressor = structLst.getElement("Root.Start.PAR_Kompressor").getOffset();
            offset_PAR_Nullabgleich = structLst.getElement("Root.Start.PAR_NullabgleichAktiv").getOffset();
            offset_PAR_Nullabgleich_Moeglich = structLst.getElement("Root.Start.PAR_Nullabgleich_Moeglich").getOffset();
            offset_PAR_P0_aufbauen = structLst.getElement("Root.Start.MIBNReflexomantMini.PAR_P0_Aufbau").getOffset();
            offsetMinimumOperatingPressure = structLst.getElement("Root.Start.Mindestbetriebsdruck").getOffset();
            offset_PAR_OperatingSettings = structLst.getElement("Root.Start.PAR_OperatingSettings").getOffset();
            offset_PAR_StartErstbefuellung = structLst.getElement("Root.Start.MIBNReflexomantMini.PAR_StartErstbefuellung").getOffset();
            offset_PAR_Rest_TestDauer = structLst.getElement("Root.Start.MIBNReflexomantMini.PAR_Rest_TestDauer").getOffset();
            offset_PAR_Erst_IBN_Abgeschlossen = structLst.getElement("Root.Start.PAR_Erst_IBN_Abgeschlossen").getOffset();

            offset_PAR_Druck_Kompressor_AN = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Druck_Kompressor_AN").getOffset();
            offset_PAR_Druck_Kompressor_AUS = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Druck_Kompressor_AUS").getOffset();
            offset_PAR_Druck_MV_ZU = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Druck_MV_ZU").getOffset();
            offset_PAR_Druck_MV_AUF = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Druck_MV_AUF").getOffset();
            offset_PAR_Niveau_NSP_Aktivieren = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Niveau_NSP_Aktivieren").getOffset();
            offset_PAR_Niveau_NSP_Deaktivieren = structLst.getElement("Root.Start.MAutobetriebReflexomat.PAR_Niveau_NSP_Deaktivieren").getOffset();
            offset_NSP_Sperren_Bei_FillsoftFehler = structLst.getElement("Root.Start.MAutobetriebReflexomat.NSP_Sperren_Bei_FillsoftFehler").getOffset();

            offset_PAR_MaxLF = structLst.getElement("Root.Start.Einspeisungsueberwachung.Wasseraufbereitung.PAR_MaxLF").getOffset();

            offset_PAR_AnzahlKompressorStarts = structLst.getElement("Root.Start.MKompressorHandling.PAR_AnzahlKompressorStarts").getOffset();
            offset_PAR_Gesamtlaufzeit_Kompressor_Sek = structLst.getElement("Root.Start.MKompressorHandling.PAR_Gesamtlaufzeit_Kompressor_Sek").getOffset();
            offset_PAR_Null_Wert_Niveau = structLst.getElement("Root.Start.PAR_Null_Wert_Niveau").getOffset();
            offset_Vakuumtest_Erfolgreich = structLst.getElement("Root.Start.MIBNReflexomantMini.Vakuumtest_Erfolgreich").getOffset();
            offset_device_id_0 = structLst.getElement("Root.Start.PAR_DeviceID_0").getOffset();

            // Each threshold block adds elements that only exist from that firmware on; at version
            // 1.20, for example, the 1.12 and 1.19 blocks run but not the 1.21 or 1.26 ones, and
            // the skipped offsets keep their previous values.
            if(DeviceData.floatDeviceSoftwareVersion >= 1.12f){
                offset_PAR_BLE_Kompressor_EIN = structLst.getElement("Root.Start.MKompressorHandling.PAR_BLE_Kompressor_EIN").getOffset();
                offset_PAR_BLE_Magnetventil_Geschlossen = structLst.getElement("MagnetVentilHandling.PAR_BLE_Magnetventil_Geschlossen").getOffset();
                offset_PAR_BLE_NSP_DO_EIN = structLst.getElement("").getOffset();
                offset_PAR_BLE_SammelFehler_DO_EIN = structLst.getElement("Root.Start.PAR_BLE_SammelFehler_DO_EIN").getOffset();

            }

            if(DeviceData.floatDeviceSoftwareVersion >= 1.19f) {
                offset_PAR_IBNState = structLst.getElement("Root.Start.MIBNReflexomantMini.PAR_IBNState").getOffset();
                offset_flag_Quit_Wartungsempfehlung = structLst.getElement("Root.Start.Quit_Wartungsempfehlung").getOffset();
                offset_flag_Quit_Fillsoftaufgebraucht = structLst.getElement("Root.Start.Einspeisungsueberwachung.Quit_Fillsoftaufgebraucht").getOffset();
                offset_ZaehlerTageWartung = structLst.getElement("Root.Start.ZaehlerTageWartung").getOffset();
                offset_IBN_Date = structLst.getElement("Root.Start.T_IBN_Date").getOffset();
            }

            if(DeviceData.floatDeviceSoftwareVersion >= 1.21f) {
                offset_manuellerNullabgleich = structLst.getElement("Root.Start.manuellerNullabgleich").getOffset();
            }

            if(DeviceData.floatDeviceSoftwareVersion >= 1.26f) {
                offset_PAR_Vessel_Type = structLst.getElement("Root.Start.PAR_Vessel_Type").getOffset();
                offset_PAR_Gewicht_Wasser = structLst.getElement("Root.Start.PAR_Gewicht_Wasser").getOffset();
            }

            offsetMaximaleNachspeisemengeIST = structLst.getElement("Root.Start.Einspeisungsueberwachung.Maximale_Nachspeisemenge_IST").getOffset();
            offsetMaximaleNachspeisemengeSOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.Maximale_Nachspeisemenge_SOLL").getOffset();
        } else {

            // Types other than REFLEXOMAT_XS resolve their pressure, degassing, make-up and
            // counter elements here, and keep the readData result for several of them in the
            // reading fields.
            offsetMinimumOperatingPressure = structLst.getElement("Root.Start.AutoBetrieb.P0").getOffset();
            offset_fehlernummer = structLst.getElement("Root.Start.Fehlernummer").getOffset();
            readingErrorNumber = structLst.getElement("Root.Start.Fehlernummer").readData();
            offset_zyklen_gesamt = structLst.getElement("Start.Entgasung.Pumpendurchlaufzaehler").getOffset();
            offset_entgasungs_tage = structLst.getElement("Root.Start.Tage_IE").getOffset();
            regIBN = structLst.getElement("Root.Start.IBN_Finished").getOffset();
            offset_tdauer_SOLL = structLst.getElement("Start.DE_Dauer_SOLL").getOffset();
            readingContinuousDegassingHoursSetValue = structLst.getElement("Start.DE_Dauer_SOLL").readData();
            offset_zyklenIE = structLst.getElement("Root.Start.IE_Anzahl_SOLL").getOffset();
            readingZyklenIE = structLst.getElement("Root.Start.IE_Anzahl_SOLL").readData();
            offset_entgasung_start_IE = structLst.getElement("Root.Start.Startzeit_IE").getOffset();
            entgasungStartDE = structLst.getElement("Root.Start.Startzeit_DE").getOffset();
            readingEntgasungStartDE = structLst.getElement("Root.Start.Startzeit_DE").readData();
            offset_nachspeisung_deaktiviert = structLst.getElement("Root.Start.AutoBetrieb.NSP_Deaktivieren").getOffset();
            reading_nachspeisung_deaktiviert = structLst.getElement("Root.Start.AutoBetrieb.NSP_Deaktivieren").readData();
            offset_start_reset_from_extern = structLst.getElement("Root.Start.Reset_from_extern").getOffset();
            offset_kontakte_IST = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zaehler_IST").getOffset();
            offset_dauerentgasung = structLst.getElement("Root.Start.Dauerentgasung").getOffset();
            reading_dauerentgasung = structLst.getElement("Root.Start.Dauerentgasung").readData();
            offset_intervallentgasung = structLst.getElement("Root.Start.Intervallentgasung").getOffset();
            reading_intervallentgasung = structLst.getElement("Root.Start.Intervallentgasung").readData();
            structLst.getElement("Root.Start.Systemdruck").getOffset();
            readingPressure = structLst.getElement("Root.Start.Systemdruck").readData();
            regKe = structLst.getElement("Root.Start.RegKE").getOffset();
            readingRegKE = structLst.getElement("Root.Start.RegKE").readData();
            offset_wassermangel = structLst.getElement("Root.Start.AutoBetrieb.Warnung_MinDruck").getOffset();
            readingWaterShortage = structLst.getElement("Root.Start.AutoBetrieb.Warnung_MinDruck").readData();
            offset_state_for_bluetooth = structLst.getElement("Root.Start.State_for_Bluetooth").getOffset();
            readingStateForBluetooth = structLst.getElement("Root.Start.State_for_Bluetooth").readData();
            offset_inbetriebnahme_durch_bluetooth = structLst.getElement("Root.Start.Inbetriebnahme_durch_Bluetooth").getOffset();
            offsetMakeUpMode = structLst.getElement("Root.Start.AutoBetrieb.NSP_Modus").getOffset();

            // Only SERVITEC_S resolves this reset element; other types keep their earlier value in
            // offsetResetNachspeisungServitec.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                offsetResetNachspeisungServitec = structLst.getElement("Root.Start.Einspeisungsueberwachung.Reset_Nachspeisung").getOffset();
            }

            if(DeviceData.floatDeviceSoftwareVersion >= 1.48f) {
                offset_silent_mode = structLst.getElement("Root.Start.Entgasung.Silent_Mode").getOffset(); // Servitec S und Servitec Mini
            }

            // SERVITEC_S from firmware 1.12 on also resolves PAR_DeviceID_0 and PAR_MaxLF, which
            // the REFLEXOMAT_XS branch resolves without a version check, plus PAR_IstLF.
            if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                if(DeviceData.floatDeviceSoftwareVersion >= 1.12f){
                    offset_device_id_0 = structLst.getElement("Root.Start.PAR_DeviceID_0").getOffset();
                    offset_PAR_IstLF = structLst.getElement("Root.Start.Einspeisungsueberwachung.Wasseraufbereitung.PAR_IstLF").getOffset();
                    offset_PAR_MaxLF = structLst.getElement("Root.Start.Einspeisungsueberwachung.Wasseraufbereitung.PAR_MaxLF").getOffset();
                }
            }
        }


        // Elements from here on are looked up for every device type that got past the early
        // returns.
        readingTime = structLst.getElement("Root.SystemTime").readData();
        rtcSet = structLst.getElement("Root.Start.SetRTC").getOffset();
        timeSoll = structLst.getElement("Root.Start.TUhrzeitSoll").getOffset();
        dateSoll = structLst.getElement("Root.Start.TDateSoll").getOffset();
        offset_kontaktwasserzaehler_angeschlossen = structLst.getElement("Root.Start.Einspeisungsueberwachung.KWZ_Angeschlossen").getOffset();
        offset_Reset_Kontakte_SOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Bezugsdauer").getOffset();
        reading_Reset_Kontakte_SOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Bezugsdauer").readData();
        offsetMaximaleNachspeiseZyklen = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zaehler_Zeit_SOLL").getOffset();
        offsetMaximaleNachspeisemengeIST = structLst.getElement("Root.Start.Einspeisungsueberwachung.Maximale_Nachspeisemenge_IST").getOffset();
        offsetMaximaleNachspeisemengeSOLL = structLst.getElement("Root.Start.Einspeisungsueberwachung.Maximale_Nachspeisemenge_SOLL").getOffset();
        offset_maximale_nachspeisezeit = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Zeit_max_SOLL").getOffset();
        offset_Flag_Reset_All_Nachspeisungsueberwachung = structLst.getElement("Root.Start.Einspeisungsueberwachung.NSP_Reset_Zaehler").getOffset();
        structLst.getElement("TTimeTotalFlag").getOffset();
        readingTimeTotal = structLst.getElement("TTimeTotalFlag").readData();
        offset_useRTC = structLst.getElement("Root.Start.UseRTC").getOffset();
        offset_p_SV = structLst.getElement("Root.Start.p_SV").getOffset();
        offset_wasserhaerte = structLst.getElement("Wasseraufbereitung.Wasserhaerte").getOffset();
        offset_wasseraufbereitung_modul = structLst.getElement("Wasseraufbereitung.Wasseraufbereitungsmodul").getOffset();
        offset_nachspeise_modul = structLst.getElement("Einspeisungsueberwachung.Nachspeisemodul").getOffset();
        offset_umrechnungsfaktor_kwz = structLst.getElement("Start.Einspeisungsueberwachung.Umrechnungsfaktor_KWZ").getOffset();
        offset_verbrauch_kartusche = structLst.getElement("Start.Einspeisungsueberwachung.Wasseraufbereitung.Durchfluss_Milliliter").getOffset();

        // Communication settings are resolved for REFLEXOMAT_XS and for SERVITEC_S from firmware
        // 1.09; the float version is widened to double for this comparison.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS || (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && DeviceData.floatDeviceSoftwareVersion >= 1.09) ){
            if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
                offset_device_address = structLst.getElement("Root.Start.SlaveAddress").getOffset();
            }else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS){
                offset_device_address_modbus = structLst.getElement("Root.Start.ModbusSlave.SlaveAddress").getOffset();
                offset_device_address_panama = structLst.getElement("Root.Start.Panama.SlaveAddr").getOffset();
            }

            offset_device_protocol = structLst.getElement("Root.Start.SelectedCommunication").getOffset();
            offset_protocol_communication_activ = structLst.getElement("Root.Start.CommunicationActive").getOffset();
        }
        else{
            offset_device_address = 0;
            offset_device_protocol = 0;
            offset_protocol_communication_activ = 0;
        }
    }

    //Baut den Befehl zum auslesen aller relevanten Daten der Anlage
    public byte[] readAllParameters(){
        // Requests the whole structure: getLengthData is split little-endian into bytes 8 and 9,
        // so a length of 0x0234 gives 0x34 then 0x02 and bits above 16 are dropped; the last byte
        // is the checksum slot.
        byte transmitCommand[] = new byte[] {0x13, 0x03, 0x00, 0x06, 0x00, 0x00, 0x00, 0x00, (byte) (structLst.getLengthData() & 0xFF), (byte) ((structLst.getLengthData() >> 8) & 0xFF), 0x00};

        return createCommandFromByte(transmitCommand);
    }

    //reading selected status data from index to lenght
    public byte[] reading_selected_status_data(int index, byte lengthLow, byte lengthHigh){
        // Same 11-byte read frame as readAllParameters, but the start index goes little-endian
        // into bytes 4 to 6, so 0x012345 becomes 0x45 0x23 0x01 and bits above 24 are dropped; the
        // length is split, with its low byte at position 1 and its high byte at position 8.
        byte transmitCommand[] = new byte[] {0x13, lengthLow, 0x00, 0x06, (byte) (index & 0xFF), (byte) ((index >> 8) & 0xFF), (byte) ((index >> 16) & 0xFF), 0x00, lengthHigh, 0x00, 0x00};

        return createCommandFromByte(transmitCommand);
    }

    // writing data flag into mainboard by the value and type of the flag
    public byte[] writingFlag(int value, byte flagTypLOW, byte flagTypHigh){
        // A 21-byte write frame: the low 16 bits of value fill bytes 4 and 5, where other builders
        // put the element offset; flagTypLOW at byte 8 is the data byte count that
        // reformat_command reads, and flagTypHigh is the data byte at 16. With flagTypLOW 1, the
        // frame shrinks to 18 bytes and byte 3 becomes 13.
        byte transmitCommand[] = new byte[] {(byte)0x89, 0x00, 0x00, 0x10, (byte) (value & 0xff), (byte) ((value >> 8) & 0xff), 0x00, 0x00,
                flagTypLOW, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, flagTypHigh, 0x00, 0x00, 0x00, (byte)0xAA};

        // reformat_command has to run before the checksum, so that the checksum covers the
        // shortened frame and lands in its new last byte.
        return createCommandFromByte(reformat_command(transmitCommand));
    }

     //writing value data into mainboard by value and variable
    public byte[] writingParameterValue(int value, int variable, long length){
        // By position, value fills the offset bytes 4 and 5, variable sits at byte 8 as the data
        // byte count, and length carries the data spread little-endian over bytes 16 to 19. With
        // variable 2 and length 500 (0x01F4), for example, 0xF4 0x01 are kept, giving a 19-byte
        // frame with byte 3 set to 14.
        byte transmitCommand[] = new byte[] {(byte)0x89, 0x00, 0x00, 0x10, (byte) (value & 0xff), (byte) ((value >> 8) & 0xff), 0x00, 0x00,
                (byte) variable, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                (byte) (length & 0xff), (byte) ((length >> 8) & 0xff), (byte) ((length >> 16) & 0xff), (byte) ((length >> 24) & 0xff), (byte)0xAA};

        return  createCommandFromByte(reformat_command(transmitCommand));
    }

     //reformating command in ArrayList
    byte[] reformat_command(byte[] array){

        // Trims a 21-byte write frame to the data width n given at byte 8. Removing index i+17 for
        // i from 4−n down to 1 drops the trailing 0xAA and the unused data bytes. For n = 2,
        // indices 19 and 18 go, leaving data at 16 and 17 and the old last byte as the checksum
        // slot.
        ArrayList<Byte> bb = new ArrayList<Byte>();
        for(byte b: array){
            bb.add(b);
        }
        // Removal runs from the highest index down, so each removal leaves the indices still to
        // come in place. Only a byte 8 of 1 to 4 yields a frame: 0 first removes index 21 of a
        // 21-element list, and larger or negative values push the index out of range, so both end
        // in IndexOutOfBoundsException.
        for(int i = 4 - array[8]; i != 0 ;i--){
            bb.remove(i + 17);
        }
        byte[] returnValue = new byte[bb.size()];
        int i= 0;
        for(Byte b: bb){
            returnValue [i] = b.byteValue();
            i++;
        }
        // Byte 3 is rewritten as the total length minus 5, which is 12 plus the data width: 13,
        // 14, 15 or 16.
        returnValue[3] = (byte)(bb.size()-5);
        return returnValue;
    }


   /**
    * Takes a received frame holding the parameter block and drops its first five bytes, so offset
    * 0 means input index 5. It overwrites chosen fields with DeviceDatabase values and adds a
    * six-byte header in front. Most fields are only written when their DeviceDatabase value is
    * non-zero, so 0 means keep the value from the input. The final array comes from
    * ImacsChecksum.createChecksum, not from this class's checksum.
    */
   public byte[] writeDataFromDatabase(byte[] command){
        ArrayList<Byte> zw = new ArrayList<>();
        for (byte abc:command) {
            zw.add(abc);
        }
        int count = 0;
        ArrayList<Byte> rZW = new ArrayList<>();
        ArrayList<Byte> rZW2 = new ArrayList<>();
        int anfang = zw.size();
        // count is 1-based, so count > 5 keeps every byte from index 5 to the end, the input's
        // last byte included.
        for(Byte b : zw){
            count = count + 1;
            if(count > 5){
                rZW.add(b);
            }
        }
        // Unlike the other frames, the length here is big-endian in bytes 2 and 3 and equals the
        // input size minus 4, one more than the payload size; a 1005-byte input gives 1000 payload
        // bytes and 0x03 0xE9.
        byte[] befehl = new byte[] {(byte)0x8A, 0x00, (byte) ((anfang - 4) >> 8), (byte) (anfang - 4), 0x00, 0x00};

        // SERVITEC_MINI writes only the cycle counter and a zero silent-mode byte, then returns,
        // skipping every field handled further down.
        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI){
            rZW = insertInArray(rZW, offset_zyklen_gesamt, 2, DeviceDatabase.intZyklenGesamt);
            rZW = insertInArray(rZW, offset_silent_mode, 1, 0);
            for(int i = 0; i < 6; i++){
                rZW2.add(befehl[i]);
            }
            for(Byte b : rZW){
                rZW2.add(b);
            }
            int ab = 0;
            byte[] rBefehl = new byte[rZW2.size()];
            for(Byte b : rZW2){
                rBefehl[ab] = b.byteValue();
                ab = ab + 1;
            }
            return ImacsChecksum.createChecksum(rBefehl);
        }

        else if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS ) {

            // REFLEXOMAT_XS stores pressures scaled by 100 in two bytes, so 1.5 becomes 150 (0x96
            // 0x00); the cast truncates, so 1.234 gives 123.
            if(DeviceDatabase.floatP0 != 0){
                rZW = insertInArray(rZW, offsetMinimumOperatingPressure, 2, (long)( DeviceDatabase.floatP0 * 100 ));
            }
            if(DeviceDatabase.floatSicherheitsventilansprechdruck != 0){
                rZW = insertInArray(rZW, offset_p_SV, 2, (long) (DeviceDatabase.floatSicherheitsventilansprechdruck * 100 ));
            }

            // For this type the make-up cycle limit is one raw byte, while other types store it
            // multiplied by 1000 in four bytes.
            if(DeviceDatabase.intMaximaleNachspeiseanforderungen != 0){
                rZW = insertInArray(rZW, offsetMaximaleNachspeiseZyklen, 1, DeviceDatabase.intMaximaleNachspeiseanforderungen);
            }

        } else{

            // Other types scale pressures by 10, so 1.5 becomes 15; a value of 0 leaves the dumped
            // pressure unchanged.
            if(DeviceDatabase.floatP0 != 0){
                rZW = insertInArray(rZW, offsetMinimumOperatingPressure, 2, (long)( DeviceDatabase.floatP0 * 10 ));
            }

            if(DeviceDatabase.floatSicherheitsventilansprechdruck != 0){
                rZW = insertInArray(rZW, offset_p_SV, 2, (long) (DeviceDatabase.floatSicherheitsventilansprechdruck * 10));
            }

            if(DeviceDatabase.intMaximaleNachspeiseanforderungen != 0){
                // The multiplier is a long, so the product is computed in 64 bits; 3 becomes 3000,
                // written as 0xB8 0x0B 0x00 0x00.
                rZW = insertInArray(rZW, offsetMaximaleNachspeiseZyklen, 4, DeviceDatabase.intMaximaleNachspeiseanforderungen * 1000L);
            }

        }

        if(DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS ){

            if(DeviceDatabase.intPAR_Null_Wert_Niveau != 0){
                rZW = insertInArray(rZW,offset_PAR_Null_Wert_Niveau,2, DeviceDatabase.intPAR_Null_Wert_Niveau);
            } // Ende if Null-Wert

            // Written on every call; any string other than exactly "true", null included, gives 0.
            rZW = insertInArray(rZW,offset_NSP_Sperren_Bei_FillsoftFehler,1, "true".equals(DeviceDatabase.nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet) ? 1 : 0); //wenn 0 => Nachspeisung trotz überschreitung der RestKapazität, wenn 1 => keine Nachspeisung bei überschreitung der RestKapazität

            // The four-byte counters, dates and addresses below are only written when their stored
            // value is non-zero.
            if(DeviceDatabase.intPAR_AnzahlKompressorStarts != 0){
                rZW = insertInArray(rZW,offset_PAR_AnzahlKompressorStarts,4, DeviceDatabase.intPAR_AnzahlKompressorStarts);
            }

            if(DeviceDatabase.intPAR_Gesamtlaufzeit_Kompressor_Sek != 0){
                rZW = insertInArray(rZW,offset_PAR_Gesamtlaufzeit_Kompressor_Sek,4, DeviceDatabase.intPAR_Gesamtlaufzeit_Kompressor_Sek);
            }

            if(DeviceDatabase.intGrenzwertLeitfaehigkeit != 0){
                rZW = insertInArray(rZW,offset_PAR_MaxLF,1, DeviceDatabase.intGrenzwertLeitfaehigkeit);
            }

            if(DeviceDatabase.intDeviceAddressPanama != 0){
                rZW = insertInArray(rZW,offset_device_address_panama,1, DeviceDatabase.intDeviceAddressPanama);
            }

            if(DeviceDatabase.intDeviceAddressModbus != 0){
                rZW = insertInArray(rZW,offset_device_address_modbus,1, DeviceDatabase.intDeviceAddressModbus);
            }

            if(DeviceDatabase.intProtocol != 0){
                rZW = insertInArray(rZW,offset_device_protocol,1, DeviceDatabase.intProtocol);
            }

            if(DeviceDatabase.intZaehlerTageWartung != 0){
                rZW = insertInArray(rZW,offset_ZaehlerTageWartung,4, DeviceDatabase.intZaehlerTageWartung);
            }

            if(DeviceDatabase.intIBNDate != 0){
                rZW = insertInArray(rZW,offset_IBN_Date,4, DeviceDatabase.intIBNDate);
            }

            // Vakuumtest_Erfolgreich is set to 1 on every REFLEXOMAT_XS write, whatever
            // DeviceDatabase holds.
            rZW = insertInArray(rZW,offset_Vakuumtest_Erfolgreich,1,1); //true

        }
        else{

            // Any other type that reaches this point gets its cycle counter, contact count,
            // make-up mode and make-up disable flag written.
            if(DeviceDatabase.intZyklenGesamt != 0){
                rZW = insertInArray(rZW, offset_zyklen_gesamt, 2, DeviceDatabase.intZyklenGesamt);
            }

            // When the contact water meter is in use, the stored count is scaled by 1000 before
            // the four-byte write, so 12 becomes 12000; otherwise it is written as it is.
            if(DeviceDatabase.intKontakteIst != 0){
                if("true".equals(DeviceDatabase.boolUsingKontaktwasserzaehler)){
                    rZW = insertInArray(rZW, offset_kontakte_IST, 4, DeviceDatabase.intKontakteIst * 1000L);
                }
                else{
                    rZW = insertInArray(rZW, offset_kontakte_IST, 4, DeviceDatabase.intKontakteIst);
                }
            }
            // stringNachspeisemodus must not be null, since equals is called on it; only the exact
            // text Magcontrol selects mode 1, and anything else writes 0.
            if(DeviceDatabase.stringNachspeisemodus.equals("Magcontrol")){
                rZW = insertInArray(rZW, offsetMakeUpMode, 1,1);
            }
            else{
                rZW = insertInArray(rZW, offsetMakeUpMode, 1,0);
            }
            // The flag is inverted: a boolNachspeisungAktiv of "false" writes 1 to the disable
            // element and any other text writes 0; a null value throws NullPointerException.
            if(DeviceDatabase.boolNachspeisungAktiv.equals("false")){
                rZW = insertInArray(rZW, offset_nachspeisung_deaktiviert, 1,1);
            }
            else{
               rZW = insertInArray(rZW, offset_nachspeisung_deaktiviert, 1,0);
            }

        }

        if(DeviceDatabase.intVerbrauchKartusche != 0){
            // The consumption is written as the stored value plus one, so 499 is sent as 500.
            rZW = insertInArray(rZW, offset_verbrauch_kartusche, 4, DeviceDatabase.intVerbrauchKartusche + 1);
        }
        if(DeviceDatabase.intUmrechnungsfaktorKWZ != 0){
            rZW = insertInArray(rZW, offset_umrechnungsfaktor_kwz, 4, DeviceDatabase.intUmrechnungsfaktorKWZ);
        }
        if(DeviceDatabase.intWasserhaerte != 0){
            rZW = insertInArray(rZW, offset_wasserhaerte, 2, DeviceDatabase.intWasserhaerte);
        }

        // Two-byte fields keep only the low 16 bits, so a stored 70000 would arrive as 4464.
        if(DeviceDatabase.intMaximaleNachspeisezeit != 0){
            rZW = insertInArray(rZW, offset_maximale_nachspeisezeit, 2, DeviceDatabase.intMaximaleNachspeisezeit);
        }
        if(DeviceDatabase.intNachspeisemodul != 0){
            rZW = insertInArray(rZW, offset_nachspeise_modul, 1, DeviceDatabase.intNachspeisemodul);
        }
        if(DeviceDatabase.intWasseraufbereitung != 0){
            rZW = insertInArray(rZW, offset_wasseraufbereitung_modul, 1, DeviceDatabase.intWasseraufbereitung);
        }
        // The Reflexomat XS has no cycle counter, so offset_zyklen_gesamt stays unset there.
        if(DeviceData.DEVICE_NUMBER != AnlagenTyp.REFLEXOMAT_XS && DeviceDatabase.intZyklenGesamt != 0){
            // Runs after the type-specific branch, so for types other than REFLEXOMAT_XS with a
            // non-zero count the counter is written twice with the same value.
            rZW = insertInArray(rZW, offset_zyklen_gesamt, 2, DeviceDatabase.intZyklenGesamt);
            rZW = insertInArray(rZW, offset_kontaktwasserzaehler_angeschlossen, 1, 1);
        }

        // This write to the contact water meter flag always runs last, so its value replaces the 1
        // set just above; boolUsingKontaktwasserzaehler must be non-null.
        if(DeviceDatabase.boolUsingKontaktwasserzaehler.equals("true")){
            rZW = insertInArray(rZW, offset_kontaktwasserzaehler_angeschlossen, 1, 1);
        }
        else{
            rZW = insertInArray(rZW, offset_kontaktwasserzaehler_angeschlossen, 1, 0);
        }
        // Header first, then the patched payload; the header length was computed before patching
        // and still holds, because insertInArray only overwrites bytes and never changes the list
        // size.
        for(int i = 0; i < 6; i++){
            rZW2.add(befehl[i]);
        }
        for(Byte b : rZW){
            rZW2.add(b);
        }
        int ab = 0;
        byte[] rBefehl = new byte[rZW2.size()];
        for(Byte b : rZW2){
            rBefehl[ab] = b.byteValue();
            ab = ab + 1;
        }
        return ImacsChecksum.createChecksum(rBefehl);
    }

    // writes the value little-endian with the given byte length at the offset
    ArrayList<Byte> insertInArray(ArrayList<Byte> befehl, int offset, int length, long value){
        // Overwrites length bytes of the list, starting at offset, with value in little-endian
        // order, and returns the same list. The first byte is always written, so a length of 0
        // still writes one byte, and lengths above 4 write only four. Higher bits are dropped, so
        // 0x12345678 with length 3 stores 0x78 0x56 0x34. Every index from offset to
        // offset+length−1 must exist, or set throws IndexOutOfBoundsException.
        byte bufferloLo;
        byte bufferloHi;
        byte bufferhiLo;
        byte bufferhiHi;
        bufferloLo = (byte) ((value) & 0xFF);
        befehl.set(offset, bufferloLo);
        if(length >= 2){
            bufferloHi = (byte) ((value >> 8) & 0xFF);
            befehl.set(offset + 1, bufferloHi);
        }
        if(length >= 3){
            bufferhiLo = (byte) ((value >> 16) & 0xFF);
            befehl.set(offset + 2, bufferhiLo);
        }
        if(length >= 4){
            bufferhiHi = (byte) ((value >> 24) & 0xFF);
            befehl.set(offset + 3, bufferhiHi);
        }
        return befehl;
    }

    //writing value for sollduration  continous degassing into mainboard
    public byte[] writeDeDauer(int duration){
        // Two-byte write to offset_tdauer_SOLL: byte 8 is 2, the duration sits little-endian at 16
        // and 17, and byte 3 matches the 19-byte total minus 5; 300 gives 0x2C 0x01.
        byte[] command  = new byte[]{(byte)0x89, 0x00, 0x00, 0x0E, (byte) (offset_tdauer_SOLL & 0xff), (byte) ((offset_tdauer_SOLL >> 8) & 0xff), 0x00, 0x00,
                0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) (duration & 0xff), (byte) ((duration >> 8) & 0xff), (byte)0xAA};

        return createCommandFromByte(command);
    }

    //writing new start timepoint in StartIE into mainboard by the number off hours it consists of
    public byte[] writingStartIE(int hour){
        // Starts with 0x8F instead of 0x89 and skips reformat_command, so it keeps four data
        // bytes. hour lands in the fourth data byte, the most significant in the little-endian
        // order used elsewhere, and only its low 8 bits are kept.
        byte[] command  = new byte[]{(byte)0x8F, 0x00, 0x00, 0x10, (byte) (offset_entgasung_start_IE & 0xff), (byte) ((offset_entgasung_start_IE >> 8) & 0xff), 0x00, 0x00,
                0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) hour, (byte)0xAA};
        return createCommandFromByte(command);
    }

    //writing new start timepoint in StartDE into mainboard by the number of hours and decimal it consists of
    public byte[] writingStartDE(int hoursAndMinutesInInt, int startDeMirror){
        // Same 21-byte layout as writingStartIE: startDeMirror goes into the third data byte and
        // hoursAndMinutesInInt into the fourth, each cut to 8 bits, and the first two data bytes
        // stay 0.
        byte[] command  = new byte[]{(byte)0x8F, 0x00, 0x00, 0x10, (byte) (entgasungStartDE & 0xff), (byte) ((entgasungStartDE >> 8) & 0xff), 0x00, 0x00,
                0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) startDeMirror, (byte) hoursAndMinutesInInt, (byte)0xAA};

        return createCommandFromByte(command);
    }

    //writing new timepoint into mainboard by the number of hours and decimal it consists of
    byte[] writingTime(byte hour, byte minute, byte second, byte milis){
        // Writes the four time parts to the timeSoll element in the order milis, second, minute,
        // hour, so read as a little-endian int, hour is the top byte.
        byte[] command  = new byte[]{(byte)0x89, 0x00, 0x00, 0x10, (byte) (timeSoll & 0xff), (byte) ((timeSoll >> 8) & 0xff), 0x00, 0x00,
                0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, milis, second, minute, hour, (byte)0xAA};
        return createCommandFromByte(command);
    }

    // get the number of zyklen the intervall shall have between the activation of the draining pump
    public int giveZyklen(byte[] bytes){
        // Reads bytes 5 and 6 as an unsigned little-endian 16-bit number, so 0x2C 0x01 gives 300;
        // the array needs at least 7 bytes.
        int value1 = (bytes[5] & 0xFF);
        int value2 = (bytes[6] & 0xFF);
        value2 = value2 << 8;
        value1 = value1 + value2;
        return value1;
    }


     //initializing a new date and time by the number off hours it consists of
    public byte[] setRTC(int offTime, int offlDate, int hour){
        // Targets the timeSoll offset, not rtcSet or dateSoll; the data bytes are 0, hour,
        // offlDate and offTime in that order, each cut to 8 bits.
        byte[] command  = new byte[]{(byte)0x89, 0x00, 0x00, 0x10, (byte) (timeSoll & 0xff), (byte) ((timeSoll >> 8) & 0xff), 0x00, 0x00,
                0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) hour, (byte) offlDate, (byte) offTime, (byte)0xAA};
        return createCommandFromByte(command);
    }

     //setting the day for the intervalldegassing and the se-degassing p
    public byte[] setDate(int offsetTime, int offTime, int offlDate){
        // Writes to the dateSoll offset, with offlDate and offTime in the first two data bytes and
        // offsetTime little-endian in the last two, so 0x0102 becomes 0x02 0x01.
        byte[] command  = new byte[]{(byte)0x89, 0x00, 0x00, 0x10, (byte) (dateSoll & 0xff), (byte) ((dateSoll >> 8) & 0xff), 0x00, 0x00,
                0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) offlDate, (byte) offTime, (byte) (offsetTime & 0xff), (byte) ((offsetTime >> 8) & 0xff), (byte)0xAA};
        return createCommandFromByte(command);
    }


    //// other //////////

     //a method for creating the checksum for the bluetooth commands
    public byte checksum(byte[] command){
        // Adds every byte except the last, the slot the result goes into, wrapping in 8 bits, and
        // returns 0xAA minus that sum, so the whole frame then sums to 0xAA modulo 256. With 0x80
        // and 0x40 before the slot, the sum is 0xC0 and the result is 0xEA, since 0xC0 + 0xEA =
        // 0x1AA. An empty array gives 0xAA.
        byte summe = 0;
        for(int i = 0; i < command.length - 1; i++ ){
            summe = (byte) (summe + command[i]);
        }
        return (byte)(0xAA - summe);
    }

    public byte[] createcommand(byte byteVersorger, byte byteSwitch, byte[] newbytes){
        // Frames newbytes as two leading bytes, a 0, the payload length in byte 3 and a trailing
        // checksum, so the result is five bytes longer than the payload; a payload over 255 bytes
        // wraps the length byte.
        byte[] befehl = new byte [newbytes.length + 5];
        befehl[0] = byteVersorger;
        befehl[1] = byteSwitch;
        befehl[2] = (byte) 0;
        befehl[3] = (byte) (newbytes.length);
        for(int i = 0; i < newbytes.length; i++){
            befehl[i + 4] = newbytes[i];
        }
        befehl[befehl.length - 1] = checksum(befehl);
        return befehl;
    }

    public byte[] createCommandFromByte(byte[] zw){
        // Writes the checksum into the last element of the caller's array and returns that same
        // array, so the input is modified and its last element must be a placeholder; an empty
        // array throws ArrayIndexOutOfBoundsException.
        byte[] befehl = zw;
        befehl[befehl.length - 1] = checksum(befehl);
        return befehl;
    }

    //transforms an byte-array to a hexa-decimal string
    public String bytetohex(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            sb.append(String.format("", (byte) (b & 0xff)));
        }
        return sb.toString();
    }
    public static String  bytetohex1(byte[] bytes){
        StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            sb.append(String.format("", b ));
        }
        return sb.toString();
    }

     //translating the number from the board into the names of the days
    public String giveDays(byte bytes){
        // Reads a bit mask: bit 0 maps to R.string.tag_so, and bits 1 to 6 map to tag_mo through
        // tag_sa. Bit 7 is never tested, so sign extension of the byte changes nothing. Names come
        // out from tag_mo to tag_sa, then tag_so, each followed by a space except tag_so; 0x41
        // gives the tag_sa text, a space and the tag_so text, and 0 gives an empty string.
        boolean sonntag;
        int sneu;
        sneu = bytes;
        sonntag = (sneu & 0x01) == 1;
        boolean montag = ((sneu & 0x02) >> 1) == 1;
        boolean dienstag = ((sneu & 0x04) >> 2) == 1;
        boolean mittwoch = ((sneu & 0x08) >> 3) == 1;
        boolean donnerstag = ((sneu & 0x10) >> 4) == 1;
        boolean freitag = ((sneu & 0x20) >> 5) == 1;
        boolean samstag = ((sneu & 0x40) >> 6) == 1;
        String output = "";
        if(montag) output = output + activity.getString(R.string.tag_mo) + " ";
        if(dienstag) output = output + activity.getString(R.string.tag_di) + " ";
        if(mittwoch) output = output + activity.getString(R.string.tag_mi) + " ";
        if(donnerstag) output = output + activity.getString(R.string.tag_do) + " ";
        if(freitag) output = output + activity.getString(R.string.tag_fr) + " ";
        if(samstag) output = output + activity.getString(R.string.tag_sa) + " ";
        if(sonntag) output = output + activity.getString(R.string.tag_so);

        return output;
    }

    //translating the version number of the etc-mini into a readable float
    public float getVersion(byte[] array){
        // Reads bytes 7 and 8 as an unsigned little-endian number and divides by 100, so 0x7A 0x00
        // gives 122 and then 1.22.
        int value = (array[7] & 0xFF);
        int value2 = (array[8] & 0xFF);
        value2 = value2 << 8;
        value = value + value2;
        return (float) (value) / 100;
    }

    public byte[] fileOpenRequestWrite(String filename){
        // Builds 0x51 0x12, a 0, the name length plus one for the terminator, the name with each
        // char cut to its low 8 bits, a zero terminator and a checksum slot. A 5-character name
        // yields an 11-byte frame with byte 3 set to 6. Names over 254 characters wrap the length
        // byte.
        ArrayList<Byte> array = new ArrayList<>();
        int i = 0;
        array.add((byte)0x51);
        array.add((byte)0x12);
        array.add((byte)(0));
        array.add((byte)(filename.length() + 1));
        char[] chars = filename.toCharArray();
        for(char c : chars){
            array.add((byte)c);
        }
        array.add((byte)0);
        array.add((byte)0);
        byte[] bytearray = new byte[array.size()];
        for(byte b: array){
            bytearray[i] = b;
            i++;
        }
        return createCommandFromByte(bytearray);
    }

    public byte[] fileOpenRequestRead(String filename){
        // Same as fileOpenRequestWrite except for byte 1, which is 0x11 instead of 0x12.
        ArrayList<Byte> array = new ArrayList<>();
        int i = 0;
        array.add((byte)0x51);
        array.add((byte)0x11);
        array.add((byte)(0));
        array.add((byte)(filename.length() + 1));
        char[] chars = filename.toCharArray();
        for(char c : chars){
            array.add((byte)c);
        }
        array.add((byte)0);
        array.add((byte)0);
        byte[] bytearray = new byte[array.size()];
        for(byte b: array){
            bytearray[i] = b;
            i++;
        }
        return createCommandFromByte(bytearray);
    }


    public byte[] readFile(){
        // Five-byte frame with an empty payload, built fresh on each call, so the checksum write
        // changes no field.
        byte[] command = new byte[]{0x51, 0x03, 0x00, 0x00, 0x00};

        return createCommandFromByte(command);

    }

    public static boolean checkMinVersion(float version){

        // Only the entry for the current DEVICE_NUMBER can be true, so the result says whether
        // version reaches that type's minimum; any other device type gives false.
        boolean[] checks = {
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI && version >= DeviceData.minimumSoftwareversionServitecMini,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && version >= DeviceData.minimumSoftwareversionServitecS,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS && version >= DeviceData.minimumRequirementSoftwareversionReflexomatXS,
        };

        for(boolean boo: checks){
            if(boo) return true;
        }
        return  false;
    }

    public static boolean checkStructLst(float version) {
        // Same pattern with the struct-version minimums for the two other types; REFLEXOMAT_XS
        // reuses its software-version minimum here.
        boolean[] checks = {
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI && version >= DeviceData.minimumStructVersionServitecMini,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && version >= DeviceData.minimumStructVersionServitecS,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS && version >= DeviceData.minimumRequirementSoftwareversionReflexomatXS,
        };

        for (boolean boo : checks) {
            if (boo) return true;
        }
        return false;

    }

    public static boolean checkMaxVersion(){
        // Demo mode passes whatever the device or version.
        if(DeviceData.DEMO_VERSION){
            return true;
        }
        // Compares with exact float equality against the latest version of the current type, so a
        // version above the one listed as latest also yields false.
        boolean[] checks = {
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI && DeviceData.floatDeviceSoftwareVersion == DeviceData.latestSoftwareversionServitecMini,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S && DeviceData.floatDeviceSoftwareVersion == DeviceData.latestSoftwareversionServitecS,
                DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS && DeviceData.floatDeviceSoftwareVersion == DeviceData.latestSoftwareversionReflexomatXS,
        };

        for(boolean boo: checks){
            if(boo) return true;
        }
        return  false;
    }

}
