/*
 * Keeps one row of device settings and counters per key string in a local SQLite table, and moves
 * them between that table and a set of public static fields. Callers fill the static fields and
 * then call saveData with a key, which looks for an existing row and either updates it or inserts
 * a new one from the fields' current values. loadDeviceData runs the same path in reverse: it
 * copies the first matching row back into those fields and reports whether a row was found.
 * Because the fields are static, every instance and every caller shares one current set of values,
 * and the last load or assignment wins. getNamen, getAnzahl and deleteProfilData list, count and
 * remove rows by key.
 */
package com.telreno.control_smart.deviceData;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/**
 * As a SQLiteOpenHelper, it creates the database file and table lazily on the first
 * getWritableDatabase call, not in the constructor, and it routes any change of DB_VERSION through
 * onUpgrade.
 */
public class DeviceDatabase extends SQLiteOpenHelper {

    /**
     * Holds the Activity given to the constructor, while the helper itself is built on that
     * Activity's base context.
     */
    Activity activity;

    /**
     * Tag for every Log call in this class, taken from the class's simple name.
     */
    private static final String LOG_TAG = DeviceDatabase.class.getSimpleName();

    /**
     * Name of the SQLite file in the app's database directory. Every instance opens this same
     * file, so all instances see the same rows.
     */
    private static final String DB_NAME = "device_database.db";    //name der Datenbank
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * file, and onUpgrade drops the table with all stored rows before recreating it.
     */
    private static final int DB_VERSION = 1;                    //derzeitige Versionsnummer

    private static final String TABLE_DEVICE_DATA = "devicedata";

    /**
     * Autoincrement primary key. Rows are found and changed through the key column below, never
     * through this id.
     */
    private static final String COLUMN_ID = "_id";
    /**
     * Its SQL column name is "name". It holds the key string passed to saveData, loadDeviceData
     * and deleteProfilData and is the only column used in WHERE clauses. There is no UNIQUE
     * constraint on it, so saveData keeps one row per key by checking for an existing row before
     * it inserts.
     */
    private static final String COLUMN_MACADRESSE = "name";
    /**
     * Each constant from here on names one data column, and each one must appear in SQL_CREATE, in
     * both ContentValues builders and in loadDeviceData. Every data column is NOT NULL, so leaving
     * one out of insertData makes the insert fail.
     */
    private static final String COLUMN_SICHERHEITSVENTILANSPRECHDRUCK = "sicherheitsventilansprechdruck";
    private static final String COLUMN_MINDESTBETRIEBSDRUCK = "mindestbetriebsdruck";
    private static final String COLUMN_NACHSPEISEMODUS = "nachspeisemodus";
    private static final String COLUMN_NACHSPEISUNGAKTIV = "nachspeisung_aktiv";
    private static final String COLUMN_WASSERAUFBEREITUNGSMODUL = "wasseraufbereitungsmodul";
    private static final String COLUMN_NACHSPEISEMODUL = "nachspeisemodul";
    private static final String COLUMN_UMRECHNUNGSFAKTOR_KWZ = "umrechnungsfaktor_kwz";
    private static final String COLUMN_WASSERHAERTE = "wasserhaerte";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZEIT = "maximale_nachspeisezeit";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZYKLEN = "maximale_nachspeisezyklen";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZYKLEN_ZEIT = "maximale_nachspeisezyklen_zeit";
    private static final String COLUMN_MAXIMALE_NACHSPEISEMENGE = "maximale_nachspeisemenge";
    private static final String COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_RESTKAPAZITAET = "nachspeisung_sperren_bei_ueberschreitung_der_restkapazitaet";
    private static final String COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_MAXIMALEN_NACHSPEISEMENGE = "nachspeisung_sperren_bei_ueberschreitung_der_maximalen_nachspeisemenge";
    private static final String COLUMN_GRENZWERT_LEITFAEHIGKEIT = "grenzwert_leitfaehigkeit";
    private static final String COLUMN_USING_KONTAKTWASSERZAEHLER = "using_kontaktwasserzaehler";
    private static final String COLUMN_BOOL_USE_RTC = "use_rtc";
    private static final String COLUMN_KONTAKTE_IST = "kontakte_ist";
    private static final String COLUMN_VERBRAUCH_KARTUSCHE = "verbrauch_kartusche";
    private static final String COLUMN_ZYKLEN_GESAMT = "zyklen_gesamt";
    private static final String COLUMN_ANZAHL_KOMPRESSOR_STARTS = "anzahl_kompressor_starts";
    private static final String COLUMN_GESAMTLAUFZEIT_KOMPRESSOR = "gesamtlaufzeit_kompressor";
    private static final String COLUMN_KOMPRESSOR_EIN = "kompressor_ein";
    private static final String COLUMN_KOMPRESSOR_AUS = "kompressor_aus";
    private static final String COLUMN_MAGNETVENTIL_AUF = "magnetventil_auf";
    private static final String COLUMN_MAGNETVENIL_ZU = "magnetventil_zu";
    private static final String COLUMN_NACHSPEISUNG_EIN = "nachspeisung_ein";
    private static final String COLUMN_NACHSPEISUNG_AUS = "nachspeisung_aus";
    private static final String COLUMN_PAR_NULL_WERT_NIVEAU = "par_null_wert_niveau";
    private static final String COLUMN_ZAEHLER_TAGE_WARTUNG = "zaehler_tage_wartung";
    private static final String COLUMN_IBN_DATE = "ibn_date";
    private static final String COLUMN_DEVICE_ADDRESS = "device_address";
    private static final String COLUMN_DEVICE_ADDRESS_PANAMA = "device_address_panama";
    private static final String COLUMN_DEVICE_ADDRESS_MODBUS = "device_address_modbus";
    private static final String COLUMN_PROTOTCOL = "protocol";

    //die Spaltennamen und Datentypen der Datenbank
    public static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_DEVICE_DATA + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_MACADRESSE + " TEXT NOT NULL, " +
                    COLUMN_SICHERHEITSVENTILANSPRECHDRUCK + " REAL NOT NULL, " +
                    COLUMN_MINDESTBETRIEBSDRUCK + " REAL NOT NULL, " +
                    COLUMN_NACHSPEISEMODUS + " TEXT NOT NULL, " +
                    COLUMN_NACHSPEISUNGAKTIV + " TEXT NOT NULL, " +
                    COLUMN_WASSERAUFBEREITUNGSMODUL + " INTEGER NOT NULL, " +
                    COLUMN_NACHSPEISEMODUL + " INTEGER NOT NULL, " +
                    COLUMN_UMRECHNUNGSFAKTOR_KWZ + " INTEGER NOT NULL, " +
                    COLUMN_WASSERHAERTE + " INTEGER NOT NULL, " +
                    COLUMN_MAXIMALE_NACHSPEISEZEIT + " INEGER NOT NULL, " +
                    COLUMN_MAXIMALE_NACHSPEISEZYKLEN + " INEGER NOT NULL, " +
                    COLUMN_MAXIMALE_NACHSPEISEZYKLEN_ZEIT + " INTEGER NOT NULL, " +
                    COLUMN_MAXIMALE_NACHSPEISEMENGE + " INEGER NOT NULL, " +
                    COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_RESTKAPAZITAET + " TEXT NOT NULL, " +
                    COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_MAXIMALEN_NACHSPEISEMENGE + " TEXT NOT NULL, " +
                    COLUMN_GRENZWERT_LEITFAEHIGKEIT + " INEGER NOT NULL, " +
                    COLUMN_USING_KONTAKTWASSERZAEHLER + " TEXT NOT NULL, " +
                    COLUMN_BOOL_USE_RTC + " TEXT NOT NULL, " +
                    COLUMN_KONTAKTE_IST + " INTEGER NOT NULL, " +
                    COLUMN_VERBRAUCH_KARTUSCHE + " INTEGER NOT NULL, " +
                    COLUMN_ZYKLEN_GESAMT + " INTEGER NOT NULL, " +
                    COLUMN_ANZAHL_KOMPRESSOR_STARTS + " INTEGER NOT NULL, " +
                    COLUMN_GESAMTLAUFZEIT_KOMPRESSOR + " INTEGER NOT NULL, " +
                    COLUMN_KOMPRESSOR_EIN + " REAL NOT NULL, " +
                    COLUMN_KOMPRESSOR_AUS + " REAL NOT NULL, " +
                    COLUMN_MAGNETVENTIL_AUF + " REAL NOT NULL, " +
                    COLUMN_MAGNETVENIL_ZU + " REAL NOT NULL, " +
                    COLUMN_NACHSPEISUNG_EIN + " REAL NOT NULL, " +
                    COLUMN_NACHSPEISUNG_AUS + " REAL NOT NULL, " +
                    COLUMN_PAR_NULL_WERT_NIVEAU + " INTEGER NOT NULL, " +
                    COLUMN_ZAEHLER_TAGE_WARTUNG + " INTEGER NOT NULL, " +
                    COLUMN_IBN_DATE + " INTEGER NOT NULL, " +
                    COLUMN_DEVICE_ADDRESS + " INTEGER NOT NULL, " +
                    COLUMN_DEVICE_ADDRESS_PANAMA + " INTEGER NOT NULL, " +
                    COLUMN_DEVICE_ADDRESS_MODBUS + " INTEGER NOT NULL, " +
                    COLUMN_PROTOTCOL + " INTEGER NOT NULL" +
                    ")";

    //Konstruktor
    public DeviceDatabase(Activity activity) {
        // Passes no CursorFactory, so default cursors are used. Nothing is opened yet; the file
        // and table appear when a method first calls getWritableDatabase.
        super(activity.getBaseContext(), DB_NAME, null, DB_VERSION);

        // getDatabaseName only returns DB_NAME. At this point no file has been opened or created,
        // whatever the message says.
        Log.d(LOG_TAG, "DbHelper hat die Datenbank: " + getDatabaseName() + " erzeugt.");

        this.activity = activity;
    }

    /**
     * Closes the database the helper holds open, if any; a later getWritableDatabase reopens it.
     */
    void disconnect() {
        super.close();
    }

    //wird nur beim ersten intializieren aufgerufen
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper runs onCreate only when it opens a file that has no version stamp yet,
        // and onUpgrade calls it again after dropping the table.
        try {
            Log.d(LOG_TAG, "Die Tabelle wird mit SQL-Befehl: " + SQL_CREATE + "angelegt.");

            // One statement creates the whole table with all 37 columns; every data column is
            // declared NOT NULL.
            db.execSQL(SQL_CREATE);
        } catch (Exception e) {
            // The failure is reported to Crashlytics and the log but not rethrown. onCreate
            // therefore returns normally, the helper still stamps the file with DB_VERSION, and
            // onCreate does not run again for this file.
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(LOG_TAG, "Fehler beim Anlegen" +
                    " der Tabelle: " + e.getMessage());
        }

    }

    /**
     * Neither version argument is looked at, so any version change, up from 1 or otherwise,
     * discards every stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // IF EXISTS keeps the drop from throwing when the table was never created, for example
        // after a failed onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_DATA);
        // Recreates an empty table on the same handle, inside the upgrade transaction the helper
        // opened.
        onCreate(sqLiteDatabase);
    }

    static public String macAdresse = "";                                   //MAC-Adresse des Gerätes

    // Daten der Geräteseite
    static public float floatSicherheitsventilansprechdruck;                //Sicherheitsventilansprechdruck aus Gerätedaten
    /**
     * Saved to and loaded from the mindestbetriebsdruck column.
     */
    static public float floatP0;                                            //Mindestbetriebsdruck aus Gerätedaten
    /**
     * The String fields start as "" because their columns are NOT NULL. Assigning null to any of
     * them makes the next insert return -1 and the next update fail with a constraint error.
     */
    static public String stringNachspeisemodus = "";                        //Nachspeisemodus als String
    /**
     * Despite the bool prefix this is a String, stored as TEXT and read back with getString, so
     * any text round-trips unchanged.
     */
    static public String boolNachspeisungAktiv = "";                        //Wurde Nachspeisung aktiv an Box gesendet?
    static public int intWasseraufbereitung;                                //Ist Wasseraufbereitung in Box angeschlossen?
    static public int intNachspeisemodul;                                   //Ist Nachspeisemodul angeschlossen?
    static public int intUmrechnungsfaktorKWZ;                              //Umrechnungsfaktor Kontaktwasserzähler aus Geräteseite
    static public int intWasserhaerte;                                      //Wasserhärte
    static public int intMaximaleNachspeisezeit;                            //Maximale Nachspeisezeit
    /**
     * Saved to and loaded from the maximale_nachspeisezyklen column; the field below uses
     * maximale_nachspeisezyklen_zeit.
     */
    static public int intMaximaleNachspeiseanforderungen;                   //Maximale Nachspeiseanforderungen
    static public int intMaximaleNachspeiseanforderungenZeit;               //Maximale Nachspeiseanforderungenzeit
    static public int intMaximaleNachspeisemenge;                           //Maximale Nachspeisemenge
    static public String nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = "";     //In aktuelles Profil eingestellter Wert für Nachspeisung sperren bei Überschreitung der Restkapazität
    static public String boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge = "";    //In aktuelles Profil eingestellter Wert für Nachspeisung sperren bei Überschreitung der maximalen Nachspeisemenge
    static public int intGrenzwertLeitfaehigkeit;                           //Wert für Grenzwert Leitfähigkeit als int
    static public String boolUsingKontaktwasserzaehler = "";                //Wird der Kontaktwasserzähler genutzt?
    static public String boolUseRtc = "";                               //Wird die RTC genutzt?
    static public int intKontakteIst;                                       //Anzahl der Kontakte des Wasserzählers
    static public int intVerbrauchKartusche;                                //Verbrauchte Menge der Kartusche
    static public int intZyklenGesamt;                                      //Anzahl der Gesamtzyklen
    static public int intPAR_AnzahlKompressorStarts;                        //Anzahl der Kompressorstarts
    static public int intPAR_Gesamtlaufzeit_Kompressor_Sek;                //Gesamtlaufzeit des Kompressors
    /**
     * (0 + 0.3) is a double expression cast to float, giving 0.3f. This default, like the next
     * one, stays in effect only until loadDeviceData finds a row and overwrites it.
     */
    static public float floatKompressorEin = (float) (0 + 0.3);             //Eingangswert um Kompressor einzuschalten
    static public float floatKompressorAus = (float) (0 + 0.3);             //Eingangswert um Kompressor auszuschalten
    /**
     * The same cast gives 0.4f for both valve values.
     */
    static public float floatMagnetventilAuf = (float) (0 + 0.4);           //Eingangswert um Magnetventil aufzumachen
    static public float floatMagnetventilZu = (float) (0 + 0.4);            //Eingangswert um Magnetventil zuzumachen
    /**
     * Written as an int into a REAL column, so 5 is stored as 5.0; loadDeviceData reads it back
     * with getInt as 5.
     */
    static public int intNachspeisungEin;                                   //Eingangwert um Nachspeisung einzuschalten
    static public int intNachspeisungAus;                                   //Eingangswert um Nachspeisung auszuschalten
    static public int intPAR_Null_Wert_Niveau;                              //Wert für Nullniveau
    /**
     * The default of 100 is what gets saved if nothing sets this field before the first saveData.
     */
    static public int intZaehlerTageWartung = 100;                          //Tage bis zur Wartung
    static public int intIBNDate;                                           //Datum des Inbetriebnahmes
    /**
     * The defaults of 1 for the three addresses and the protocol are what gets saved before any
     * assignment. They also stay in effect when loadDeviceData finds no row.
     */
    static public int intDeviceAddress = 1;                                   //Geräteadresse
    static public int intDeviceAddressPanama = 1;                             //Geräteadresse Panama
    static public int intDeviceAddressModbus = 1;                             //Geräteadresse Modbus
    static public int intProtocol = 1;                                        //Protokoll der Box


    /**
     * Upsert by key. For example, saveData("A") on an empty table finds 0 rows and inserts one. A
     * second saveData("A") finds 1 row and overwrites it, so "A" still has one row.
     */
    public void saveData(String name) {

        // Matches with =, which under SQLite's default BINARY collation is exact and
        // case-sensitive. loadDeviceData and deleteProfilData match with LIKE instead.
        String sql = "SELECT " + COLUMN_MACADRESSE +
                " FROM " + TABLE_DEVICE_DATA +
                " WHERE " + COLUMN_MACADRESSE + " = ?";

        // insertData and replaceData call getWritableDatabase again and get this same cached
        // handle, and each closes it when done.
        final SQLiteDatabase db = getWritableDatabase();

        // String.valueOf turns a null name into the text "null", so a null name is looked up as
        // that four-letter word.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(name)});

        // The count is read before the cursor is closed, and the cursor is released before any
        // write starts.
        int anzahl = cursor.getCount();
        cursor.close();

        // Any count above zero takes the update path, and the update then rewrites every row with
        // this key, duplicates included.
        if (anzahl > 0) {
            replaceData(name);
        } else {
            // The long returned by insertData or replaceData is dropped, so callers of saveData
            // learn nothing about success.
            insertData(name);
        }
    }

    //Daten in Datenbank DeviceDatabase einfügen
    private long insertData(String name) {
        // Builds one ContentValues from the current static fields, one put for each of the 36 data
        // columns, and inserts it as a new row.
        final SQLiteDatabase db = getWritableDatabase();    //Datenbank zum schreiben öffnen

        // Column names go in as keys and the static values as values. Every NOT NULL column needs
        // a put here, or the insert fails.
        ContentValues daten = new ContentValues();
        daten.put(COLUMN_MACADRESSE, name);
        daten.put(COLUMN_SICHERHEITSVENTILANSPRECHDRUCK, floatSicherheitsventilansprechdruck);
        daten.put(COLUMN_MINDESTBETRIEBSDRUCK, floatP0);
        daten.put(COLUMN_NACHSPEISEMODUS, stringNachspeisemodus);
        daten.put(COLUMN_NACHSPEISUNGAKTIV, boolNachspeisungAktiv);
        daten.put(COLUMN_WASSERAUFBEREITUNGSMODUL, intWasseraufbereitung);
        daten.put(COLUMN_NACHSPEISEMODUL, intNachspeisemodul);
        daten.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, intUmrechnungsfaktorKWZ);
        daten.put(COLUMN_WASSERHAERTE, intWasserhaerte);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, intMaximaleNachspeisezeit);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, intMaximaleNachspeiseanforderungen);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN_ZEIT, intMaximaleNachspeiseanforderungenZeit);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEMENGE, intMaximaleNachspeisemenge);
        daten.put(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_RESTKAPAZITAET, nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet);
        daten.put(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_MAXIMALEN_NACHSPEISEMENGE, boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge);
        daten.put(COLUMN_GRENZWERT_LEITFAEHIGKEIT, intGrenzwertLeitfaehigkeit);
        daten.put(COLUMN_USING_KONTAKTWASSERZAEHLER, boolUsingKontaktwasserzaehler);
        daten.put(COLUMN_BOOL_USE_RTC, boolUseRtc);
        daten.put(COLUMN_KONTAKTE_IST, intKontakteIst);
        daten.put(COLUMN_VERBRAUCH_KARTUSCHE, intVerbrauchKartusche);
        daten.put(COLUMN_ZYKLEN_GESAMT, intZyklenGesamt);
        daten.put(COLUMN_ANZAHL_KOMPRESSOR_STARTS, intPAR_AnzahlKompressorStarts);
        daten.put(COLUMN_GESAMTLAUFZEIT_KOMPRESSOR, intPAR_Gesamtlaufzeit_Kompressor_Sek);
        daten.put(COLUMN_KOMPRESSOR_EIN, floatKompressorEin);
        daten.put(COLUMN_KOMPRESSOR_AUS, floatKompressorAus);
        daten.put(COLUMN_MAGNETVENTIL_AUF, floatMagnetventilAuf);
        daten.put(COLUMN_MAGNETVENIL_ZU, floatMagnetventilZu);
        daten.put(COLUMN_NACHSPEISUNG_EIN, intNachspeisungEin);
        daten.put(COLUMN_NACHSPEISUNG_AUS, intNachspeisungAus);
        daten.put(COLUMN_PAR_NULL_WERT_NIVEAU, intPAR_Null_Wert_Niveau);
        daten.put(COLUMN_ZAEHLER_TAGE_WARTUNG, intZaehlerTageWartung);
        daten.put(COLUMN_IBN_DATE, intIBNDate);
        daten.put(COLUMN_DEVICE_ADDRESS, intDeviceAddress);
        daten.put(COLUMN_DEVICE_ADDRESS_PANAMA, intDeviceAddressPanama);
        daten.put(COLUMN_DEVICE_ADDRESS_MODBUS, intDeviceAddressModbus);
        daten.put(COLUMN_PROTOTCOL, intProtocol);


        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for example
        // on a NOT NULL violation; it logs the error instead of throwing.
        long gibEsAn = db.insert(DeviceDatabase.TABLE_DEVICE_DATA, null, daten);

        Log.d(LOG_TAG, "Die Tabelle wird gefüllt: " + name);

        // This closes the handle the helper cached, which is the same one saveData obtained. The
        // next getWritableDatabase opens a fresh one.
        db.close();

        // Both branches return gibEsAn, so the result is either the new row id or -1.
        if (gibEsAn == -1) {
            return -1;
        } else {
            return gibEsAn;
        }
    }

    //aktualisiert bestehende Daten in DeviceDatabase
    private long replaceData(String name) {
        // Mirrors insertData but overwrites the existing row or rows whose key equals name, using
        // the same 36 puts.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues daten = new ContentValues();
        // The key column is set to the same name it is matched on, so the row keeps its key.
        daten.put(COLUMN_MACADRESSE, name);
        daten.put(COLUMN_SICHERHEITSVENTILANSPRECHDRUCK, floatSicherheitsventilansprechdruck);
        daten.put(COLUMN_MINDESTBETRIEBSDRUCK, floatP0);
        daten.put(COLUMN_NACHSPEISEMODUS, stringNachspeisemodus);
        daten.put(COLUMN_NACHSPEISUNGAKTIV, boolNachspeisungAktiv);
        daten.put(COLUMN_WASSERAUFBEREITUNGSMODUL, intWasseraufbereitung);
        daten.put(COLUMN_NACHSPEISEMODUL, intNachspeisemodul);
        daten.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, intUmrechnungsfaktorKWZ);
        daten.put(COLUMN_WASSERHAERTE, intWasserhaerte);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, intMaximaleNachspeisezeit);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, intMaximaleNachspeiseanforderungen);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN_ZEIT, intMaximaleNachspeiseanforderungenZeit);
        daten.put(COLUMN_MAXIMALE_NACHSPEISEMENGE, intMaximaleNachspeisemenge);
        daten.put(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_RESTKAPAZITAET, nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet);
        daten.put(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_MAXIMALEN_NACHSPEISEMENGE, boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge);
        daten.put(COLUMN_GRENZWERT_LEITFAEHIGKEIT, intGrenzwertLeitfaehigkeit);
        daten.put(COLUMN_USING_KONTAKTWASSERZAEHLER, boolUsingKontaktwasserzaehler);
        daten.put(COLUMN_BOOL_USE_RTC, boolUseRtc);
        daten.put(COLUMN_KONTAKTE_IST, intKontakteIst);
        daten.put(COLUMN_VERBRAUCH_KARTUSCHE, intVerbrauchKartusche);
        daten.put(COLUMN_ZYKLEN_GESAMT, intZyklenGesamt);
        daten.put(COLUMN_ANZAHL_KOMPRESSOR_STARTS, intPAR_AnzahlKompressorStarts);
        daten.put(COLUMN_GESAMTLAUFZEIT_KOMPRESSOR, intPAR_Gesamtlaufzeit_Kompressor_Sek);
        daten.put(COLUMN_KOMPRESSOR_EIN, floatKompressorEin);
        daten.put(COLUMN_KOMPRESSOR_AUS, floatKompressorAus);
        daten.put(COLUMN_MAGNETVENTIL_AUF, floatMagnetventilAuf);
        daten.put(COLUMN_MAGNETVENIL_ZU, floatMagnetventilZu);
        daten.put(COLUMN_NACHSPEISUNG_EIN, intNachspeisungEin);
        daten.put(COLUMN_NACHSPEISUNG_AUS, intNachspeisungAus);
        daten.put(COLUMN_PAR_NULL_WERT_NIVEAU, intPAR_Null_Wert_Niveau);
        daten.put(COLUMN_ZAEHLER_TAGE_WARTUNG, intZaehlerTageWartung);
        daten.put(COLUMN_IBN_DATE, intIBNDate);
        daten.put(COLUMN_DEVICE_ADDRESS, intDeviceAddress);
        daten.put(COLUMN_DEVICE_ADDRESS_PANAMA, intDeviceAddressPanama);
        daten.put(COLUMN_DEVICE_ADDRESS_MODBUS, intDeviceAddressModbus);
        daten.put(COLUMN_PROTOTCOL, intProtocol);

        // update returns the number of rows changed: 1 for a single matching row, 0 when no row
        // has this key. That count is what this method passes back.
        long gibEsAn = db.update(DeviceDatabase.TABLE_DEVICE_DATA, daten, COLUMN_MACADRESSE + " = ?", new String[]{String.valueOf(name)});

        Log.d(LOG_TAG, "Die Tabelle wird aktualisiert: " + name);

        // Closes the shared cached handle, just as insertData does.
        db.close();

        if (gibEsAn == -1) {
            return -1;
        } else {
            return gibEsAn;
        }
    }

    /**
     * LIKE without wildcards matches the whole key but ignores ASCII case, so deleting "abc" also
     * removes "ABC". A % or _ inside the name acts as a wildcard and can remove more rows.
     */
    public void deleteProfilData(String loschenProfilName) {
        SQLiteDatabase db = getWritableDatabase();

        // The name is bound as an argument rather than pasted into the SQL, so quotes in it do not
        // change the statement.
        db.execSQL("DELETE FROM " + TABLE_DEVICE_DATA + " WHERE " + COLUMN_MACADRESSE + " LIKE ?", new Object[]{String.valueOf(loschenProfilName)});

        // Closes the cached handle; the next call to any method here reopens it.
        db.close();
    }

    /**
     * Returns every stored key, one entry per row, or an empty list when the table is empty. With
     * no ORDER BY, the order is whatever SQLite yields.
     */
    public ArrayList<String> getNamen() {
        String sql = "SELECT " + COLUMN_MACADRESSE +
                " FROM " + TABLE_DEVICE_DATA;

        ArrayList<String> contents = new ArrayList<String>();

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.rawQuery(sql, null);

        // The query selects only this one column, so the index is 0.
        int index_name = cursor.getColumnIndex(COLUMN_MACADRESSE);

        if (cursor != null) {
            // Adds each row's key in turn, and the cursor is closed once the rows are exhausted.
            while (cursor.moveToNext()) {
                contents.add(cursor.getString(index_name));
            }
            cursor.close();
        }

        return contents;
    }

    /**
     * DatabaseUtils.queryNumEntries runs SELECT COUNT(*) on the table. After saving "A" and "B" it
     * returns 2, and saving "A" again still leaves 2.
     */
    public long getAnzahl() {
        long wieviel;
        SQLiteDatabase db = getWritableDatabase();

        wieviel = DatabaseUtils.queryNumEntries(db, TABLE_DEVICE_DATA);
        db.close();

        return wieviel;
    }


    /**
     * Copies one stored row into the static fields. It returns true if a row matched and false
     * otherwise, in which case every field keeps its prior value.
     */
    public boolean loadDeviceData(String profilname) {

        SQLiteDatabase db = getWritableDatabase();
        // LIKE makes the lookup ignore ASCII case, so loading "ab" can return a row saved as "AB".
        // SELECT * lets every getColumnIndex below resolve to a real column.
        String sql = "SELECT * FROM " + TABLE_DEVICE_DATA + " WHERE " + COLUMN_MACADRESSE + " LIKE ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(profilname)});

        int index_id = cursor.getColumnIndex(COLUMN_ID);
        int index_sicherheitsventilansprechdruck = cursor.getColumnIndex(COLUMN_SICHERHEITSVENTILANSPRECHDRUCK);
        int index_mindestbetreibsdruck = cursor.getColumnIndex(COLUMN_MINDESTBETRIEBSDRUCK);
        int index_nachspeisemodus = cursor.getColumnIndex(COLUMN_NACHSPEISEMODUS);
        int index_nachspeisungaktiv = cursor.getColumnIndex(COLUMN_NACHSPEISUNGAKTIV);
        int index_wasseraufbereitungsmodul = cursor.getColumnIndex(COLUMN_WASSERAUFBEREITUNGSMODUL);
        int index_nachspeisemodul = cursor.getColumnIndex(COLUMN_NACHSPEISEMODUL);
        int index_umrechnungsfaktor_kwz = cursor.getColumnIndex(COLUMN_UMRECHNUNGSFAKTOR_KWZ);
        int index_wasserhaerte = cursor.getColumnIndex(COLUMN_WASSERHAERTE);
        int index_max_nachspeisezeit = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZEIT);
        int index_max_nachspeisezyklen = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZYKLEN);
        int index_max_nachspeisezyklenZeit = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZYKLEN_ZEIT);
        int index_max_nachspeisemenge = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEMENGE);
        int index_nachspeisungsperren_restkapazitaet = cursor.getColumnIndex(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_RESTKAPAZITAET);
        int index_nachspeisungsperren_max_menge = cursor.getColumnIndex(COLUMN_NACHSPEISUNG_SPERREN_BEI_UEBERSCHREITUNG_DER_MAXIMALEN_NACHSPEISEMENGE);
        int index_grenzwert_leitfaehigkeit = cursor.getColumnIndex(COLUMN_GRENZWERT_LEITFAEHIGKEIT);
        int index_using_kontaktwasserzaehler = cursor.getColumnIndex(COLUMN_USING_KONTAKTWASSERZAEHLER);
        int index_using_rtc = cursor.getColumnIndex(COLUMN_BOOL_USE_RTC);
        int index_kontakte_ist = cursor.getColumnIndex(COLUMN_KONTAKTE_IST);
        int index_verbrauch_kartusche = cursor.getColumnIndex(COLUMN_VERBRAUCH_KARTUSCHE);
        int index_zyklen_gesamt = cursor.getColumnIndex(COLUMN_ZYKLEN_GESAMT);
        int index_anzahl_kompressorstarts = cursor.getColumnIndex(COLUMN_ANZAHL_KOMPRESSOR_STARTS);
        int index_gesamtlaufzeit_Kompressor = cursor.getColumnIndex(COLUMN_GESAMTLAUFZEIT_KOMPRESSOR);
        int index_kompressor_ein = cursor.getColumnIndex(COLUMN_KOMPRESSOR_EIN);
        int index_kompressor_aus = cursor.getColumnIndex(COLUMN_KOMPRESSOR_AUS);
        int index_magnetventil_auf = cursor.getColumnIndex(COLUMN_MAGNETVENTIL_AUF);
        int index_magnetventil_zu = cursor.getColumnIndex(COLUMN_MAGNETVENIL_ZU);
        int index_nachspeisung_ein = cursor.getColumnIndex(COLUMN_NACHSPEISUNG_EIN);
        int index_nachspeisung_aus = cursor.getColumnIndex(COLUMN_NACHSPEISUNG_AUS);
        int index_par_null_wet_niveau = cursor.getColumnIndex(COLUMN_PAR_NULL_WERT_NIVEAU);
        int index_zaehler_tage_wartung = cursor.getColumnIndex(COLUMN_ZAEHLER_TAGE_WARTUNG);
        int index_ibn_date = cursor.getColumnIndex(COLUMN_IBN_DATE);
        int index_device_address = cursor.getColumnIndex(COLUMN_DEVICE_ADDRESS);
        int index_device_address_panama = cursor.getColumnIndex(COLUMN_DEVICE_ADDRESS_PANAMA);
        int index_device_address_modbus = cursor.getColumnIndex(COLUMN_DEVICE_ADDRESS_MODBUS);
        int index_protocol = cursor.getColumnIndex(COLUMN_PROTOTCOL);


        // Only the first pass of the loop runs, because it ends in return. When several rows
        // match, the one read is whichever SQLite yields first, since there is no ORDER BY.
        if (cursor != null) {
            //Von den Ergebnissen (Cursor) auch das Profil auslesen

            while (cursor.moveToNext()) {

                // Each column is read with the getter for the type it was saved as: getFloat for
                // the REAL pressures and thresholds, getString for TEXT, getInt for INTEGER.
                floatSicherheitsventilansprechdruck = cursor.getFloat(index_sicherheitsventilansprechdruck);
                floatP0 = cursor.getFloat(index_mindestbetreibsdruck);
                stringNachspeisemodus = cursor.getString(index_nachspeisemodus);
                boolNachspeisungAktiv = cursor.getString(index_nachspeisungaktiv);
                intWasseraufbereitung = cursor.getInt(index_wasseraufbereitungsmodul);
                intNachspeisemodul = cursor.getInt(index_nachspeisemodul);
                intUmrechnungsfaktorKWZ = cursor.getInt(index_umrechnungsfaktor_kwz);
                intWasserhaerte = cursor.getInt(index_wasserhaerte);
                intMaximaleNachspeisezeit = cursor.getInt(index_max_nachspeisezeit);
                intMaximaleNachspeiseanforderungen = cursor.getInt(index_max_nachspeisezyklen);
                intMaximaleNachspeiseanforderungenZeit = cursor.getInt(index_max_nachspeisezyklenZeit);
                intMaximaleNachspeisemenge = cursor.getInt(index_max_nachspeisemenge);
                nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = cursor.getString(index_nachspeisungsperren_restkapazitaet);
                boolNachspeisungSperrenBeiUeberschreitungDerMaximalenNachspeisemenge = cursor.getString(index_nachspeisungsperren_max_menge);
                intGrenzwertLeitfaehigkeit = cursor.getInt(index_grenzwert_leitfaehigkeit);
                boolUsingKontaktwasserzaehler = cursor.getString(index_using_kontaktwasserzaehler);
                boolUseRtc = cursor.getString(index_using_rtc);
                intKontakteIst = cursor.getInt(index_kontakte_ist);
                intVerbrauchKartusche = cursor.getInt(index_verbrauch_kartusche);
                intZyklenGesamt = cursor.getInt(index_zyklen_gesamt);
                intPAR_AnzahlKompressorStarts = cursor.getInt(index_anzahl_kompressorstarts);
                intPAR_Gesamtlaufzeit_Kompressor_Sek = cursor.getInt(index_gesamtlaufzeit_Kompressor);
                floatKompressorEin = cursor.getFloat(index_kompressor_ein);
                floatKompressorAus = cursor.getFloat(index_kompressor_aus);
                floatMagnetventilAuf = cursor.getFloat(index_magnetventil_auf);
                floatMagnetventilZu = cursor.getFloat(index_magnetventil_zu);
                // These two REAL columns are read with getInt, which truncates any fraction, so
                // 5.0 comes back as 5.
                intNachspeisungEin = cursor.getInt(index_nachspeisung_ein);
                intNachspeisungAus = cursor.getInt(index_nachspeisung_aus);
                intPAR_Null_Wert_Niveau = cursor.getInt(index_par_null_wet_niveau);
                intZaehlerTageWartung = cursor.getInt(index_zaehler_tage_wartung);
                intIBNDate = cursor.getInt(index_ibn_date);
                intDeviceAddress = cursor.getInt(index_device_address);
                intDeviceAddressPanama = cursor.getInt(index_device_address_panama);
                intDeviceAddressModbus = cursor.getInt(index_device_address_modbus);
                intProtocol = cursor.getInt(index_protocol);
                // The cursor is closed here because this early return skips the close after the
                // loop.
                cursor.close();
                return true;
            }
        }
        // Reached only when no row matches. The static fields keep their prior values;
        // intDeviceAddress, for example, stays 1 if nothing has ever been loaded.
        cursor.close();
        return false;
    }
}
