/*
 * Holds the connected device's type, firmware version and parameters in static fields that the
 * whole app shares, and fills them from a raw parameter message, from the saved profile or from
 * fixed defaults. setDevice should run before setAllParameters, because the decoder is chosen by
 * DEVICE_NUMBER. floatDeviceSoftwareVersion, set by the second constructor, decides which
 * version-gated fields get decoded. Each value in the message is read at its ImacsProt offset plus
 * 5, low byte first. Since nearly all state is static, every instance reads and writes the same
 * values; an instance only holds the Activity needed by ImacsProt and DeviceDatabase. The save,
 * delete and compare methods use bluetoothDevice's address as the database key, so that field must
 * be set first.
 */
package com.telreno.control_smart.deviceData;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;

public class DeviceData {
    //String: Geräte-Namen / Indentifikation
    public static String NAME_REFLEXOMAT_200 = "Reflexomat RSC 200";
    public static String NAME_REFLEXOMAT_300 = "Reflexomat RSC 300";
    public static String NAME_REFLEXOMAT_400 = "Reflexomat RSC 400";
    public static String NAME_REFLEXOMAT_500 = "Reflexomat RSC 500";
    public static String NAME_REFLEXOMAT_600 = "Reflexomat RSC 600";
    /**
     * setDevice maps both this name and NAME_SERVITEC_S_OLD to AnlagenTyp.SERVITEC_S.
     */
    public static String NAME_SERVITEC_S = "Servitec S";
    public static String NAME_SERVITEC_S_OLD = "Servitec Prot";
    public static String NAME_REFLEXOMAT_XS = "Reflexomat XS";
    public static String NAME_SERVITEC_MINI = "Servitec Mini";
    public static String NAME_REFLEXOMAT_DEFAULT = "Reflexomat";

    // Version Minimum Softwareversion
    public static float minimumRequirementSoftwareversionReflexomatXS = 1.29f;
    /**
     * Versions are plain floats, like floatDeviceSoftwareVersion, so comparisons are numeric: 1.5
     * counts as higher than 1.44.
     */
    public static float minimumSoftwareversionServitecMini = 1.44f;
    public static float minimumSoftwareversionServitecS = 1.08f;

    // Version Minimum Structversion
    public static float minimumStructVersionReflexomatXS = 1.12f;
    public static float minimumStructVersionServitecS = 1.08f;
    public static float minimumStructVersionServitecMini = 1.44f;

    // Neueste Softwareversion
    public static float latestSoftwareversionReflexomatXS = 1.29f;
    public static float latestSoftwareversionServitecMini = 1.49f;
    public static float latestSoftwareversionServitecS = 1.13f;

    /**
     * Written only by setDevice. setAllParameters dispatches on it, and matchDataWithDatabase uses
     * it to pick which counter to compare. If it stays DEFAULT, setAllParameters changes nothing.
     */
    public static byte DEVICE_NUMBER = AnlagenTyp.DEFAULT;  //Gerätetyp

    public static boolean DEMO_VERSION = false;

    public static boolean boolNachspeisungReset = false;

    /**
     * Its address is the key for saveDataInDatabase, deleteDataDatabase and matchDataWithDatabase,
     * so it must be non-null before any of them runs.
     */
    public static BluetoothDevice bluetoothDevice;            //Nur wichtig um Daten für eine bestimmte Adresse in der Datenbank zu speichern

    /**
     * Passed to each new ImacsProt and DeviceDatabase that this class creates.
     */
    private Activity activity;

    /**
     * Starts at 1, which fails every version gate in the decoders. For example, a Servitec read
     * with this value forces intMaximaleNachspeisezyklen to 3 and skips the address, protocol and
     * silent-mode fields.
     */
    public static float floatDeviceSoftwareVersion = 1f;

    //PAR_ Struktur
    public static float floatAiPressure = 1f;
    /**
     * setDefault resets this to 0, not to the initial 7.
     */
    public static float floatErrorNumber = 7f;

    /**
     * The Reflexomat decoder divides this by 100 into floatAiPressure, so a raw 250 becomes 2.5.
     */
    public static int intPAR_Druck; // Druck in Hundertstel bar
    /**
     * The Reflexomat decoder keeps only bytes from 0 to 110 and stores 0 for anything else.
     */
    public static int intPAR_Fuellstand = 20; // in Prozent
    public static int intPAR_Kompressor = 0;
    public static int intPAR_MagnetventilGeschlossen = 0;
    public static int intActiveError = 0;
    public static int intActiveWarning = 0;
    /**
     * Bit mask 0b00100000 (value 32) of this byte decides boolMakeupActivated in the Reflexomat
     * decoder.
     */
    public static int intOperatingSettings;
    public static int intCurrentState = 0;

    // Inbetriebnahme Status.
    // 0 = schon in betrieb ohne IBN von diesem Gerät
    // 1 = ohne Wasseranalyse
    // 2 = alles ausgefüllt außer NPE Leistung
    // 3 = im P0-Aufbau, also NPE Leistung ausgefüllt
    // 4 = P0 erreicht aber Erstbefüllung noch nicht rausgefahren (nur für Reflexomat XS)
    // 5 = Erstbefüllung rausgefahren
    // 6= kein Nullabgleich möglich
    // 7 = schon in betrieb ohne IBN von diesem Gerät
    public static int intIBNState = 7;

    // Ofstate, wird benötigt um die OF zu ändern
    // 0 = Fehlerzurücksetzen
    // 1 = Steuerung sperren
    // 2 = Erstbefüllung starten
    // 3 = Systemdruck aufbauen
    // 4 = Systemdruck abbauen
    // 5 = manuell Nachspeisen Start
    // 6 = manuell Nachspeisen Stopp
    // 7 = Süpervisor Speed AUS (Softwareupdate)
    // 8 = Entlüften Start
    // 9 = Normalbetrieb

    public static int intOfState = 9;
    public static boolean boolWassermangel = false;

    public static String profil = "";
    //Sicherheitsventilansprechdruck
    public static float floatSafetyValveActuatingPressure = 3.5f;

    public static float floatP0 = 2.0f; //Minimumbetriebsdruck
    public static String stringMakeUpMode = "Magcontrol"; //Nachspeisemodus
    public static boolean boolMagcontrol = false;
    public static boolean boolMakeupActivated = true; //Automatische Nachspeisung
    /**
     * getWeichwasserkapazitaet knows the values 1 to 4; any other value gives a capacity of 0.
     */
    public static int intWaterTreatmentModule = 1; //Wasseraufbereitungsmodul
    public static int intNachspeisemodul = 0; //Nachspeisemodul
    /**
     * Divisor in getWeichwasserkapazitaet; 0 is treated as "do not divide".
     */
    public static int intWasserhaerte = 20; //Wasserhärte
    public static boolean boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = false; //Nachspeisung Sperren Bei Überschreitung Der Restkapazität Der Kartusche
    //Dauerentgasung
    public static boolean boolContinuousDegassing = true;
    /**
     * getDataFromProfilDatabase sets this to the profile's intDeDauer times 60.
     */
    public static int intContinuousDegassingHours = 60;
    //Dauerentgasung Startzeit
    public static int intDeStartStunde = 10; //Stunde
    public static int intDeStartMinute = 0; //und Minute zur Dauerentgasung-Startzeit

    //Intervallentgasung
    public static boolean boolIntervallentgasung = true;
    public static int intIeStart = 10; //Startzeit der Intervallentgasung
    public static int intIeZyklen = 8; //Anzahl der Nachspeisezyklen bis Intervallentgasungs-Starts
    public static int intIeTage = 127; //Anzahl der Tage nach der alle eingestellen Nachspeisezyklen eine Intervallentgsaung gestartet wird

    // Silent Mode
    public static boolean boolSilentMode = false;
    //Wasserzähler
    public static int intKontaktwasserzaehlerAufloesung = 1000;
    //Nachspeisemenge
    public static int intMaximaleNachspeisezeit = 20;
    /**
     * The initial 3000 does not match setDefault, which uses 3. The Servitec decoder reads 32
     * bits, the Reflexomat decoder reads one byte, and the profile gives 0, 3 or 50.
     */
    public static int intMaximaleNachspeisezyklen = 3000;
    public static int intMaximaleNachspeisemengeIST = 0;
    /**
     * Decoded from a 32-bit raw value divided by 1000, and saved as
     * DeviceDatabase.intMaximaleNachspeisemenge.
     */
    public static int intMaximaleNachspeisemengeSOLL = 500; //Maximale Nachspeisemenge ...l
    public static int intMaximaleNachspeisemenge = 3000; //in Litern
    public static boolean boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge = false; // Nachspeisung sperren, wenn die eingestellte Nachspeisemenge überschritten wurde
    public static int intGrenzwertLeitfaehigkeit = 10;

    //Kontaktwasserzaehler
    public static boolean boolUsingContactWaterMeter = true;

    //RTC
    public static boolean boolUseRtc = false;

    //Kontakte_IST
    public static int intKontakteIst = 232;

    /**
     * Stored after dividing the raw 32-bit value by 1000; getResidualCapacity subtracts it from
     * the capacity.
     */
    public static int intVerbrauchKartusche = 10;
    /**
     * Counter that matchDataWithDatabase compares for every device type except Reflexomat XS.
     */
    public static int intZyklenGesamt = 0;

    /**
     * Counter that matchDataWithDatabase compares for Reflexomat XS. It is decoded raw, without
     * scaling.
     */
    public static int intPAR_AnzahlKompressorStarts = 0;
    public static int intPAR_Gesamtlaufzeit_Kompressor_Sek = 0;

    /**
     * Initial values are 2.3 and 2.4, written as sums. The Reflexomat decoder overwrites all four
     * from hundredths of a bar.
     */
    public static float floatKompressorEin = 2+0.3f;
    public static float floatKompressorAus = 2+0.3f;
    public static float floatMagnetventilAuf = 2+0.4f;
    public static float floatMagnetventilZu = 2+0.4f;

    /**
     * Read as signed single bytes without masking, so raw bytes above 127 come out negative.
     */
    public static int intNachspeisungEin = 8;
    public static int intNachspeisungAus = 12;

    public static int intZaehlerTageWartung = 0;
    /**
     * Assembled from four bytes, and only for Reflexomat firmware 1.19 or later.
     */
    public static int intIBNDate = 0;

    public static boolean boolErstbefuellung = false;
    public static boolean boolPAR_P0_aufbauen = false;
    public static boolean boolPAR_StartErstbefuellung = false;
    public static boolean boolPAR_Nullabgleich = false;
    public static int intPAR_Rest_TestDauer = 30;
    public static boolean boolPAR_Nullabgleich_Moeglich = false;
    public static int intPAR_Null_Wert_Niveau = 0;
    public static int intPAR_Gewicht_Wasser = 0;
    /**
     * Holds the raw byte; compare it with VesselType.getValue() codes.
     */
    public static int intPAR_Vessel_Type = 0; // siehe -> VesselType

    // Modbus
    public static int intDeviceAddress = 1;
    /**
     * The Servitec decoder fills intDeviceAddress (firmware 1.09 or later), while the Reflexomat
     * decoder fills the Panama and Modbus addresses; all four are saved.
     */
    public static int intDeviceAddressPanama = 1;
    public static int intDeviceAddressModbus = 1;
    public static int intProtocol = 1;

    // IBN
    public static boolean boolPAR_Erst_IBN_Abgeschlossen = true;

    // Kommunikation
    public static boolean boolCommunicationAktiv = false;

    public static int intPAR_Max_Sek_MV_Auf = 0; // MV Überwachung

    public static String stringDeviceID = "";

    // BLE
    public static boolean boolPAR_BLE_NSP_DO_EIN = false;
    /**
     * These BLE output flags are decoded only from Reflexomat firmware 1.12 or later; otherwise
     * they keep their last value.
     */
    public static boolean boolPAR_BLE_SammelFehler_DO_EIN = false;
    public static boolean boolPAR_BLE_Kompressor_EIN = false;
    public static boolean boolPAR_BLE_Magnetventil_Geschlossen = false;

    /**
     * Maps vessel types to the codes 1 to 6 found in intPAR_Vessel_Type. No lookup from a code
     * back to a constant is defined here.
     */
    public enum VesselType {
        RSC80(1),
        RSC200(2),
        RSC300(3),
        RSC400(4),
        RSC500(5),
        RSC600(6);

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Stores the code that getValue returns; it is set only here.
         */
        VesselType(int value) {
            this.value = value;
        }
    }

    /**
     * Leaves floatDeviceSoftwareVersion as it is, so a version set earlier stays in force.
     */
    public DeviceData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes the shared static version, which affects every instance. Construct this way before
     * setAllParameters so the version gates use the connected firmware.
     */
    public DeviceData(Activity activity, float floatSoftwareVersion) {
        this.activity = activity;
        floatDeviceSoftwareVersion = floatSoftwareVersion;
    }

    /**
     * Matches the exact name with equals, which is case-sensitive, and throws on a null name. For
     * an unknown name such as "Reflexomat RSC 200" it returns false and leaves DEVICE_NUMBER at
     * its previous value.
     */
    public static boolean setDevice(String deviceName) {
        if (deviceName.equals(NAME_SERVITEC_S) || deviceName.equals(NAME_SERVITEC_S_OLD)) {
            DEVICE_NUMBER = AnlagenTyp.SERVITEC_S;
            return true;
        } else if (deviceName.equals(NAME_REFLEXOMAT_XS)) {
            DEVICE_NUMBER = AnlagenTyp.REFLEXOMAT_XS;
            return true;
        } else if (deviceName.equals(NAME_SERVITEC_MINI)) {
            DEVICE_NUMBER = AnlagenTyp.SERVITEC_MINI;
            return true;
        }
        return false;
    }

    /**
     * Uses the currently stored module and hardness.
     */
    public static int getWeichwasserkapazitaet() {
        return getWeichwasserkapazitaet(intWaterTreatmentModule, intWasserhaerte);
    }

    /**
     * Modules 1 and 4 give 6000, 2 gives 12000, 3 gives 3000, and anything else gives 0. The base
     * is divided by the hardness using integer division: module 1 with hardness 20 gives 300, and
     * with hardness 7 gives 857.
     */
    public static int getWeichwasserkapazitaet(int WaterTreatmentModule, int Wasserhaerte) {
        int wkap = 0;
        switch (WaterTreatmentModule) {
            case 1:
                wkap = 6000;
                break;
            case 2:
                wkap = 12000;
                break;
            case 3:
                wkap = 3000;
                break;
            case 4:
                wkap = 6000;
        }
        // An unknown module returns 0 before any division, and a hardness of 0 returns the
        // undivided base instead of dividing by zero.
        if (wkap == 0) {
            return 0;
        } else if (Wasserhaerte == 0) {
            return wkap;
        }

        return wkap / Wasserhaerte;
    }

    /**
     * Can go negative once consumption exceeds capacity: a capacity of 300 with
     * intVerbrauchKartusche 350 gives -50.
     */
    public static int getResidualCapacity() {
        int wkap = getWeichwasserkapazitaet();
        return wkap - intVerbrauchKartusche;
    }

    /**
     * Resets only the settings listed here. DEVICE_NUMBER, counters, addresses and the version
     * stay as they are. Several values differ from the field initializers, for example
     * intNachspeisemodul 1, intKontaktwasserzaehlerAufloesung 10 and intIeZyklen 9.
     */
    public static void setDefault() {
        floatErrorNumber = 0f;
        intOfState = 9;
        boolWassermangel = false;

        intVerbrauchKartusche = 10;
        floatSafetyValveActuatingPressure = 3.5f;

        floatP0 = 2.0f;
        stringMakeUpMode = "Magcontrol";
        boolMakeupActivated = true;
        intWaterTreatmentModule = 1;
        intNachspeisemodul = 1;

        intKontaktwasserzaehlerAufloesung = 10;
        intWasserhaerte = 20;

        intMaximaleNachspeisezeit = 20;
        intMaximaleNachspeisezyklen = 3;
        intMaximaleNachspeisemengeIST = 0;
        intMaximaleNachspeisemengeSOLL = 500;
        boolUsingContactWaterMeter = true;

        boolContinuousDegassing = true;
        intContinuousDegassingHours = 60;
        intDeStartStunde = 10; //Stunde
        intDeStartMinute = 0; //und Minute zur Dauerentgasung-Startzeit

        boolIntervallentgasung = true;
        intIeStart = 10; //Startzeit der Intervallentgasung
        intIeZyklen = 9; //Anzahl der Nachspeisezyklen bis Intervallentgasungs-Starts
        intIeTage = 127; //Anzahl der Tage
    }

    /**
     * Any other DEVICE_NUMBER, including DEFAULT, leaves every field unchanged.
     */
    public void setAllParameters(byte[] messages) {
        if (DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            setAllParametersReflexomat(messages);
        } else if (DEVICE_NUMBER == AnlagenTyp.SERVITEC_S || DEVICE_NUMBER == AnlagenTyp.SERVITEC_MINI) {
            setAllParametersServitec(messages);
        }
    }

    /**
     * Creates a fresh ImacsProt for the offsets on each call. Unlike the Reflexomat decoder, it
     * scales pressures in tenths of a bar and reads the cycle limit as 32 bits.
     */
    private void setAllParametersServitec(byte[] messages) {
        ImacsProt imacsProt = new ImacsProt(activity);
        // Tenths: the bytes 0x23 and 0x00 give 35, which becomes 3.5.
        floatSafetyValveActuatingPressure = (float) ((messages[imacsProt.offset_p_SV + 5] & 0xff) + ((messages[imacsProt.offset_p_SV + 6] & 0xff) << 8)) / 10;
        floatP0 = (float) ((messages[imacsProt.offsetMinimumOperatingPressure + 5] & 0xff) + ((messages[imacsProt.offsetMinimumOperatingPressure + 6] & 0xff) << 8)) / 10;
        // A byte of 1 means "Magcontrol"; any other value becomes "Levelcontrol".
        stringMakeUpMode = (messages[imacsProt.offsetMakeUpMode + 5] & 0xff) == 1 ? "Magcontrol" : "Levelcontrol";
        // The byte is a "deactivated" flag, so 0 means makeup is active.
        boolMakeupActivated = (messages[imacsProt.offset_nachspeisung_deaktiviert + 5] & 0xff) == 0;
        // The cast back to byte turns raw values above 127 negative; for example 0xC8 becomes -56.
        intWaterTreatmentModule = (byte) (messages[imacsProt.offset_wasseraufbereitung_modul + 5] & 0xff);
        intNachspeisemodul = (byte) (messages[imacsProt.offset_nachspeise_modul + 5] & 0xff);
        intWasserhaerte = (messages[imacsProt.offset_wasserhaerte + 5] & 0xff) + ((messages[imacsProt.offset_wasserhaerte + 6] & 0xff) << 8);
        intMaximaleNachspeisezeit = (messages[imacsProt.offset_maximale_nachspeisezeit + 5] & 0xff) + ((messages[imacsProt.offset_maximale_nachspeisezeit + 6] & 0xff) << 8);
        // Four bytes are built up low byte first and then divided by 1000 using integer division,
        // so a raw 10000 gives 10 and 999 gives 0.
        intKontaktwasserzaehlerAufloesung = messages[imacsProt.offset_umrechnungsfaktor_kwz + 5] & 0xff;
        intKontaktwasserzaehlerAufloesung = intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 6] & 0xff) << 8);
        intKontaktwasserzaehlerAufloesung = intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 7] & 0xff) << 16);
        intKontaktwasserzaehlerAufloesung = (intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 8] & 0xff) << 24)) / 1000;
        intMaximaleNachspeisezyklen = (messages[imacsProt.offsetMaximaleNachspeiseZyklen + 5] & 0xff) + ((messages[imacsProt.offsetMaximaleNachspeiseZyklen + 6] & 0xff) << 8) + ((messages[imacsProt.offsetMaximaleNachspeiseZyklen + 7] & 0xff) << 16) + ((messages[imacsProt.offsetMaximaleNachspeiseZyklen + 8] & 0xff) << 24);
        // Firmware below 1.12 ignores the decoded value and uses 3.
        if(floatDeviceSoftwareVersion < 1.12f) {
            intMaximaleNachspeisezyklen = 3;
        }
        boolUsingContactWaterMeter = (messages[imacsProt.offset_kontaktwasserzaehler_angeschlossen + 5] & 0xff) == 1;
        boolContinuousDegassing = (messages[imacsProt.offset_dauerentgasung + 5] & 0xff) == 1;
        // The hour sits at offset plus 8 and the minute at offset plus 7, not at plus 5.
        intDeStartStunde = messages[imacsProt.entgasungStartDE + 8] & 0xff;
        intDeStartMinute = messages[imacsProt.entgasungStartDE + 7] & 0xff;
        boolIntervallentgasung = ((messages[imacsProt.offset_intervallentgasung + 5]) == 1);
        // Only the hour byte of the interval degassing start is taken.
        intIeStart = messages[imacsProt.offset_entgasung_start_IE + 8] & 0xff;
        intIeZyklen = (messages[imacsProt.offset_zyklenIE + 5] & 0xff);
        intIeTage = (messages[imacsProt.offset_entgasungs_tage + 5] & 0xff);
        intZyklenGesamt = (messages[imacsProt.offset_zyklen_gesamt + 5] & 0xff) + ((messages[imacsProt.offset_zyklen_gesamt + 6] & 0xff) << 8);
        intVerbrauchKartusche = (messages[imacsProt.offset_verbrauch_kartusche + 5] & 0xff) + ((messages[imacsProt.offset_verbrauch_kartusche + 6] & 0xff) << 8) + ((messages[imacsProt.offset_verbrauch_kartusche + 7] & 0xff) << 16) + ((messages[imacsProt.offset_verbrauch_kartusche + 8] & 0xff) << 24);
        intVerbrauchKartusche = intVerbrauchKartusche / 1000;
        intKontakteIst = (messages[imacsProt.offset_kontakte_IST + 5] & 0xff) + ((messages[imacsProt.offset_kontakte_IST + 6] & 0xff) << 8) + ((messages[imacsProt.offset_kontakte_IST + 7] & 0xff) << 16) + ((messages[imacsProt.offset_kontakte_IST + 8] & 0xff) << 24);
        // Firmware 1.12 or later with makeup module 0 keeps the raw count; every other case
        // divides it by 1000. This test runs before the module 0 to 3 remap below, so it still
        // sees 0.
        if(floatDeviceSoftwareVersion >= 1.12 && intNachspeisemodul == 0){
            // Nichts
        } else {
            intKontakteIst /= 1000;
        }
        boolUseRtc = (messages[imacsProt.offset_useRTC + 5] & 0xff) == 1;

        // Address, protocol and communication flag are decoded only from firmware 1.09 or later.
        if (floatDeviceSoftwareVersion >= 1.09f) {
            intDeviceAddress = messages[imacsProt.offset_device_address + 5] & 0xff;
            intProtocol = messages[imacsProt.offset_device_protocol + 5] & 0xff;
            boolCommunicationAktiv = (messages[imacsProt.offset_protocol_communication_activ + 5] & 0xff) == 1;
        }

        // Below 1.48, boolSilentMode keeps its previous value.
        if (floatDeviceSoftwareVersion >= 1.48f) {
            boolSilentMode = ((messages[imacsProt.offset_silent_mode + 5] & 0xff) == 1);
        }

        // This runs after the raw values are decoded, so only later readers of intNachspeisemodul
        // see the 3.
        if (intNachspeisemodul == 0 && boolUsingContactWaterMeter) {
            intNachspeisemodul = 3; // Servitec S mit Nachspeisemodul 1 und Angeschlossenem Kontaktwasserzähler
        }

        if (floatDeviceSoftwareVersion >= 1.12f) {
            intGrenzwertLeitfaehigkeit = messages[imacsProt.offset_PAR_IstLF + 5] & 0xFF;
            intGrenzwertLeitfaehigkeit = messages[imacsProt.offset_PAR_MaxLF + 5] & 0xFF;
        }
    }

    /**
     * Decodes status values (errors, warnings, state, fill level, pressure) together with the
     * settings, and scales pressures in hundredths of a bar.
     */
    private void setAllParametersReflexomat(byte[] messages) {
        ImacsProt imacsProt = new ImacsProt(activity);
        // The 32-bit value is built up one byte at a time, low byte first; warnings below use only
        // 16 bits.
        intActiveError = (messages[imacsProt.offset_PAR_ActiveErrors + 5] & 0xff);
        intActiveError = (intActiveError + ((messages[imacsProt.offset_PAR_ActiveErrors + 6] & 0xff) << 8));
        intActiveError = (intActiveError + ((messages[imacsProt.offset_PAR_ActiveErrors + 7] & 0xff) << 16));
        intActiveError = (intActiveError + ((messages[imacsProt.offset_PAR_ActiveErrors + 8] & 0xff) << 24));

        intActiveWarning = (messages[imacsProt.offset_PAR_ActiveWarnings + 5] & 0xff);
        intActiveWarning = (intActiveWarning + ((messages[imacsProt.offset_PAR_ActiveWarnings + 6] & 0xff) << 8));

        intCurrentState = messages[imacsProt.offset_PAR_CurrentState + 5] & 0xff;
        intIBNState = messages[imacsProt.offset_PAR_IBNState + 5] & 0xff;

        // Maintenance-day counter and commissioning date are decoded only from firmware 1.19 or
        // later.
        if (floatDeviceSoftwareVersion >= 1.19) {
            intIBNState = messages[imacsProt.offset_PAR_IBNState + 5] & 0xff;
            intZaehlerTageWartung = (messages[imacsProt.offset_ZaehlerTageWartung + 5] & 0xff);
            intZaehlerTageWartung = (intZaehlerTageWartung + ((messages[imacsProt.offset_ZaehlerTageWartung + 6] & 0xff) << 8));
            intZaehlerTageWartung = (intZaehlerTageWartung + ((messages[imacsProt.offset_ZaehlerTageWartung + 7] & 0xff) << 16));
            intZaehlerTageWartung = (intZaehlerTageWartung + ((messages[imacsProt.offset_ZaehlerTageWartung + 8] & 0xff) << 24));

            intIBNDate = messages[imacsProt.offset_IBN_Date + 5] & 0xff;
            intIBNDate = (intIBNDate + ((messages[imacsProt.offset_IBN_Date + 6] & 0xff) << 8));
            intIBNDate = (intIBNDate + ((messages[imacsProt.offset_IBN_Date + 7] & 0xff) << 16));
            intIBNDate = (intIBNDate + ((messages[imacsProt.offset_IBN_Date + 8] & 0xff) << 24));
        }

        // The byte is compared signed and unmasked, so 0x6E (110) is kept, while 0x6F and any byte
        // of 0x80 or more become 0.
        if (messages[imacsProt.offset_PAR_Fuellstand + 5] <= 110 && messages[imacsProt.offset_PAR_Fuellstand + 5] >= 0) {
            intPAR_Fuellstand = messages[imacsProt.offset_PAR_Fuellstand + 5];
        } else {
            intPAR_Fuellstand = 0;
        }

        intPAR_Null_Wert_Niveau = (messages[ImacsProt.offset_PAR_Null_Wert_Niveau + 5] & 0xff);
        intPAR_Null_Wert_Niveau = (intPAR_Null_Wert_Niveau + ((messages[ImacsProt.offset_PAR_Null_Wert_Niveau + 6] & 0xff) << 8));

        intPAR_MagnetventilGeschlossen = messages[imacsProt.offset_PAR_MagnetventilGeschlossen + 5] & 0xff;
        intPAR_Kompressor = messages[imacsProt.offset_PAR_Kompressor + 5] & 0xff;
        intOperatingSettings = messages[imacsProt.offset_PAR_OperatingSettings + 5] & 0xff;
        // Example: a settings byte of 0x24 (36) ANDed with 32 is non-zero, so makeup counts as
        // active.
        if ((intOperatingSettings & 0b00100000) != 0) {   //prüft ob Bit 6 = 1 ist
            boolMakeupActivated = true;                  //Nachspeisung aktiv
        } else {
            boolMakeupActivated = false;
        }
        boolPAR_P0_aufbauen = (messages[imacsProt.offset_PAR_P0_aufbauen + 5] & 0xff) == 1;
        boolPAR_StartErstbefuellung = (messages[imacsProt.offset_PAR_StartErstbefuellung + 5] & 0xff) == 1;
        boolPAR_Nullabgleich = (messages[imacsProt.offset_PAR_Nullabgleich + 5] & 0xff) == 1;
        intPAR_Rest_TestDauer = (messages[imacsProt.offset_PAR_Rest_TestDauer + 5] & 0xff);
        intPAR_Rest_TestDauer = (intPAR_Rest_TestDauer + ((messages[imacsProt.offset_PAR_Rest_TestDauer + 6] & 0xff) << 8));
        // Hundredths: a raw 250 gives 2.5 bar. Readings above 10 are stored as 0, so 1050 becomes
        // 0 while 1000 stays 10.0.
        intPAR_Druck = (messages[imacsProt.offset_PAR_Druck + 5] & 0xff) + ((messages[imacsProt.offset_PAR_Druck + 6] & 0xff) << 8);
        this.floatAiPressure = (float) intPAR_Druck / 100;
        if (floatAiPressure > 10) {
            this.floatAiPressure = 0;
        }

        // Here the divisor is 100, not 10 as in the Servitec decoder: a raw 350 gives 3.5.
        floatSafetyValveActuatingPressure = (float) ((messages[imacsProt.offset_p_SV + 5] & 0xff) + ((messages[imacsProt.offset_p_SV + 6] & 0xff) << 8)) / 100;
        floatP0 = (float) ((messages[imacsProt.offsetMinimumOperatingPressure + 5] & 0xff) + ((messages[imacsProt.offsetMinimumOperatingPressure + 6] & 0xff) << 8)) / 100;
        intWaterTreatmentModule = messages[imacsProt.offset_wasseraufbereitung_modul + 5] & 0xff;
        intNachspeisemodul = messages[imacsProt.offset_nachspeise_modul + 5] & 0xff;
        intKontaktwasserzaehlerAufloesung = messages[imacsProt.offset_umrechnungsfaktor_kwz + 5] & 0xff;
        intKontaktwasserzaehlerAufloesung = intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 6] & 0xff) << 8);
        intKontaktwasserzaehlerAufloesung = intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 7] & 0xff) << 16);
        intKontaktwasserzaehlerAufloesung = (intKontaktwasserzaehlerAufloesung + ((messages[imacsProt.offset_umrechnungsfaktor_kwz + 8] & 0xff) << 24)) / 1000;

        intWasserhaerte = (messages[imacsProt.offset_wasserhaerte + 5] & 0xff) + ((messages[imacsProt.offset_wasserhaerte + 6] & 0xff) << 8);
        intMaximaleNachspeisezeit = (messages[imacsProt.offset_maximale_nachspeisezeit + 5] & 0xff) + ((messages[imacsProt.offset_maximale_nachspeisezeit + 6] & 0xff) << 8);
        // Only one byte is read here, so the Reflexomat cycle limit ranges from 0 to 255.
        intMaximaleNachspeisezyklen = messages[imacsProt.offsetMaximaleNachspeiseZyklen + 5] & 0xff;
        // A 32-bit value divided by 1000, so a raw 500000 gives 500.
        intMaximaleNachspeisemengeIST = messages[imacsProt.offsetMaximaleNachspeisemengeIST + 5] & 0xff;
        intMaximaleNachspeisemengeIST = intMaximaleNachspeisemengeIST + ((messages[imacsProt.offsetMaximaleNachspeisemengeIST + 6] & 0xff) << 8);
        intMaximaleNachspeisemengeIST = intMaximaleNachspeisemengeIST + ((messages[imacsProt.offsetMaximaleNachspeisemengeIST + 7] & 0xff) << 16);
        intMaximaleNachspeisemengeIST = (intMaximaleNachspeisemengeIST + ((messages[imacsProt.offsetMaximaleNachspeisemengeIST + 8] & 0xff) << 24)) / 1000;

        intMaximaleNachspeisemengeSOLL = messages[imacsProt.offsetMaximaleNachspeisemengeSOLL + 5] & 0xff;
        intMaximaleNachspeisemengeSOLL = intMaximaleNachspeisemengeSOLL + ((messages[imacsProt.offsetMaximaleNachspeisemengeSOLL + 6] & 0xff) << 8);
        intMaximaleNachspeisemengeSOLL = intMaximaleNachspeisemengeSOLL + ((messages[imacsProt.offsetMaximaleNachspeisemengeSOLL + 7] & 0xff) << 16);
        intMaximaleNachspeisemengeSOLL = (intMaximaleNachspeisemengeSOLL + ((messages[imacsProt.offsetMaximaleNachspeisemengeSOLL + 8] & 0xff) << 24)) / 1000;

        boolUsingContactWaterMeter = (messages[imacsProt.offset_kontaktwasserzaehler_angeschlossen + 5] & 0xff) == 1;
        boolUseRtc = (messages[imacsProt.offset_useRTC + 5] & 0xff) == 1;
        intVerbrauchKartusche = (messages[imacsProt.offset_verbrauch_kartusche + 5] & 0xff) + ((messages[imacsProt.offset_verbrauch_kartusche + 6] & 0xff) << 8) + ((messages[imacsProt.offset_verbrauch_kartusche + 7] & 0xff) << 16) + ((messages[imacsProt.offset_verbrauch_kartusche + 8] & 0xff) << 24);
        intVerbrauchKartusche = intVerbrauchKartusche / 1000;
        boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet=(messages[imacsProt.offset_NSP_Sperren_Bei_FillsoftFehler + 5] & 0xff) == 1;
        intGrenzwertLeitfaehigkeit= messages[imacsProt.offset_PAR_MaxLF + 5] & 0xFF;
        boolPAR_Erst_IBN_Abgeschlossen = (messages[imacsProt.offset_PAR_Erst_IBN_Abgeschlossen + 5] & 0xff) == 1;
        boolPAR_Nullabgleich_Moeglich = (messages[imacsProt.offset_PAR_Nullabgleich_Moeglich + 5] & 0xff) == 1;
        // Both compressor counters stay raw 32-bit values without scaling; a high byte of 0x80 or
        // more makes them negative.
        intPAR_AnzahlKompressorStarts = (messages[imacsProt.offset_PAR_AnzahlKompressorStarts + 5] & 0xff) + ((messages[imacsProt.offset_PAR_AnzahlKompressorStarts + 6] & 0xff) << 8) + ((messages[imacsProt.offset_PAR_AnzahlKompressorStarts + 7] & 0xff) << 16) + ((messages[imacsProt.offset_PAR_AnzahlKompressorStarts + 8] & 0xff) << 24);
        intPAR_Gesamtlaufzeit_Kompressor_Sek = (messages[imacsProt.offset_PAR_Gesamtlaufzeit_Kompressor_Sek + 5] & 0xff) + ((messages[imacsProt.offset_PAR_Gesamtlaufzeit_Kompressor_Sek + 6] & 0xff) << 8) + ((messages[imacsProt.offset_PAR_Gesamtlaufzeit_Kompressor_Sek + 7] & 0xff) << 16) + ((messages[imacsProt.offset_PAR_Gesamtlaufzeit_Kompressor_Sek + 8] & 0xff) << 24);

        if (floatDeviceSoftwareVersion >= 1.12) {
            boolPAR_BLE_NSP_DO_EIN = (messages[imacsProt.offset_PAR_BLE_NSP_DO_EIN + 5] & 0xff) == 1;
            boolPAR_BLE_SammelFehler_DO_EIN = (messages[imacsProt.offset_PAR_BLE_SammelFehler_DO_EIN + 5] & 0xff) == 1;
            boolPAR_BLE_Kompressor_EIN = (messages[imacsProt.offset_PAR_BLE_Kompressor_EIN + 5] & 0xff) == 1;
            boolPAR_BLE_Magnetventil_Geschlossen = (messages[imacsProt.offset_PAR_BLE_Magnetventil_Geschlossen + 5] & 0xff) == 1;
        }

        // Read regardless of version; intDeviceAddress itself is not touched by this decoder.
        intProtocol = messages[imacsProt.offset_device_protocol + 5] & 0xff;
        intDeviceAddressModbus = messages[imacsProt.offset_device_address_modbus + 5] & 0xff;
        intDeviceAddressPanama = messages[imacsProt.offset_device_address_panama + 5] & 0xff;
        boolCommunicationAktiv = (messages[imacsProt.offset_protocol_communication_activ + 5] & 0xff) == 1;

        // The low byte is assigned first, then the high byte shifted by 8 is added and the sum
        // divided by 100: the bytes 0xE6 and 0x00 give 230, which becomes 2.3.
        floatKompressorEin = messages[imacsProt.offset_PAR_Druck_Kompressor_AN + 5] & 0xff;
        floatKompressorEin = (floatKompressorEin + ((messages[imacsProt.offset_PAR_Druck_Kompressor_AN + 6] & 0xff) << 8)) / 100;

        floatKompressorAus = messages[imacsProt.offset_PAR_Druck_Kompressor_AUS + 5] & 0xff;
        floatKompressorAus = (floatKompressorAus + ((messages[imacsProt.offset_PAR_Druck_Kompressor_AUS + 6] & 0xff) << 8)) / 100;

        floatMagnetventilZu = messages[imacsProt.offset_PAR_Druck_MV_ZU + 5] & 0xff;
        floatMagnetventilZu = (floatMagnetventilZu + ((messages[imacsProt.offset_PAR_Druck_MV_ZU + 6] & 0xff) << 8)) / 100;

        floatMagnetventilAuf = messages[imacsProt.offset_PAR_Druck_MV_AUF + 5] & 0xff;
        floatMagnetventilAuf = (floatMagnetventilAuf + ((messages[imacsProt.offset_PAR_Druck_MV_AUF + 6] & 0xff) << 8)) / 100;

        // Unmasked signed bytes, so raw values above 127 are stored as negatives.
        intNachspeisungEin = messages[imacsProt.offset_PAR_Niveau_NSP_Aktivieren + 5];
        intNachspeisungAus = messages[imacsProt.offset_PAR_Niveau_NSP_Deaktivieren + 5];
        intPAR_Vessel_Type = messages[imacsProt.offset_PAR_Vessel_Type + 5];
    }

    /**
     * Copies settings from the static ProfilDatabase fields instead of from device bytes. The time
     * and cycle limits are not copied but derived from the profile's makeup flags.
     */
    public void getDataFromProfilDatabase() {
        floatSafetyValveActuatingPressure = ProfilDatabase.floatSicherheitsventilansprechdruck;
        floatP0 = ProfilDatabase.floatP0;

        stringMakeUpMode = ProfilDatabase.nachspeisemodus;
        boolMakeupActivated = ProfilDatabase.nachspeisung_aktiv;
        intWaterTreatmentModule = ProfilDatabase.wasseraufbereitungsmodul;
        intNachspeisemodul = ProfilDatabase.nachspeisemodul;
        intWasserhaerte = ProfilDatabase.wasserhaerte;

        // Makeup active and not via Servitec gives 20 for the time and 3 cycles for module 0 or 50
        // for other modules; every other combination sets both limits to 0.
        if (!ProfilDatabase.nachspeisungUeberServitec && ProfilDatabase.nachspeisung_aktiv) {
            intMaximaleNachspeisezeit = 20;
            if (intNachspeisemodul == 0) {
                intMaximaleNachspeisezyklen = 3;
            } else {
                intMaximaleNachspeisezyklen = 50;
            }
        } else {
            intMaximaleNachspeisezeit = 0;
            intMaximaleNachspeisezyklen = 0;
        }

        boolContinuousDegassing = ProfilDatabase.boolDauerentgasung;
        // The profile duration is multiplied by 60, so 2 becomes 120.
        intContinuousDegassingHours = ProfilDatabase.intDeDauer * 60;
        intDeStartStunde = ProfilDatabase.intDeStartStunde;
        intDeStartMinute = ProfilDatabase.intDeStartMinute;

        boolIntervallentgasung = ProfilDatabase.boolIntervallentgasung;
        intIeStart = ProfilDatabase.intIeStart;
        intIeZyklen = ProfilDatabase.intIeZyklen;
        intIeTage = ProfilDatabase.intIeTage;

        boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = ProfilDatabase.nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet;
    }

    /**
     * Deletes the stored profile row for the current address and throws if bluetoothDevice is
     * null.
     */
    public void deleteDataDatabase() {
        DeviceDatabase deviceDatabase = new DeviceDatabase(activity);
        deviceDatabase.deleteProfilData(bluetoothDevice.getAddress());
    }

    /**
     * Assigns every value to the static DeviceDatabase fields first, then calls saveData with the
     * address, so the fields hold this device's values at that call. Degassing settings and live
     * status values are not among the copied fields.
     */
    public void saveDataInDatabase() {
        DeviceDatabase.floatSicherheitsventilansprechdruck = floatSafetyValveActuatingPressure;
        DeviceDatabase.floatP0 = floatP0;
        DeviceDatabase.stringNachspeisemodus = stringMakeUpMode;
        // Booleans are stored as the strings "true" or "false".
        DeviceDatabase.boolNachspeisungAktiv = String.valueOf(boolMakeupActivated);
        DeviceDatabase.intWasseraufbereitung = intWaterTreatmentModule;
        DeviceDatabase.intNachspeisemodul = intNachspeisemodul;
        // Multiplies by 1000 to return to the raw scale, but the remainder lost in decoding stays
        // lost: a raw 10500 decodes to 10 and is saved as 10000.
        DeviceDatabase.intUmrechnungsfaktorKWZ = intKontaktwasserzaehlerAufloesung * 1000;
        DeviceDatabase.intWasserhaerte = intWasserhaerte;
        DeviceDatabase.intMaximaleNachspeisezeit = intMaximaleNachspeisezeit;
        DeviceDatabase.intMaximaleNachspeiseanforderungen = intMaximaleNachspeisezyklen;

        DeviceDatabase.intMaximaleNachspeisemenge = intMaximaleNachspeisemengeSOLL;
        DeviceDatabase.nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = String.valueOf(boolNachspeisungSperrenBeiUeberschreitungDerRestkapazitaet);
        DeviceDatabase.boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge = String.valueOf(boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge);
        DeviceDatabase.intGrenzwertLeitfaehigkeit=intGrenzwertLeitfaehigkeit;
        DeviceDatabase.boolUsingKontaktwasserzaehler = String.valueOf(boolUsingContactWaterMeter);
        DeviceDatabase.boolUseRtc = String.valueOf(boolUseRtc);

        DeviceDatabase.intKontakteIst = intKontakteIst;
        DeviceDatabase.intVerbrauchKartusche = intVerbrauchKartusche;
        DeviceDatabase.intZyklenGesamt = intZyklenGesamt;

        DeviceDatabase.intPAR_AnzahlKompressorStarts = intPAR_AnzahlKompressorStarts;
        DeviceDatabase.intPAR_Gesamtlaufzeit_Kompressor_Sek = intPAR_Gesamtlaufzeit_Kompressor_Sek;

        DeviceDatabase.floatKompressorEin = floatKompressorEin;
        DeviceDatabase.floatKompressorAus = floatKompressorAus;
        DeviceDatabase.floatMagnetventilAuf = floatMagnetventilAuf;
        DeviceDatabase.floatMagnetventilZu = floatMagnetventilZu;

        DeviceDatabase.intNachspeisungEin = intNachspeisungEin;
        DeviceDatabase.intNachspeisungAus = intNachspeisungAus;

        DeviceDatabase.intPAR_Null_Wert_Niveau = intPAR_Null_Wert_Niveau;

        DeviceDatabase.intZaehlerTageWartung = intZaehlerTageWartung;
        DeviceDatabase.intIBNDate = intIBNDate;

        DeviceDatabase.intDeviceAddress = intDeviceAddress;
        DeviceDatabase.intDeviceAddressPanama = intDeviceAddressPanama;
        DeviceDatabase.intDeviceAddressModbus = intDeviceAddressModbus;
        DeviceDatabase.intProtocol = intProtocol;

        DeviceDatabase deviceDatabase = new DeviceDatabase(activity);
        deviceDatabase.saveData(bluetoothDevice.getAddress());
    }

    /**
     * Returns true for a device with no saved record. Otherwise, it compares the counter the
     * decoders just read with the one loaded into DeviceDatabase; a mismatch logs the settings and
     * returns false.
     */
    public boolean matchDataWithDatabase() {
        // Ladet die Daten aus der Datenbank und vergleicht sie mit den gelesen Werte.
        DeviceDatabase deviceDatabase = new DeviceDatabase(activity);
        // Hier wird überprüft, ob das Gerät schon bekannt ist
        if (!deviceDatabase.loadDeviceData(bluetoothDevice.getAddress())) {
            // An address that loadDeviceData does not find counts as a match.
            return true;
        }
        // Zählerstände vergleichen: gespeicherter Wert muss gesetzt sein und darf nicht größer als der gelesene sein
        if (DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            // Example: stored 120 and read 125 gives true; read 110, or stored 0, falls through to
            // false.
            if (intPAR_AnzahlKompressorStarts >= DeviceDatabase.intPAR_AnzahlKompressorStarts && DeviceDatabase.intPAR_AnzahlKompressorStarts != 0) {
                return true;
            }
        } else {
            if (intZyklenGesamt >= DeviceDatabase.intZyklenGesamt && DeviceDatabase.intZyklenGesamt != 0) {
                return true;
            }
        }

        printData();
        return false;
    }

    /**
     * Static, so it can be called without an instance. It logs a subset of the settings at error
     * level under the tag "Daten", one item per line.
     */
    public static void printData() {
        String s = "Sicherheitsventil: " + floatSafetyValveActuatingPressure;
        s += "\nNachspeisemodus: " + stringMakeUpMode;

        s += "\nNachspeisung aktiv: " + boolMakeupActivated;
        s += "\nMindestbetriebsdruck: " + floatP0;
        s += "\nWasseraufbereitungsmodul: " + intWaterTreatmentModule;
        s += "\nNachspeisemodul: " + intNachspeisemodul;

        s += "\nUmrechnungsfaktor KWZ: " + intKontaktwasserzaehlerAufloesung;
        s += "\nWasserhärte: " + intWasserhaerte;

        s += "\nMaximale Nachspeisezeit: " + intMaximaleNachspeisezeit;
        s += "\nMaximale Nachspeisezyklen: " + intMaximaleNachspeisezyklen;

        s += "\nKontaktwasserzaehler angeschlossen: " + boolUsingContactWaterMeter;

        s += "\nDauerentgasung Ja/Nein: " + boolContinuousDegassing;
        s += "\nDauerentgasung Dauer: " + intContinuousDegassingHours;
        s += "\nStart DE Stunde: " + intDeStartStunde;
        s += "\nStart De Minute: " + intDeStartMinute;

        s += "\nIntervallentgasung Ja/Nein: " + boolIntervallentgasung;
        s += "\nIntervallentgasung Start: " + intIeStart;
        s += "\nIntervallentgasung Zyklen: " + intIeZyklen;
        s += "\nIntervallentgasung Tage: " + intIeTage;

        s += "\n";

        Log.e("Daten", s);
    }
}
