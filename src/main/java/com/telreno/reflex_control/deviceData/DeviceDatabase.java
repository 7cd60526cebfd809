/*
 * Keeps one settings profile per device address in a local SQLite table and mirrors the active
 * profile in public static fields that the rest of the package reads and sets. saveData writes the
 * current static values under an address, updating a row if that name already exists and inserting
 * one otherwise. loadDeviceData copies a stored row back into the same fields and returns a
 * readable summary. Because the fields are static, every instance and caller share one active
 * profile, so a save stores whatever the last load or assignment left there. getNamen, getAnzahl
 * and deleteProfilData list, count and remove stored profiles.
 */
package com.telreno.reflex_control.deviceData;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper opens the file named by DB_NAME on first use, calling onCreate when the file is
 * new and onUpgrade when its stored version is lower than DB_VERSION.
 */
class DeviceDatabase extends SQLiteOpenHelper {
    private static final String LOG_TAG = DeviceDatabase.class.getSimpleName();
    /**
     * saveData and loadDeviceData spell this table name out in their SQL strings, so renaming it
     * means changing those strings too.
     */
    private static final String TABLE_DEVICE_DATA = "devicedata";              // Tabelle, die die Daten der Geräte
    // enthält
    private static final String DB_NAME = "ibn_list.db";                          // Datenbankname
    /**
     * Raising this value makes onUpgrade drop and rebuild the table on the next open, which
     * discards every saved profile.
     */
    private static final int DB_VERSION = 2;                                                // Datenbankversion
    private static final String COLUMN_ID = "_id";
    /**
     * The column is called name but holds the device address; every lookup, update and delete
     * selects rows by it, and saveData and loadDeviceData also use the literal name in their
     * queries.
     */
    private static final String COLUMN_MACADRESSE = "name";                       // Geräteadresse -> Spaltenname
    private static final String COLUMN_PSV = "sicherheitsventilansprechdruck";  // Sicherheitsventil
    private static final String COLUMN_NACHSPEISEVARIANTE = "nachspeisevariante";   // Nachspeisevariante
    private static final String COLUMN_P0 = "mindestbetriebsdruck";             // Mindestbetriebsdruck P0
    private static final String COLUMN_NACHSPEISUNGAKTIV = "nachspeisung_aktiv";   // Nachspeisung aktiv
    private static final String COLUMN_WASSERAUFBEREITUNGSMODUL = "wasseraufbereitungsmodul";  // Wasseraufbereitungsmodul
    private static final String COLUMN_NACHSPEISEMODUL = "nachspeisemodul";          // Nachspeisemodul
    private static final String COLUMN_UMRECHNUNGSFAKTOR_KWZ = "umrechnungsfaktor_kwz"; // Umrechnungsfaktor KWZ
    private static final String COLUMN_WASSERHAERTE = "wasserhaerte";                // Wasserhärte
    private static final String COLUMN_MAXIMALE_NACHSPEISEZEIT = "maximale_nachspeisezeit";  // Maximale Nachspeisezeit
    private static final String COLUMN_MAXIMALE_NACHSPEISEZYKLEN = "maximale_nachspeisezyklen"; // Maximale Nachspeisezyklen
    private static final String COLUMN_BEZUGSDAUER = "nsp_bezugsdauer";           // Nachspeisebezugsdauer
    private static final String COLUMN_USING_KONTAKTWASSERZAEHLER = "using_kontaktwasserzaehler";  // Kontaktwasserzähler an
    private static final String COLUMN_INTERVALLENTGASUNG = "intervallentgasung";   // Einstellung Intervallentgasung ein oder aus
    private static final String COLUMN_IESTART = "ie_start";                     // Einstellung Intervallentgasung Start
    private static final String COLUMN_IEZYKLEN = "ie_zyklen";                   // Einstellung Intervallentgasung Zyklen
    private static final String COLUMN_IETAGE = "ie_tage";                       // Einstellung Intervallentgasung Tage
    private static final String COLUMN_ZYKLEN_GESAMT = "zyklen_gesamt";              // Zyklen Gesamt
    private static final String COLUMN_VERBRAUCH_KARTUSCHE = "verbrauch_kartusche";      // Verbrauch der Kartusche
    private static final String COLUMN_KONTAKTE_IST = "konakte_ist";                 // Status der Kontakte ist
    /**
     * Every column except _id is NOT NULL, so insertData must supply a value for each or the
     * insert fails; booleans are stored as the text true or false and the two pressures as REAL.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE_DEVICE_DATA
            + "(" // create table
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "                         // ID als Autoinkrement INTEGER
            // PRIMARY KEY
            + COLUMN_MACADRESSE + " TEXT NOT NULL, "                                            // TEXT notwendig
            + COLUMN_PSV + " REAL NOT NULL, "                                                   // FLOAT REAL
            + COLUMN_NACHSPEISEVARIANTE + " TEXT NOT NULL, "                             // Standartnachspeisemodus = magcontrol
            + COLUMN_P0 + " REAL NOT NULL, "                                                    // FLOAT REAL
            + COLUMN_NACHSPEISUNGAKTIV + " TEXT NOT NULL, "                                     // Nachspeisung aktiv -> TEXT
            + COLUMN_WASSERAUFBEREITUNGSMODUL + " INTEGER NOT NULL, "                    // Wasseraufbereitungsmodul --> INTEGER
            + COLUMN_NACHSPEISEMODUL + " INTEGER NOT NULL, "                             // Nachspeisemodul --> INTEGER
            + COLUMN_UMRECHNUNGSFAKTOR_KWZ + " INTEGER NOT NULL, "                       // Umrechnungsfaktor KWZ --> INTEGER
            + COLUMN_WASSERHAERTE + " INTEGER NOT NULL, "                                // Wasserhärte --> INTEGER
            + COLUMN_MAXIMALE_NACHSPEISEZEIT + " INEGER NOT NULL, "                      // Maximale Nachspeisezeit --> INTEGER
            + COLUMN_MAXIMALE_NACHSPEISEZYKLEN + " INEGER NOT NULL, "                    // Maximale Nachspeisezyklen --> INTEGER
            + COLUMN_BEZUGSDAUER + " INTEGER NOT NULL, "                                 // Nachspeisebezugsdauer --> INTEGER
            + COLUMN_USING_KONTAKTWASSERZAEHLER + " TEXT NOT NULL, "                             // Kontaktwasserzähler an --> TEXT
            + COLUMN_INTERVALLENTGASUNG + " TEXT NOT NULL, "                             // Intervallentgasung ja aus
            + COLUMN_IESTART + " INTEGER NOT NULL, "           // Einstellung Intervallentgasung Start
            + COLUMN_IEZYKLEN + " INTEGER NOT NULL, "          // Einstellung Intervallentgasung Zyklen
            + COLUMN_IETAGE + " INTEGER NOT NULL, "            // Einstellung Intervallentgasung Tage
            + COLUMN_ZYKLEN_GESAMT + " INTEGER NOT NULL, "                // Zyklen Gesamt
            + COLUMN_VERBRAUCH_KARTUSCHE + " INTEGER NOT NULL, "          // Verbrauch der Kartusche
            + COLUMN_KONTAKTE_IST + " INTEGER NOT NULL )";          // Status der Kontakte ist
    public static boolean geteilteInhalteVerfügbar = false;
    /**
     * Saved as the text true or false in the intervallentgasung column and restored by
     * loadDeviceData.
     */
    public static boolean boolIntervallentgasung = true;
    public static boolean boolGespeicherteDatenGeladen = false;

    /**
     * Einstellungen des aktuellen Geräteprofils
     */
    // Interface: Allgemeines
    public static float floatP0 = 2;
    /**
     * These static values form the active profile: they hold the defaults shown here until
     * loadDeviceData overwrites them, and insertData and replaceData read them when saving.
     */
    public static float floatSicherheitsventilansprechdruck = (float) 3.5;
    // Interface: Intervallentgasung
    public static int intIeStart = 10, intIeTage = 127, intIeZyklen = 8, intZyklenGesamt;
    /**
     * intZyklenGesamt has no initializer, so it starts at 0; it and the two values declared here
     * are saved and loaded but left out of the text that loadDeviceData returns.
     */
    public static int intKontakteIst = 232,              // Default: 232
            intVerbrauchKartusche = 10;     // Default: 10

    /**
     * Saved in the maximale_nachspeisezeit column.
     */
    public static int maximaleNachspeisezeit = 20;// maximale Nachspeisezeit
    /**
     * Saved in the maximale_nachspeisezyklen column.
     */
    public static int maximale_nachspeisezyklen_pro_zeit = 3;//Zyklenzahl

    /**
     * Saved in the nsp_bezugsdauer column.
     */
    public static int nsp_bezugsdauer = 2;

    // Standard:
    public static byte nachspeisemodul = 1;
    /**
     * Stored as free text in the nachspeisevariante column and restored as is, so the exact
     * spelling, here Magcontrol, comes back unchanged.
     */
    public static String nachspeisemodus = "Magcontrol";
    /**
     * Saved as the text true or false; on load any other text yields false.
     */
    public static boolean nachspeisung_aktiv = true;

    // Defaultwert Umrechnungsfaktor KWZ : 1000
    public static int umrechnungsfaktor_kwz = 1000;
    /**
     * Saved and restored the same way as nachspeisung_aktiv, through the text true or false.
     */
    public static boolean using_kontaktwasserzaehler = true;
    /**
     * Written through ContentValues as a byte and read back with getInt, then narrowed to a byte
     * again.
     */
    public static byte wasseraufbereitungsmodul = 1;
    // Wasserhärte:
    public static int wasserhaerte = 20;
    Activity activity;
    BluetoothDevice bluetoothDevice;


    public DeviceDatabase(Activity activity, BluetoothDevice bluetoothDevice) {
        // Uses the activity's base context; SQLiteOpenHelper does not open or create the file
        // here, that happens on the first getWritableDatabase call, which also runs onCreate if
        // needed.
        super(activity.getBaseContext(), DB_NAME, null, DB_VERSION);
        this.bluetoothDevice = bluetoothDevice;
        Log.d(LOG_TAG, "DbHelper hat die Datenbank: " + getDatabaseName() + " erzeugt.");
        this.activity = activity;
    }

    void disconnect() {
        // Closes whatever database object the helper currently holds open; a later
        // getWritableDatabase call reopens it.
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {   // Standardmethode onCreate muss immer verwendet werden
        // Exceptions from creating the table are caught and only logged rather than passed to the
        // caller of getWritableDatabase.
        try {
            Log.d(LOG_TAG, "Die Tabelle wird mit SQL-Befehl: " + SQL_CREATE + "angelegt.");
            db.execSQL(SQL_CREATE);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {   // Die Tabelle wird gelöscht und neu angelegt
        // Dropping first keeps the CREATE TABLE in onCreate from failing on an existing table; the
        // stored profiles are lost on every version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE_DATA);
        onCreate(db);
    }

    /*= Speichern, Ändern und Hinzufügen = */
    //-- Speichert oder ändert ein Geräteprofil in der Tabelle  --//
    public void saveData( final String MACAdress ) {
        // holt die Datenbankreferenz und öffnet sie zum Schreiben
        SQLiteDatabase db = this.getWritableDatabase();     // Datenbankobjekt erzeugen und öffnen

        // Only the number of matches matters here, and the cursor is closed before the write; the
        // comparison is exact, so an address differing only in letter case counts as new.
        Cursor cursor = db.rawQuery("SELECT name FROM devicedata WHERE name = ?", new String[]{String.valueOf(MACAdress)});

        int count = cursor.getCount();
        cursor.close();

        // With one or more rows of this name, replaceData updates them all; with none, insertData
        // adds a row. Example: saving the same address twice leaves one row, the second call
        // updating it.
        if (count > 0) {
            replaceData(MACAdress);
        } else {
            insertData(MACAdress);
        }
    }

    // Erzeuge einen neuen Geräteeintrag mit den aktuellen Werten
    private long insertData( final String MACAdress ) {

        // Builds one row from the current static fields and inserts it; SQLiteDatabase.insert
        // returns the new row id, or -1 when the insert fails, for example when a NOT NULL column
        // would get null.
        SQLiteDatabase db = this.getWritableDatabase();

        // Objekt, das die Daten enthält
        ContentValues content = new ContentValues();

        // und schreibt sie mit den ContentValues in die vorbereitete Datenbanktabelle
        content.put(DeviceDatabase.COLUMN_MACADRESSE, MACAdress);
        content.put(DeviceDatabase.COLUMN_PSV, floatSicherheitsventilansprechdruck);
        content.put(DeviceDatabase.COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        content.put(DeviceDatabase.COLUMN_P0, floatP0);
        // Booleans are written as the strings true or false, which loadDeviceData compares against
        // true when reading back.
        content.put(DeviceDatabase.COLUMN_NACHSPEISUNGAKTIV, nachspeisung_aktiv ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        content.put(DeviceDatabase.COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        content.put(DeviceDatabase.COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        content.put(DeviceDatabase.COLUMN_WASSERHAERTE, wasserhaerte);
        content.put(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        content.put(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        content.put(DeviceDatabase.COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        content.put(DeviceDatabase.COLUMN_USING_KONTAKTWASSERZAEHLER, using_kontaktwasserzaehler ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_INTERVALLENTGASUNG, boolIntervallentgasung ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_IESTART, intIeStart);
        content.put(DeviceDatabase.COLUMN_IEZYKLEN, intIeZyklen);
        content.put(DeviceDatabase.COLUMN_IETAGE, intIeTage);
        content.put(DeviceDatabase.COLUMN_ZYKLEN_GESAMT, intZyklenGesamt);
        content.put(DeviceDatabase.COLUMN_VERBRAUCH_KARTUSCHE, intVerbrauchKartusche);
        content.put(DeviceDatabase.COLUMN_KONTAKTE_IST, intKontakteIst);

        // Übergibt das Objekt und schreibt die ContentValues in die Datenbanktabelle
        long result = db.insert(DeviceDatabase.TABLE_DEVICE_DATA, null, content);
        if (result == -1) {
            Log.d(LOG_TAG, "Die Tabelle wird gefüllt: " + MACAdress);
        } else {
            Log.d(LOG_TAG, "Die Tabelle wird gefüllt: " + MACAdress);
        }
        // Closing releases the helper's open database; the next call reopens it through
        // getWritableDatabase.
        db.close();

        // saveData does not use this value.
        return result;
    }

    // Aktualisiert einen vorhandenen Geräteeintrag mit den aktuellen Werten

    private long replaceData( final String MACAdress ) {

        // Writes the same column set as insertData, including the name itself, into every row
        // whose name equals the address; db.update returns the number of rows it changed.
        SQLiteDatabase db = this.getWritableDatabase();

        // Objekt, das die Daten enthält
        ContentValues content = new ContentValues();

        // und schreibt sie mit den ContentValues in die vorbereitete Datenbanktabelle
        content.put(DeviceDatabase.COLUMN_MACADRESSE, MACAdress);
        content.put(DeviceDatabase.COLUMN_PSV, floatSicherheitsventilansprechdruck);
        content.put(DeviceDatabase.COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        content.put(DeviceDatabase.COLUMN_P0, floatP0);
        content.put(DeviceDatabase.COLUMN_NACHSPEISUNGAKTIV, nachspeisung_aktiv ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        content.put(DeviceDatabase.COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        content.put(DeviceDatabase.COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        content.put(DeviceDatabase.COLUMN_WASSERHAERTE, wasserhaerte);
        content.put(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        content.put(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        content.put(DeviceDatabase.COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        content.put(DeviceDatabase.COLUMN_USING_KONTAKTWASSERZAEHLER, using_kontaktwasserzaehler ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_INTERVALLENTGASUNG, boolIntervallentgasung ? "true" : "false");
        content.put(DeviceDatabase.COLUMN_IESTART, intIeStart);
        content.put(DeviceDatabase.COLUMN_IEZYKLEN, intIeZyklen);
        content.put(DeviceDatabase.COLUMN_IETAGE, intIeTage);
        content.put(DeviceDatabase.COLUMN_ZYKLEN_GESAMT, intZyklenGesamt);
        content.put(DeviceDatabase.COLUMN_VERBRAUCH_KARTUSCHE, intVerbrauchKartusche);
        content.put(DeviceDatabase.COLUMN_KONTAKTE_IST, intKontakteIst);

        // Übergibt das Objekt und schreibt die ContentValues in die Datenbanktabelle
        long result = db.update(DeviceDatabase.TABLE_DEVICE_DATA, content, DeviceDatabase.COLUMN_MACADRESSE + " = ?", new String[]{String.valueOf(MACAdress)});
        if (result == -1) {
            Log.d(LOG_TAG, "Die Tabelle wird aktualisiert: " + MACAdress);
        } else {
            Log.d(LOG_TAG, "Die Tabelle wird aktualisiert: " + MACAdress);
        }
        db.close();

        // saveData discards this count.
        return result;
    }

    public void deleteProfilData( final String MACAddress ) {
        // holt die Datenbankreferenz und öffnet sie zum Schreiben
        SQLiteDatabase db = this.getWritableDatabase();     // Datenbankobjekt erzeugen und öffnen
        // SQLite LIKE ignores ASCII letter case, so this deletes rows whose stored address matches
        // in any case; the address is bound as a parameter rather than spliced into the SQL text.
        db.execSQL("DELETE FROM " + TABLE_DEVICE_DATA + " WHERE " + COLUMN_MACADRESSE + " LIKE ?", new Object[]{String.valueOf(MACAddress)});
        db.close();
    }

    /*= Lesen = */
    // Liest alle Einträge mit dem Namen und liefert eine Liste
    public ArrayList<String> getNamen() {
        // Returns one entry per row, in whatever order SQLite scans the table, and an empty list
        // when no profile is stored.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + COLUMN_MACADRESSE + " FROM " + TABLE_DEVICE_DATA, null);

        ArrayList<String> arrayNamen = new ArrayList<>();

        String MACAdresse;
        // The index is looked up once before the loop, since the query selects only this column.
        int nameColIndex = cursor.getColumnIndex(DeviceDatabase.COLUMN_MACADRESSE);
        while (cursor.moveToNext()) {
            MACAdresse = cursor.getString(nameColIndex);
            arrayNamen.add(MACAdresse);
        }
        cursor.close();
        return arrayNamen;
    }

    // liefert Anzahl der Einträge zurück
    public long getAnzahl() {
        SQLiteDatabase db = this.getWritableDatabase();
        // queryNumEntries counts every row of the table, so the result is 0 for an empty table.
        long anzahl = DatabaseUtils.queryNumEntries(db, TABLE_DEVICE_DATA); // Anzahl aller Zeilen in der Tabelle
        db.close();
        return anzahl;
    }

    // Liest die Einträge zur Geräteadresse in die Einstellungen und liefert einen String
    public String loadDeviceData( final String MACAddress ) {
        SQLiteDatabase db = this.getWritableDatabase();
        // LIKE ignores ASCII letter case here, so a stored address is found whichever case the
        // caller passes.
        Cursor cursor = db.rawQuery("SELECT * FROM devicedata WHERE name LIKE ?", new String[]{String.valueOf(MACAddress)});

        String daten;
        // Starts as the given address and is replaced by the stored address once a row is read.
        String adresse = MACAddress;
        // Stays false when no row matches and then selects the empty-string result below.
        boolean hatdaten = false;

        // ermittelt alle Indizes
        int colIndexAdress = cursor.getColumnIndex(DeviceDatabase.COLUMN_MACADRESSE);
        // SELECT * returns every column, so each index looked up here points at an existing
        // column.
        int colIndexPSV = cursor.getColumnIndex(DeviceDatabase.COLUMN_PSV);
        int colIndexNachspeisevariante = cursor.getColumnIndex(DeviceDatabase.COLUMN_NACHSPEISEVARIANTE);
        int colIndexP0 = cursor.getColumnIndex(DeviceDatabase.COLUMN_P0);
        int colIndexNachspeisungaktiv = cursor.getColumnIndex(DeviceDatabase.COLUMN_NACHSPEISUNGAKTIV);
        int colIndexWasseraufbereitungsmodul = cursor.getColumnIndex(DeviceDatabase.COLUMN_WASSERAUFBEREITUNGSMODUL);
        int colIndexNachspeisemodul = cursor.getColumnIndex(DeviceDatabase.COLUMN_NACHSPEISEMODUL);
        int colIndexUmrechnungsfaktorKWZ = cursor.getColumnIndex(DeviceDatabase.COLUMN_UMRECHNUNGSFAKTOR_KWZ);
        int colIndexWasserhaerte = cursor.getColumnIndex(DeviceDatabase.COLUMN_WASSERHAERTE);
        int colIndexMaxNachspeisezeit = cursor.getColumnIndex(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZEIT);
        int colIndexMaxNachspeisezyklen = cursor.getColumnIndex(DeviceDatabase.COLUMN_MAXIMALE_NACHSPEISEZYKLEN);
        int colIndexBezugsdauer = cursor.getColumnIndex(DeviceDatabase.COLUMN_BEZUGSDAUER);
        int colIndexKontaktwasserzaehler = cursor.getColumnIndex(DeviceDatabase.COLUMN_USING_KONTAKTWASSERZAEHLER);
        int colIndexIntervallentgasung = cursor.getColumnIndex(DeviceDatabase.COLUMN_INTERVALLENTGASUNG);
        int colIndexIEStart = cursor.getColumnIndex(DeviceDatabase.COLUMN_IESTART);
        int colIndexIEZyklen = cursor.getColumnIndex(DeviceDatabase.COLUMN_IEZYKLEN);
        int colIndexIETage = cursor.getColumnIndex(DeviceDatabase.COLUMN_IETAGE);
        int colIndexZyklenGesamt = cursor.getColumnIndex(DeviceDatabase.COLUMN_ZYKLEN_GESAMT);
        int colIndexVerbrauchKartusche = cursor.getColumnIndex(DeviceDatabase.COLUMN_VERBRAUCH_KARTUSCHE);
        int colIndexKontakteIst = cursor.getColumnIndex(DeviceDatabase.COLUMN_KONTAKTE_IST);


        // If several rows match, each later row overwrites the static fields, so the last row read
        // is what stays active.
        while (cursor.moveToNext()) {
            hatdaten = true;                            // Wenn cursor mehr Daten enthält, dann:
            // gibt das Ergebnis der aktuellen Zeile an cursor zurück

            adresse = cursor.getString(colIndexAdress); // Geräteadresse

            // Each read overwrites a shared static field, so the active profile changes for all
            // callers even though only the text is returned.
            floatSicherheitsventilansprechdruck = cursor.getFloat(colIndexPSV); // Sicherheitsventilansprechdruck

            nachspeisemodus = cursor.getString(colIndexNachspeisevariante);

            floatP0 = cursor.getFloat(colIndexP0);

            String tempstring = cursor.getString(colIndexNachspeisungaktiv);
            // The NOT NULL column keeps getString from returning null here; any text other than
            // the exact word true, including True, loads as false.
            nachspeisung_aktiv = tempstring.equals("true");

            // getInt is narrowed to a byte, so only values from -128 to 127 come back intact; a
            // stored 300 would load as 44.
            wasseraufbereitungsmodul = (byte) (cursor.getInt(colIndexWasseraufbereitungsmodul)); // muss ein ganzzahliger Wert sein, Wasseraufbereitungsmodul

            // Narrowed to a byte in the same way as the water treatment module value.
            nachspeisemodul = (byte) cursor.getInt(colIndexNachspeisemodul);

            umrechnungsfaktor_kwz = cursor.getInt(colIndexUmrechnungsfaktorKWZ);

            wasserhaerte = cursor.getInt(colIndexWasserhaerte);

            maximaleNachspeisezeit = cursor.getInt(colIndexMaxNachspeisezeit);

            maximale_nachspeisezyklen_pro_zeit = cursor.getInt(colIndexMaxNachspeisezyklen);

            nsp_bezugsdauer = cursor.getInt(colIndexBezugsdauer);

            tempstring = cursor.getString(colIndexKontaktwasserzaehler);
            // Same true-or-false text rule as nachspeisung_aktiv above.
            using_kontaktwasserzaehler = tempstring.equals("true"); // Kontaktwasserzähler angeschlossen

            tempstring = cursor.getString(colIndexIntervallentgasung);
            // Same true-or-false text rule; this flag also controls the interval settings read
            // next.
            boolIntervallentgasung = tempstring.equals("true");  // Intervallentgasung ja Nein"

            intIeStart = cursor.getInt(colIndexIEStart);   // Intervallentgasung Start

            intIeZyklen = cursor.getInt(colIndexIEZyklen); // Intervallentgasung Zyklen

            intIeTage = cursor.getInt(colIndexIETage);     // Intervallentgasung Tage

            // These three values are loaded into the fields but not included in the returned text.
            intZyklenGesamt = cursor.getInt(colIndexZyklenGesamt);     // Zyklen Gesamt
            intVerbrauchKartusche = cursor.getInt(colIndexVerbrauchKartusche);       // Verbrauch der Kartusche
            intKontakteIst = cursor.getInt(colIndexKontakteIst);         // Ist der Kontakte

        }
        // Only the cursor is closed here; the database stays open for later calls.
        cursor.close();
        // With no matching row, the static fields keep their previous values and an empty string
        // is returned, which is how a caller can tell nothing was stored.
        if (hatdaten) {
            // The summary starts with the fixed label ID: 1 rather than the row _id, then gives
            // one label and value line per setting; floats print through Java string conversion,
            // for example 3.5, and booleans as true or false.
            daten = "ID: 1";
            daten += "\n";
            daten += "Geräteadresse: " + adresse;
            daten += "\n";
            daten += "Sicherheitsventil: " + floatSicherheitsventilansprechdruck;
            daten += "\n";
            daten += "Nachspeisemodus: " + nachspeisemodus;
            daten += "\n";
            daten += "Nachspeisung aktiv: " + nachspeisung_aktiv;
            daten += "\n";
            daten += "Mindestbetriebsdruck: " + floatP0;
            daten += "\n";
            daten += "Wasseraufbereitungsmodul: " + wasseraufbereitungsmodul;
            daten += "\n";
            daten += "Nachspeisemodul: " + nachspeisemodul;
            daten += "\n";
            daten += "Umrechnungsfaktor KWZ: " + umrechnungsfaktor_kwz;
            daten += "\n";
            daten += "Wasserhärte: " + wasserhaerte;
            daten += "\n";
            daten += "Maximale Nachspeisezeit: " + maximaleNachspeisezeit;
            daten += "\n";
            daten += "Maximale Nachspeisezyklen: " + maximale_nachspeisezyklen_pro_zeit;
            daten += "\n";
            daten += "Bezugsdauer: " + nsp_bezugsdauer;
            daten += "\n";
            daten += "Kontaktwasserzaehler angeschlossen: " + using_kontaktwasserzaehler;
            daten += "\n";
            daten += "Intervallentgasung Ja/Nein: " + boolIntervallentgasung;
            daten += "\n";
            daten += "Intervallentgasung Start: " + intIeStart;
            daten += "\n";
            daten += "Intervallentgasung Zyklen: " + intIeZyklen;
            daten += "\n";
            daten += "Intervallentgasung Tage: " + intIeTage;
            daten += "\n";
            // The text ends with a newline after the interval days line.
            return daten;
        } else {
            // Empty result for an address with no stored profile.
            return "";
        }
    }// Ende loadDeviceData
}
