/*
 * Holds the device parameters the app works with in static fields that every instance shares, and
 * moves them between a received byte array, the profile store and the per-device store.
 * setAllParameters decodes the array using ImacsProt offsets. matchDataWithDatabase then decides
 * whether the stored record for the connected device replaces those values, and saveDataInDatabase
 * writes them back keyed by Bluetooth address. Because all data is static, bluetoothDevice and
 * floatDeviceSoftwareVersion must be set before these calls, and a change made through one
 * instance is seen by all. getWeichwasserkapazitaet and getRestkapazitaet derive capacity figures
 * from the current fields.
 */
package com.telreno.reflex_control.deviceData;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.profilDatabase.ProfilDatabase;

@SuppressWarnings("ALL")
public class DeviceData {

    //Anzeige, ob eine Demoversion der Software gestartet ist
    public static boolean DEMO_VERSION = false;

    /**
     * Set only by setAllParameters, and only when the software version equals the exact value
     * tested there; otherwise both keep their previous value.
     */
    public static boolean boolCommunicationAktiv, boolSilentMode;
    public static float latestSoftwareversionServitecS = 1.1f;
    public static float minimumRequirementSoftwareversionS = 1.08f;
    public static float latestSoftwareversionServitecMini = 1.48f;
    public static float minimumRequirementSoftwareversionServitecMini = 1.44f;

    //aktuelle empfangene Daten des Devices
    public static float fehlernummer, floatAiDruck = 1.0f;
    public static byte int_of_state = 9;
    public static boolean bool_wassermangel;
    public static int intIeZyklen = 7, intVerbrauchKartusche = 10;

    //Daten, welche aus dem Profil entnommen / gesetzt werden
    public static float floatSicherheitsventilansprechdruck = 3.5f, floatP0 = 2f;
    public static String nachspeisemodus = "Magcontrol";
    public static boolean nachspeisung_aktiv = true;
    public static int maximaleNachspeisezeit = 20, wasserhaerte = 20, maximale_nachspeisezyklen_pro_zeit = 3;
    public static int umrechnungsfaktor_kwz = 1000, nsp_bezugsdauer = 2;
    public static boolean using_kontaktwasserzaehler = true;
    public static boolean boolDauerentgasung = true, boolIntervallentgasung = true;
    public static int intDeDauer = 60, intDeStartStunde = 10, intDeStartMinute, intIeStart = 10, intIeTage = 127;
    public static byte wasseraufbereitungsmodul = 1, nachspeisemodul = 1;

    public static int intZyklenGesamt;
    public static int intKontakteIst = 232;
    public static byte intDeviceAddress = 1, intProtocol = 1;

    public static String DEVICE_NAME = "";
    /**
     * Selects which optional fields setAllParameters decodes; it is compared with == against 1.09f
     * and 1.48f, so those branches run only on an exact match.
     */
    public static float floatDeviceSoftwareVersion = 1.0f;


    public static boolean useRTC = true;

    /**
     * Stays null when the no-argument constructor is used; setAllParameters, saveDataInDatabase
     * and matchDataWithDatabase pass it on to ImacsProt or DeviceDatabase.
     */
    private Activity activity;

    public DeviceData() {

    }

    public DeviceData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes the version into the static field, so it changes the decoding branch for every
     * DeviceData, not just this one.
     */
    public DeviceData(Activity activity, float fltSoftwareVersion) {
        this.activity = activity;
        floatDeviceSoftwareVersion = fltSoftwareVersion;
    }

    /**
     * Must be assigned before saveDataInDatabase, matchDataWithDatabase or deleteProfil runs; the
     * first two call getAddress on it, which throws NullPointerException while it is null.
     */
    public static BluetoothDevice bluetoothDevice;

    public static String NAME_SERVITEC_MINI = "Servitec Mini";
    public static String NAME_SERVITEC_S = "Servitec Prot";
    public static String ADRESS_SERVITEC = "Servitec-Adress";


    //Alle Daten resetten
    public static void setDefault() {
        // Resets only the received and profile fields; intZyklenGesamt, intKontakteIst, the device
        // address, protocol, version and floatAiDruck keep their values.
        fehlernummer = 0;
        int_of_state = 9;
        bool_wassermangel = false;
        intIeZyklen = 232;
        intVerbrauchKartusche = 10;

        floatSicherheitsventilansprechdruck = 3.5f;
        floatP0 = 2f;
        nachspeisemodus = "Magcontrol";
        nachspeisung_aktiv = true;
        wasseraufbereitungsmodul = 1;
        nachspeisemodul = 1;
        umrechnungsfaktor_kwz = 1000;
        wasserhaerte = 20;
        maximaleNachspeisezeit = 20;
        maximale_nachspeisezyklen_pro_zeit = 3;
        nsp_bezugsdauer = 2;
        using_kontaktwasserzaehler = true;
        boolDauerentgasung = true;
        intDeDauer = 60;
        intDeStartStunde = 10;
        intDeStartMinute = 0;
        boolIntervallentgasung = true;
        intIeStart = 10;
        // This is the second assignment to intIeZyklen in this method, so after setDefault it
        // holds 9, not 232.
        intIeZyklen = 9;
        intIeTage = 127;
    }


    //Speichert alle zurliegenden Parameter in der globalen Variable ab.
    public void setAllParameters(byte[] bytes) {
        // A fresh ImacsProt supplies the field offsets, and each field is read at its offset plus
        // 5. The array must reach the largest index used; otherwise ArrayIndexOutOfBoundsException
        // is thrown part way through, and the fields assigned before that point are already
        // overwritten.
        ImacsProt imacsProt = new ImacsProt(activity);

        //daraus werden die Geraetedaten extrahiert
        floatSicherheitsventilansprechdruck = (float) ((bytes[5 + imacsProt.offset_p_SV] & 0xFF) + ((bytes[6 + imacsProt.offset_p_SV] & 0xFF) << 8)) / 10;
        // Two-byte fields are little-endian: the byte at +5 is the low part and the byte at +6 the
        // high part, and & 0xFF keeps each byte unsigned. Dividing by 10 gives one decimal, e.g.
        // bytes 0x14, 0x00 give 20 / 10 = 2.0.
        floatP0 = (float) ((bytes[5 + imacsProt.offset_p0] & 0xFF) + ((bytes[6 + imacsProt.offset_p0] & 0xFF) << 8)) / 10;
        // Any byte other than 0x01, including 0, yields Levelcontrol.
        nachspeisemodus = (bytes[5 + imacsProt.offset_nachspeisemodus] & 0xFF) == 0x01 ? "Magcontrol" : "Levelcontrol";
        // The stored flag is inverted: 0x00 gives true and any other byte gives false.
        nachspeisung_aktiv = (bytes[5 + imacsProt.offset_nachspeisung_deaktiviert] & 0xFF) == 0x00 ? true : false;
        wasseraufbereitungsmodul = (byte) (bytes[5 + imacsProt.offsetWasseraufbereitungsModul] & 0xFF);
        nachspeisemodul = (byte) (bytes[5 + imacsProt.offsetNachspeisemodul] & 0xFF);
        // A four-byte little-endian value; if the top byte is 0x80 or above, the shift into the
        // sign bit makes the int negative.
        umrechnungsfaktor_kwz = (bytes[5 + imacsProt.offset_umrechnungsfaktor_kwz] & 0xFF) +
                ((bytes[6 + imacsProt.offset_umrechnungsfaktor_kwz] & 0xFF) << 8) +
                ((bytes[7 + imacsProt.offset_umrechnungsfaktor_kwz] & 0xFF) << 16) +
                ((bytes[8 + imacsProt.offset_umrechnungsfaktor_kwz] & 0xFF) << 24);
        wasserhaerte = (bytes[5 + imacsProt.offset_wasserhaerte] & 0xFF) + ((bytes[6 + imacsProt.offset_wasserhaerte] & 0xFF) << 8);
        maximaleNachspeisezeit = (bytes[5 + imacsProt.offset_maximale_nachspeisezeit] & 0xFF) + ((bytes[6 + imacsProt.offset_maximale_nachspeisezeit] & 0xFF) << 8);
        // The raw four-byte value is divided by 1000 with integer division, so raw 3000 and raw
        // 3999 both give 3.
        maximale_nachspeisezyklen_pro_zeit = ((bytes[5 + imacsProt.offset_kontakte_pro_zeit_SOLL] & 0xFF) +
                ((bytes[6 + imacsProt.offset_kontakte_pro_zeit_SOLL] & 0xFF) << 8) +
                ((bytes[7 + imacsProt.offset_kontakte_pro_zeit_SOLL] & 0xFF) << 16) +
                ((bytes[8 + imacsProt.offset_kontakte_pro_zeit_SOLL] & 0xFF) << 24)) / 1000;
        // The raw two-byte value is divided by 60 and truncated: raw 120 gives 2 and raw 119 gives
        // 1.
        nsp_bezugsdauer = ((bytes[5 + imacsProt.offset_Reset_Kontakte_SOLL] & 0xFF) + ((bytes[6 + imacsProt.offset_Reset_Kontakte_SOLL] & 0xFF) << 8)) / 60;
        using_kontaktwasserzaehler = (bytes[5 + imacsProt.offset_kontaktwasserzaehler_angeschlossen] & 0xFF) == 0x01;
        boolDauerentgasung = (bytes[5 + imacsProt.offset_dauerentgasung] & 0xFF) == 0x01;
        // The hour comes from the byte at +8 and the minute from the byte at +7 of the same
        // offset.
        intDeStartStunde = (bytes[8 + imacsProt.entgasungStartDE] & 0xFF);
        intDeStartMinute = (bytes[7 + imacsProt.entgasungStartDE] & 0xFF);
        // The byte is compared without masking; for the value 1 the result matches the masked
        // comparisons used elsewhere.
        boolIntervallentgasung = bytes[5 + imacsProt.offset_intervallentgasung] == 0x01;
        // Only the byte at +8 of this offset is read, the same position that supplies the hour for
        // the other start time.
        intIeStart = (bytes[8 + imacsProt.entgasungStart_IE] & 0xFF);
        intIeZyklen = (bytes[5 + imacsProt.offset_zyklenIE] & 0xFF);
        intIeTage = (bytes[5 + imacsProt.offset_entgasungs_tage] & 0xFF);

        intZyklenGesamt = (bytes[5 + imacsProt.offsetZyklenGesamt] & 0xFF) +
                ((bytes[6 + imacsProt.offsetZyklenGesamt] & 0xFF) << 8);
        intVerbrauchKartusche = ((bytes[5 + imacsProt.offsetVerbrauchKartusche] & 0xFF) +
                ((bytes[6 + imacsProt.offsetVerbrauchKartusche] & 0xFF) << 8) +
                ((bytes[7 + imacsProt.offsetVerbrauchKartusche] & 0xFF) << 16) +
                ((bytes[8 + imacsProt.offsetVerbrauchKartusche] & 0xFF) << 24)) / 1000;

        // Like intVerbrauchKartusche, this is a four-byte count divided by 1000 with truncation,
        // so raw 232000 gives 232.
        intKontakteIst = ((bytes[5 + imacsProt.offset_kontakte_IST] & 0xFF) +
                ((bytes[6 + imacsProt.offset_kontakte_IST] & 0xFF) << 8) +
                ((bytes[7 + imacsProt.offset_kontakte_IST] & 0xFF) << 16) +
                ((bytes[8 + imacsProt.offset_kontakte_IST] & 0xFF) << 24)) / 1000;


        //Geraeteadresse und Protokoll nur bei Softwareversion 1.09 auslesen
        if (floatDeviceSoftwareVersion == 1.09f) {
            // These fields are read only when the version is exactly 1.09f; for other versions the
            // address, protocol and communication flag keep their earlier values. These bytes are
            // taken signed, without & 0xFF.
            intDeviceAddress = bytes[imacsProt.offset_device_address + 5];
            intProtocol = bytes[imacsProt.offset_device_protocol + 5];
            boolCommunicationAktiv = (bytes[imacsProt.offset_protocol_communication_activ + 5] == 1);
        }

        //Silent Modus nur bei Softwareversion 1.48 auslesen
        if (floatDeviceSoftwareVersion == 1.48f) {
            // Read only when the version is exactly 1.48f; otherwise boolSilentMode keeps its
            // earlier value.
            boolSilentMode = (bytes[imacsProt.offset_silent_mode + 5] & 0xFF) == 1;
        }

        Log.w("Offset", String.valueOf(imacsProt.offset_kontakte_IST));
        Log.w("Wert", String.valueOf(intKontakteIst));

        // Logs the decoded values; printData is static and only reads the fields.
        printData();
    }

    //Ein Profil laden
    public void getDataFromProfilDatabase() {
        // Copies the loaded profile's static values. The counters intZyklenGesamt,
        // intVerbrauchKartusche and intKontakteIst are not copied and stay as they were.
        floatSicherheitsventilansprechdruck = ProfilDatabase.floatSicherheitsventilansprechdruck;
        floatP0 = ProfilDatabase.floatP0;
        nachspeisemodus = ProfilDatabase.nachspeisemodus;
        nachspeisung_aktiv = ProfilDatabase.nachspeisung_aktiv;
        wasseraufbereitungsmodul = ProfilDatabase.wasseraufbereitungsmodul;
        nachspeisemodul = ProfilDatabase.nachspeisemodul;
        umrechnungsfaktor_kwz = ProfilDatabase.umrechnungsfaktor_kwz;
        wasserhaerte = ProfilDatabase.wasserhaerte;
        maximaleNachspeisezeit = ProfilDatabase.maximaleNachspeisezeit;
        maximale_nachspeisezyklen_pro_zeit = ProfilDatabase.maximale_nachspeisezyklen_pro_zeit;
        nsp_bezugsdauer = ProfilDatabase.nsp_bezugsdauer;
        using_kontaktwasserzaehler = ProfilDatabase.using_kontaktwasserzaehler;
        boolDauerentgasung = ProfilDatabase.boolDauerentgasung;
        intDeDauer = ProfilDatabase.intDeDauer;
        intDeStartStunde = ProfilDatabase.intDeStartStunde;
        intDeStartMinute = ProfilDatabase.intDeStartMinute;
        boolIntervallentgasung = ProfilDatabase.boolIntervallentgasung;
        intIeStart = ProfilDatabase.intIeStart;
        intIeZyklen = ProfilDatabase.intIeZyklen;
        intIeTage = ProfilDatabase.intIeTage;
    }

    public void getDataFromDeviceDatabase() {
        // Used by matchDataWithDatabase to take over the stored record. It copies the three
        // counters, while boolDauerentgasung, intDeDauer and the DE start fields keep their
        // current values.
        floatSicherheitsventilansprechdruck = DeviceDatabase.floatSicherheitsventilansprechdruck;
        floatP0 = DeviceDatabase.floatP0;
        nachspeisemodus = DeviceDatabase.nachspeisemodus;
        nachspeisung_aktiv = DeviceDatabase.nachspeisung_aktiv;
        wasseraufbereitungsmodul = DeviceDatabase.wasseraufbereitungsmodul;
        nachspeisemodul = DeviceDatabase.nachspeisemodul;
        umrechnungsfaktor_kwz = DeviceDatabase.umrechnungsfaktor_kwz;
        wasserhaerte = DeviceDatabase.wasserhaerte;
        maximaleNachspeisezeit = DeviceDatabase.maximaleNachspeisezeit;
        maximale_nachspeisezyklen_pro_zeit = DeviceDatabase.maximale_nachspeisezyklen_pro_zeit;
        nsp_bezugsdauer = DeviceDatabase.nsp_bezugsdauer;
        using_kontaktwasserzaehler = DeviceDatabase.using_kontaktwasserzaehler;
        boolIntervallentgasung = DeviceDatabase.boolIntervallentgasung;
        intIeStart = DeviceDatabase.intIeStart;
        intIeZyklen = DeviceDatabase.intIeZyklen;
        intIeTage = DeviceDatabase.intIeTage;
        intZyklenGesamt = DeviceDatabase.intZyklenGesamt;
        intVerbrauchKartusche = DeviceDatabase.intVerbrauchKartusche;
        intKontakteIst = DeviceDatabase.intKontakteIst;
    }

    //Schreibt die Daten des Devices in die Datenbank
    public void saveDataInDatabase() {
        //Daten des Devices
        DeviceDatabase.floatSicherheitsventilansprechdruck = floatSicherheitsventilansprechdruck;
        DeviceDatabase.floatP0 = floatP0;
        DeviceDatabase.nachspeisemodus = nachspeisemodus;
        DeviceDatabase.nachspeisung_aktiv = nachspeisung_aktiv;
        DeviceDatabase.wasseraufbereitungsmodul = wasseraufbereitungsmodul;
        DeviceDatabase.nachspeisemodul = nachspeisemodul;
        DeviceDatabase.umrechnungsfaktor_kwz = umrechnungsfaktor_kwz;
        DeviceDatabase.wasserhaerte = wasserhaerte;
        DeviceDatabase.maximaleNachspeisezeit = maximaleNachspeisezeit;
        DeviceDatabase.maximale_nachspeisezyklen_pro_zeit = maximale_nachspeisezyklen_pro_zeit;
        DeviceDatabase.nsp_bezugsdauer = nsp_bezugsdauer;
        DeviceDatabase.using_kontaktwasserzaehler = using_kontaktwasserzaehler;
        DeviceDatabase.boolIntervallentgasung = boolIntervallentgasung;
        DeviceDatabase.intIeStart = intIeStart;
        DeviceDatabase.intIeZyklen = intIeZyklen;
        DeviceDatabase.intIeTage = intIeTage;
        DeviceDatabase.intZyklenGesamt = intZyklenGesamt;
        DeviceDatabase.intVerbrauchKartusche = intVerbrauchKartusche;
        DeviceDatabase.intKontakteIst = intKontakteIst;

        // Created only after all the static fields above have been copied; saveData is then called
        // with the device's Bluetooth address as the key.
        DeviceDatabase deviceDatabase = new DeviceDatabase(activity, bluetoothDevice);
        deviceDatabase.saveData(bluetoothDevice.getAddress());
    }

    //Vergleicht die Daten mit der Datenbank. Liefert false, wenn die Daten aus der Datenbank uebernommen wurden
    public boolean matchDataWithDatabase() {
        //zuerst wird eine Verbindung zur Datenbank genommen
        DeviceDatabase deviceDatabase = new DeviceDatabase(activity, bluetoothDevice);
        // setAllParameters must run first so that intZyklenGesamt holds the device's count.
        // loadDeviceData is called once for this log and again for the check; an empty string
        // means there is no stored record, and the method returns true without comparing.
        Log.w("Daten", deviceDatabase.loadDeviceData(bluetoothDevice.getAddress()));
        //Pruefung, ob das Device bereits eine Datenbank besitzt
        if (deviceDatabase.loadDeviceData(bluetoothDevice.getAddress()).equals("")) {
            //Keine Datenbank vorhanden
            return true;
        } else {
            //Datenbank vorhanden. Abgleich der Zyklenzaehler
            if (intZyklenGesamt < DeviceDatabase.intZyklenGesamt || intZyklenGesamt == 0) {
                //Datenbank hat bereits mehr Zyklen, Daten aus der Datenbank uebernehmen
                getDataFromDeviceDatabase();
                // Reached when the device reports fewer total cycles than
                // DeviceDatabase.intZyklenGesamt, or reports 0. For example, device 150 against
                // stored 200 takes the stored data and returns false, and device 0 takes it even
                // if the stored count is also 0. Device 200 against stored 150 keeps the device
                // data and returns true.
                printData();
                return false;

            } else {
                return true;
            }
        }
    }

    //Loescht ein Profil aus der Devicedatabase
    public void deleteProfil(Activity activity, String deviceId) {
        // Uses the activity argument rather than the field, so it works on an instance built with
        // the no-argument constructor; the static bluetoothDevice is still passed in.
        DeviceDatabase deviceDatabase = new DeviceDatabase(activity, bluetoothDevice);
        deviceDatabase.deleteProfilData(deviceId);
    }

    //Debug Methode, um alle Daten anzuzeigen
    public static void printData() {
        // Logged at error level under the tag Daten; the counters and the device address are not
        // included.
        Log.e("Daten", "Sicherheitsventil: " + floatSicherheitsventilansprechdruck + "\n" + "Nachspeisemodus: " + nachspeisemodus + "\n" +
                "Nachspeisung aktiv: " + nachspeisung_aktiv + "\n" + "Mindestbetriebsdruck: " + floatP0 + "\n" +
                "Wasseraufbereitungsmodul: " + wasseraufbereitungsmodul + "\n" + "Nachspeisemodul: " + nachspeisemodul + "\n" +
                "Umrechnungsfaktor KWZ: " + umrechnungsfaktor_kwz + "\n" + "Wasserhärte: " + wasserhaerte + "\n" +
                "Maximale Nachspeisezeit: " + maximaleNachspeisezeit + "\n" + "Maximale Nachspeisezyklen: " + maximale_nachspeisezyklen_pro_zeit + "\n" +
                "Bezugsdauer: " + nsp_bezugsdauer + "\n" + "Kontaktwasserzaehler angeschlossen: " + using_kontaktwasserzaehler + "\n" +
                "Dauerentgasung Ja/Nein: " + boolDauerentgasung + "\n" + "Dauerentgasung Dauer: " + intDeDauer + "\n" + "Start DE Stunde: " + intDeStartStunde + "\n" +
                "Start De Minute: " + intDeStartMinute + "\n" + "Intervallentgasung Ja/Nein: " + boolIntervallentgasung + "\n" + "Intervallentgasung Start: " + intIeStart + "\n" +
                "Intervallentgasung Zyklen: " + intIeZyklen + "\n" + "Intervallentgasung Tage: " + intIeTage + "\n");
    }

    public static int getWeichwasserkapazitaet() {
        // Uses the current module and hardness fields, e.g. module 1 with hardness 20 gives 6000 /
        // 20 = 300.
        return getWeichwasserkapazitaet(wasseraufbereitungsmodul, wasserhaerte);
    }

    public static int getWeichwasserkapazitaet(int modell, int wasserhaerte) {
        // Model values outside 1 to 4 leave tempLiter at 0, and the method then returns 0.
        int tempLiter = 0;
        switch (modell) {
            case 1:
                tempLiter = 6000;
                break;
            case 2:
                tempLiter = 12000;
                break;
            case 3:
                tempLiter = 3000;
                break;
            case 4:
                tempLiter = 6000;
        }

        if (tempLiter == 0) {
            return 0;

        } else if (wasserhaerte == 0) {
            // A hardness of 0 returns the base figure undivided, which avoids dividing by zero.
            return tempLiter;

        } else {
            // Integer division truncates, so 12000 / 7 gives 1714.
            return tempLiter / wasserhaerte;

        }
    }

    public static int getRestkapazitaet() {
        // Subtracts the cartridge consumption: capacity 300 minus consumption 10 gives 290, and
        // the result goes negative once consumption exceeds capacity.
        return getWeichwasserkapazitaet() - intVerbrauchKartusche;
    }
}
