/*
 * Keeps named configuration profiles for a device type in an SQLite table and moves them in and
 * out of a set of static fields that hold the working profile. saveData writes the current statics
 * into the row with the given name, either inserting it or updating it, and loadProfilData copies
 * a row back into the statics and returns a plain-text summary. shareDummyData packs the statics
 * into a hex string with a two-byte checksum, setDummyDataFromSharing unpacks such a string into
 * the same statics, and getDummyDataInText renders them as localized text. Call setDeviceNumber
 * before saving or listing names, because rows are tagged and filtered by that static number.
 */
package com.telreno.control_smart.profilDatabase;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The working profile lives in static fields, so every instance and every caller read and
 * overwrite the same values. The activity is kept only for resources and display helpers.
 */
public class ProfilDatabase extends SQLiteOpenHelper {
    private final static String LOG_TAG = ProfilDatabase.class.getSimpleName();

    private final static String DB_NAME = "devicedata_list.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in the
     * database file.
     */
    private final static int DB_VERSION = 5; // Wenn sich z.B. die Struktur der db ändert, muss die Version hochgezählt werden
    /**
     * Written into every saved row and used to filter getNamen. It is set by setDeviceNumber or by
     * setDummyDataFromSharing. It is separate from DeviceData.DEVICE_NUMBER, which the sharing
     * encoder and the text summary read instead.
     */
    private static int DEVICE_NUMBER;    // int für Anlagentyp

    /**
     * One table with one row per saved profile, looked up by the name column. Boolean settings are
     * stored as the text "true" or "false".
     */
    private static final String TABLE_IBN_LIST = "ibn_list";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DEVICE_NUMBER = "device_number";
    private static final String COLUMN_PSV = "sicherheitsventilansprechdruck";    // Float
    private static final String COLUMN_NACHSPEISEVARIANTE = "nachspeisevariante";    // String // ("Levelcontrol" || "Magcontrol")
    private static final String COLUMN_P0 = "mindestbetriebsdruck";        // Float
    private static final String COLUMN_NACHSPEISUNGAKTIV = "nachspeisung_aktiv";       // Boolean
    private static final String COLUMN_WASSERAUFBEREITUNGSMODUL = "wasseraufbereitungsmodul";        // Byte
    private static final String COLUMN_NACHSPEISEMODUL = "nachspeisemodul";        // Byte
    private static final String COLUMN_UMRECHNUNGSFAKTOR_KWZ = "umrechnungsfaktor_kwz";        // int
    private static final String COLUMN_WASSERHAERTE = "wasserhaerte";        // int
    private static final String COLUMN_MAXIMALE_NACHSPEISEZEIT = "maximale_nachspeisezeit";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZYKLEN = "maximale_nachspeisezyklen";
    private static final String COLUMN_BEZUGSDAUER = "nsp_bezugsdauer";
    private static final String COLUMN_USING_KONTAKTWASSERZAEHLER = "using_kontaktwasserzaehler";
    private static final String COLUMN_DAUERENTGASUNG = "dauerentgasung";   // Boolean
    private static final String COLUMN_DEDAUER = "de_dauer";   // int, nur bei SERVITEC_S
    private static final String COLUMN_DESTART_STUNDE = "de_start_stunde";   // int, nur bei SERVITEC_S
    private static final String COLUMN_DESTART_MINUTE = "de_start_minute";   // int, nur bei SERVITEC_S
    private static final String COLUMN_INTERVALLENTGASUNG = "intervallentgasung";    // Boolean
    private static final String COLUMN_IESTART = "ie_start";   // int, nur bei SERVITEC_S
    private static final String COLUMN_IEZYKLEN = "ie_zyklen";   // int, nur bei SERVITEC_S
    private static final String COLUMN_IETAGE = "ie_tage";   // int, nur bei SERVITEC_S

    /**
     * Working profile. These statics are the source for saveData and shareDummyData and the target
     * of loadProfilData and setDummyDataFromSharing. Their initial values act as defaults until
     * one of those methods overwrites them.
     */
    public static String nachspeisemodus = "Magcontrol";
    /**
     * Not stored in the table. It is carried only by the sharing string, as byte 10 on
     * non-SERVITEC_S types, and it is shown in the text summary.
     */
    public static boolean nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = false;
    public static boolean mehrfamilienhaus = false;
    public static boolean nachspeisung_aktiv = true; // Memory storage
    public static byte wasseraufbereitungsmodul = 1; // Memory storage
    public static byte nachspeisemodul = 1; // Memory storage
    public static int umrechnungsfaktor_kwz = 1000; // default 1000
    public static int wasserhaerte = 20; // Memory storage
    public static int maximaleNachspeisezeit = 20;
    public static int maximale_nachspeisezyklen_pro_zeit = 3;
    public static int nsp_bezugsdauer = 2;
    public static boolean using_kontaktwasserzaehler = true;
    public static boolean boolDauerentgasung = true;
    public static int intDeDauer = 60;
    public static int intDeStartStunde = 10;
    public static int intDeStartMinute = 0;
    public static boolean boolIntervallentgasung = true;
    public static int intIeStart = 10;
    public static int intIeZyklen = 8;
    public static int intIeTage = 127;
    public static int intFuellstand = 20;
    /**
     * Neither stored nor shared. When it is set while refilling is active on non-SERVITEC_S types,
     * getDummyDataInText stops right after the refill line.
     */
    public static boolean nachspeisungUeberServitec = false;
    public static boolean geteilteInhalteVerfügbar;

    /**
     * Set to the row's name by loadProfilData, while saveData takes its name as a parameter
     * instead.
     */
    public static String profil = ""; // Memory storage

    public static boolean boolPAR_Erst_IBN_Abgeschlossen = false; // Memory storage
    /**
     * Pressures are in bar and are shared as tenths in 16 bits, so 2.0 becomes 20 and 3.5 becomes
     * 35. Digits beyond the first decimal are dropped by the int cast.
     */
    public static float floatP0 = (float)2.0; // Memory storage
    public static float floatSicherheitsventilansprechdruck = (float)3.5; // Memory storage

    /**
     * Used for string resources and to build ImacsProt in getDummyDataInText.
     */
    Activity activity;

    public ProfilDatabase(Activity mActivity) {
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
        // getWritableDatabase call rather than in this constructor.
        super(mActivity.getBaseContext(), DB_NAME, null, DB_VERSION);
        Log.d(LOG_TAG, "DbHelper hat die Datenbank: " + getDatabaseName() + " erzeugt.");
        activity = mActivity;
    }

    /**
     * Must run before saveData and getNamen so that rows are tagged and filtered with the intended
     * type. It does not change DeviceData.DEVICE_NUMBER.
     */
    public static void setDeviceNumber(int DEVICE_NUMBER) {
        ProfilDatabase.DEVICE_NUMBER = DEVICE_NUMBER;
    }

    /**
     * Closes the helper's cached database; a later getWritableDatabase call reopens it.
     */
    void disconnect() {
        // Datenbankverbindung trennen
        super.close();
    }

    // SQL-Befehl zum Anlegen einer sqlite-Tabelle
    public static final String SQL_CREATE = "CREATE TABLE "
            + TABLE_IBN_LIST + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " // Localisierung nicht nötig
            + COLUMN_NAME + " TEXT" + " NOT NULL, "
            + COLUMN_DEVICE_NUMBER + " INTEGER" + " NOT NULL, "
            + COLUMN_PSV + " REAL" + " NOT NULL, "
            + COLUMN_NACHSPEISEVARIANTE + " TEXT" + " NOT NULL, "
            + COLUMN_P0 + " REAL" + " NOT NULL, "
            + COLUMN_NACHSPEISUNGAKTIV + " TEXT" + " NOT NULL, "
            + COLUMN_WASSERAUFBEREITUNGSMODUL + " INTEGER" + " NOT NULL, "
            + COLUMN_NACHSPEISEMODUL + " INTEGER" + " NOT NULL, "
            + COLUMN_UMRECHNUNGSFAKTOR_KWZ + " INTEGER" + " NOT NULL, "
            + COLUMN_WASSERHAERTE + " INTEGER" + " NOT NULL, "
            + COLUMN_MAXIMALE_NACHSPEISEZEIT + " INEGER" + " NOT NULL, "
            + COLUMN_MAXIMALE_NACHSPEISEZYKLEN + " INEGER" + " NOT NULL, "
            + COLUMN_BEZUGSDAUER + " INTEGER" + " NOT NULL, "
            + COLUMN_USING_KONTAKTWASSERZAEHLER + " TEXT" + " NOT NULL, "
            + COLUMN_DAUERENTGASUNG + " TEXT" + " NOT NULL, "
            + COLUMN_DEDAUER + " INTEGER" + " NOT NULL, "
            + COLUMN_DESTART_STUNDE + " INTEGER" + " NOT NULL, "
            + COLUMN_DESTART_MINUTE + " INTEGER" + " NOT NULL, "
            + COLUMN_INTERVALLENTGASUNG + " TEXT" + " NOT NULL, "
            + COLUMN_IESTART + " INTEGER" + " NOT NULL, "
            + COLUMN_IEZYKLEN + " INTEGER" + " NOT NULL, "
            + COLUMN_IETAGE + " INTEGER" + " NOT NULL )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Log.d(LOG_TAG, "Die Tabelle wird mit SQL-Befehl: " + SQL_CREATE + "angelegt.");
            // SQL_CREATE marks every column NOT NULL, so insertData must supply each one, and a
            // null nachspeisemodus makes the insert fail. Errors here are recorded and logged but
            // not rethrown, so the open continues without the table.
            db.execSQL(SQL_CREATE);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(LOG_TAG, "Fehler beim Anlegen der Tabelle: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: any version increase drops all stored profiles and recreates an
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IBN_LIST);
        onCreate(db);
    }

    public void saveData (String name) {
        // The name lookup spans all device numbers. A name saved under another type therefore
        // counts as existing and is updated, taking on the current type.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT " + COLUMN_NAME
                + " FROM " + TABLE_IBN_LIST + " WHERE "
                + COLUMN_NAME + " = ?", new String[]{name});
        int anzahl = res.getCount();
        res.close();
        // A count above zero updates every row with that name, and zero inserts a new row. Neither
        // return value is checked here.
        if (anzahl > 0) {
            // Overwrite data
            replaceData(name);
        } else {
            // Add data
            insertData(name);
        }
    }

    // Einfügen von neuen Daten in die Tabelle "ibn_list"
    private long insertData(String name) {
        // Die Methode getWritableDatabase() ist von der Klasse SQLiteOpenHelper geerbt
        SQLiteDatabase db = this.getWritableDatabase();
        // Snapshot of the working statics. Booleans become the strings "true" and "false" that
        // loadProfilData compares against.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_DEVICE_NUMBER, DEVICE_NUMBER);
        values.put(COLUMN_PSV, floatSicherheitsventilansprechdruck);
        values.put(COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        values.put(COLUMN_P0, floatP0);
        values.put(COLUMN_NACHSPEISUNGAKTIV, (nachspeisung_aktiv ? "true" : "false"));
        values.put(COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        values.put(COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        values.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        values.put(COLUMN_WASSERHAERTE, wasserhaerte);
        values.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        values.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        values.put(COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        values.put(COLUMN_USING_KONTAKTWASSERZAEHLER, (using_kontaktwasserzaehler ? "true" : "false"));
        values.put(COLUMN_DAUERENTGASUNG, (boolDauerentgasung ? "true" : "false"));
        values.put(COLUMN_DEDAUER, intDeDauer);
        values.put(COLUMN_DESTART_STUNDE, intDeStartStunde);
        values.put(COLUMN_DESTART_MINUTE, intDeStartMinute);
        values.put(COLUMN_INTERVALLENTGASUNG, (boolIntervallentgasung ? "true" : "false"));
        values.put(COLUMN_IESTART, intIeStart);
        values.put(COLUMN_IEZYKLEN, intIeZyklen);
        values.put(COLUMN_IETAGE, intIeTage);
        // insert returns the new row id, or -1 when the row is rejected, for example by a NOT NULL
        // column.
        long result = db.insert(TABLE_IBN_LIST, null, values);
        Log.d(LOG_TAG, "Die Tabelle wird gefüllt: " + name);
        db.close();
        // Both branches return result unchanged, so callers get the row id or -1.
        if (result == -1) {
            return -1;
        }
        else {
            return result;
        }
    }

    // Update Dummy Data (Replace)
    private long replaceData(String name) {
        // Writes the same column set as insertData, including the name and the current
        // DEVICE_NUMBER.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_DEVICE_NUMBER, DEVICE_NUMBER);
        values.put(COLUMN_PSV, floatSicherheitsventilansprechdruck);
        values.put(COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        values.put(COLUMN_P0, floatP0);
        values.put(COLUMN_NACHSPEISUNGAKTIV, (nachspeisung_aktiv ? "true" : "false"));
        values.put(COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        values.put(COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        values.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        values.put(COLUMN_WASSERHAERTE, wasserhaerte);
        values.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        values.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        values.put(COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        values.put(COLUMN_USING_KONTAKTWASSERZAEHLER, (using_kontaktwasserzaehler ? "true" : "false"));
        values.put(COLUMN_DAUERENTGASUNG, (boolDauerentgasung ? "true" : "false"));
        values.put(COLUMN_DEDAUER, intDeDauer);
        values.put(COLUMN_DESTART_STUNDE, intDeStartStunde);
        values.put(COLUMN_DESTART_MINUTE, intDeStartMinute);
        values.put(COLUMN_INTERVALLENTGASUNG, (boolIntervallentgasung ? "true" : "false"));
        values.put(COLUMN_IESTART, intIeStart);
        values.put(COLUMN_IEZYKLEN, intIeZyklen);
        values.put(COLUMN_IETAGE, intIeTage);
        // update returns the number of rows changed. With this name filter, that is every row
        // sharing the name, across all device numbers.
        long result = db.update(TABLE_IBN_LIST, values, COLUMN_NAME + " = ?", new String[]{name});
        Log.d(LOG_TAG, "Die Tabelle wird aktualisiert: " + name);
        db.close();
        if (result == -1) {
            return -1;
        }
        else {
            return result;
        }
    }

    public void deleteProfilData(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the exact name, as saveData does. Matching rows are removed for
        // every device number.
        db.execSQL("DELETE FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_NAME + " = ?", new Object[]{name});
        db.close();
    }

    /**
     * Lists profile names only for the current DEVICE_NUMBER. The integer column is compared by
     * LIKE with the number's decimal text, for example "3". No wildcard characters occur in that
     * text, so it acts as an exact match.
     */
    public ArrayList<String> getNamen() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor myCursor = db.rawQuery("SELECT " + COLUMN_NAME + " FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_DEVICE_NUMBER + " LIKE \""+ DEVICE_NUMBER +"\"", null);
        ArrayList<String> myArrayList = new ArrayList<>();
        int ColumnIndex = myCursor.getColumnIndex(ProfilDatabase.COLUMN_NAME);
        while(myCursor.moveToNext()) {
            myArrayList.add(myCursor.getString(ColumnIndex));
        }
        myCursor.close();
        return myArrayList;
    }

    /**
     * Counts every row regardless of device number, so the result can exceed the size of
     * getNamen().
     */
    public long getAnzahl() {
        SQLiteDatabase db = this.getWritableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, TABLE_IBN_LIST);
        db.close();
        return count;
    }

    /**
     * Copies the matching row into the working statics and returns a multi-line summary of them.
     * The stored device number is not read back, so DEVICE_NUMBER keeps its current value.
     */
    public String loadProfilData(String name) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Matches the exact name. If several rows match, the last one read wins. If none match, the
        // statics keep their current values and the summary shows them.
        Cursor myCursor = db.rawQuery("SELECT * FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_NAME + " = ?", new String[]{name});
        // Shown as the ID when no row matches.
        String stringIdOmWDB = "1";
        int ColumnIndexOfId = myCursor.getColumnIndex(COLUMN_ID);
        int ColumnIndexOfName = myCursor.getColumnIndex(COLUMN_NAME);
        int ColumnIndexOfSicherheitsventilansprechdruck = myCursor.getColumnIndex(COLUMN_PSV);
        int ColumnIndexOfNachspeisevariante = myCursor.getColumnIndex(COLUMN_NACHSPEISEVARIANTE);
        int ColumnIndexOfp0 = myCursor.getColumnIndex(COLUMN_P0);
        int ColumnIndexOfNachspeisungAktiv = myCursor.getColumnIndex(COLUMN_NACHSPEISUNGAKTIV);
        int ColumnIndexOfWasseraufbereitungsmodul = myCursor.getColumnIndex(COLUMN_WASSERAUFBEREITUNGSMODUL);
        int ColumnIndexOfNachspeisemodul = myCursor.getColumnIndex(COLUMN_NACHSPEISEMODUL);
        int ColumnIndexOfUmrechnungsfaktorKwz = myCursor.getColumnIndex(COLUMN_UMRECHNUNGSFAKTOR_KWZ);
        int ColumnIndexOfWasserhaerte = myCursor.getColumnIndex(COLUMN_WASSERHAERTE);
        int ColumnIndexOfMaximaleNachspeisezeit = myCursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZEIT);
        int ColumnIndexOfMaximaleNachspeisezyklen = myCursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZYKLEN);
        int ColumnIndexOfBezugsdauer = myCursor.getColumnIndex(COLUMN_BEZUGSDAUER);
        int ColumnIndexOfUsingKontaktwasserzaehler = myCursor.getColumnIndex(COLUMN_USING_KONTAKTWASSERZAEHLER);
        int ColumnIndexOfDauerentgasung = myCursor.getColumnIndex(COLUMN_DAUERENTGASUNG);
        int ColumnIndexOfDeDauer = myCursor.getColumnIndex(COLUMN_DEDAUER);
        int ColumnIndexOfDeStartStunde = myCursor.getColumnIndex(COLUMN_DESTART_STUNDE);
        int ColumnIndexOfDeStartMinute = myCursor.getColumnIndex(COLUMN_DESTART_MINUTE);
        int ColumnIndexOfIntervallentgasung = myCursor.getColumnIndex(COLUMN_INTERVALLENTGASUNG);
        int ColumnIndexOfIeStart = myCursor.getColumnIndex(COLUMN_IESTART);
        int ColumnIndexOfIeYklen = myCursor.getColumnIndex(COLUMN_IEZYKLEN);
        int ColumnIndexOfIeTage = myCursor.getColumnIndex(COLUMN_IETAGE);
        while(myCursor.moveToNext()) {
            stringIdOmWDB = myCursor.getString(ColumnIndexOfId);
            profil = myCursor.getString(ColumnIndexOfName);
            floatSicherheitsventilansprechdruck = myCursor.getFloat(ColumnIndexOfSicherheitsventilansprechdruck);
            nachspeisemodus = myCursor.getString(ColumnIndexOfNachspeisevariante);
            floatP0 = myCursor.getFloat(ColumnIndexOfp0);
            // Any text other than exactly "true" reads as false.
            nachspeisung_aktiv = myCursor.getString(ColumnIndexOfNachspeisungAktiv).equals("true");
            // Stored as INTEGER and cast back to byte, so values outside -128 to 127 wrap.
            wasseraufbereitungsmodul = (byte)myCursor.getInt(ColumnIndexOfWasseraufbereitungsmodul);
            nachspeisemodul = (byte)myCursor.getInt(ColumnIndexOfNachspeisemodul);
            umrechnungsfaktor_kwz = myCursor.getInt(ColumnIndexOfUmrechnungsfaktorKwz);
            wasserhaerte = myCursor.getInt(ColumnIndexOfWasserhaerte);
            maximaleNachspeisezeit = myCursor.getInt(ColumnIndexOfMaximaleNachspeisezeit);
            maximale_nachspeisezyklen_pro_zeit = myCursor.getInt(ColumnIndexOfMaximaleNachspeisezyklen);
            nsp_bezugsdauer = myCursor.getInt(ColumnIndexOfBezugsdauer);
            using_kontaktwasserzaehler = myCursor.getString(ColumnIndexOfUsingKontaktwasserzaehler).equals("true");
            boolDauerentgasung = myCursor.getString(ColumnIndexOfDauerentgasung).equals("true");
            intDeDauer = myCursor.getInt(ColumnIndexOfDeDauer);
            intDeStartStunde = myCursor.getInt(ColumnIndexOfDeStartStunde);
            intDeStartMinute = myCursor.getInt(ColumnIndexOfDeStartMinute);
            boolIntervallentgasung = myCursor.getString(ColumnIndexOfIntervallentgasung).equals("true");
            intIeStart = myCursor.getInt(ColumnIndexOfIeStart);
            intIeZyklen = myCursor.getInt(ColumnIndexOfIeYklen);
            intIeTage = myCursor.getInt(ColumnIndexOfIeTage);
        }
        myCursor.close();
        // The labels are fixed German text, not string resources. Floats print with Java's default
        // conversion, for example 3.5.
        String result = "ID: " + stringIdOmWDB + "\n"
                + "Profil: " + profil + "\n"
                + "Sicherheitsventil: " + floatSicherheitsventilansprechdruck + "\n"
                + "Nachspeisemodus: " + nachspeisemodus + "\n"
                + "Nachspeisung aktiv: " + nachspeisung_aktiv + "\n"
                + "Mindestbetriebsdruck: " + floatP0 + "\n"
                + "Wasseraufbereitungsmodul: " + wasseraufbereitungsmodul + "\n"
                + "Nachspeisemodul: " + nachspeisemodul + "\n"
                + "Umrechnungsfaktor KWZ: " + umrechnungsfaktor_kwz + "\n"
                + "Wasserhärte: " + wasserhaerte + "\n"
                + "Maximale Nachspeisezeit: " + maximaleNachspeisezeit + "\n"
                + "Maximale Nachspeisezyklen: " + maximale_nachspeisezyklen_pro_zeit + "\n"
                + "Bezugsdauer: " + nsp_bezugsdauer + "\n"
                + "Kontaktwasserzaehler angeschlossen: " + using_kontaktwasserzaehler + "\n"
                + "Dauerentgasung Ja/Nein: " + boolDauerentgasung + "\n"
                + "Dauerentgasung Dauer: " + intDeDauer + "\n"
                + "Start DE Stunde: " + intDeStartStunde + "\n"
                + "Start De Minute: " + intDeStartMinute + "\n"
                + "Intervallentgasung Ja/Nein: " + boolIntervallentgasung + "\n"
                + "Intervallentgasung Start: " + intIeStart + "\n"
                + "Intervallentgasung Zyklen: " + intIeZyklen + "\n"
                + "Intervallentgasung Tage: " + intIeTage + "\n";

        return result;
    }

    /**
     * Layout, with one byte per two lowercase hex digits: 0 is the device type from
     * DeviceData.DEVICE_NUMBER; 1-2 the safety valve pressure in tenths; 3-4 the minimum pressure
     * in tenths; 5 the refill variant; 6 refill active; 7 the water treatment module; 8 the refill
     * module; 9 the water hardness. Bytes 10-17 hold the degassing settings for SERVITEC_S, or
     * else the lock flag plus seven zero bytes. Two checksum bytes follow, giving 40 digits in
     * all.
     */
    public String shareDummyData(){ // Erstellt den Hex-String zum Teilen des Profils
        String ret = "";
        ret += String.format(Locale.US, "%02x", DeviceData.DEVICE_NUMBER);
        // For example, 3.5 bar gives 35, written as 0023, and 2.0 bar gives 20, written as 0014.
        ret += String.format(Locale.US, "%04x", (int) (floatSicherheitsventilansprechdruck * 10));
        ret += String.format(Locale.US, "%04x", (int) (floatP0 * 10));

        // Byte 5 is 0 for REFLEXOMAT_XS whatever the variant. For other types, 0 means
        // Levelcontrol and 1 means anything else, including Magcontrol.
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {
            ret += String.format(Locale.US, "%02x", 0);
        } else {
            if ("Levelcontrol".equals(nachspeisemodus)) {
                ret += String.format(Locale.US, "%02x", 0);
            } else {
                ret += String.format(Locale.US, "%02x", 1);
            }
        }
        if (nachspeisung_aktiv) {
            ret += String.format(Locale.US, "%02x", 1);
        } else {
            ret += String.format(Locale.US, "%02x", 0);
        }
        ret += String.format(Locale.US, "%02x", wasseraufbereitungsmodul);
        ret += String.format(Locale.US, "%02x", nachspeisemodul);
        // A hardness of 20 is written as 14.
        ret += String.format(Locale.US, "%02x", wasserhaerte);

        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
            if (boolDauerentgasung) {
                ret += String.format(Locale.US, "%02x", 1);
            } else {
                ret += String.format(Locale.US, "%02x", 0);
            }
            ret += String.format(Locale.US, "%02x", intDeDauer);
            ret += String.format(Locale.US, "%02x", intDeStartStunde);
            ret += String.format(Locale.US, "%02x", intDeStartMinute);
            if (boolIntervallentgasung) {
                ret += String.format(Locale.US, "%02x", 1);
            } else {
                ret += String.format(Locale.US, "%02x", 0);
            }
            ret += String.format(Locale.US, "%02x", intIeStart);
            ret += String.format(Locale.US, "%02x", intIeZyklen);
            ret += String.format(Locale.US, "%02x", intIeTage);
        }
        else {
            ret += String.format(Locale.US, "%02x", nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet ? 1 : 0);
            // Seven zero bytes pad the non-SERVITEC_S form to the same 18 data bytes as the
            // SERVITEC_S form, so the decoder can read fixed positions.
            ret+= "00000000000000";
        }
        // The checksum covers the 18 data bytes just built.
        ret = addChecksumToString(ret);
        return ret;
    }

    /**
     * Decodes the hex text back to byte values and sums them. It then appends the low part
     * followed by the high part, each as at least two hex digits.
     */
    private String addChecksumToString(String ret){
        int[] ZahlenArray = hexStringToIntArray(ret);
        int[] checkSum = calcChecksum(ZahlenArray);
        int summe1 = checkSum[0];   //LSB
        int summe2 = checkSum[1];   //MSB

        ret += String.format(Locale.US, "%02x", summe1);
        ret += String.format(Locale.US, "%02x", summe2);
        return ret;
    }

    /**
     * Reads the characters in pairs. The first of each pair is kept as the high nibble, and the
     * second is added to it before the byte is appended. A trailing unpaired character is dropped,
     * and both upper- and lowercase hex letters are accepted. For example, "1f" gives 1 << 4 = 16,
     * then 16 + 15 = 31.
     */
    private int[] hexStringToIntArray(String ret){
        ArrayList<Integer> Zahlen = new ArrayList<>();
        int Zahl, Zahl1 = 0, counter = 0, Zwischenwert = 0;
        for (char c: ret.toCharArray()) {
            counter++;

            switch (c) {
                case 'A':
                case 'a':
                    Zahl = 10;
                    break;
                case 'B':
                case 'b':
                    Zahl = 11;
                    break;
                case 'C':
                case 'c':
                    Zahl = 12;
                    break;
                case 'D':
                case 'd':
                    Zahl = 13;
                    break;
                case 'E':
                case 'e':
                    Zahl = 14;
                    break;
                case 'F':
                case 'f':
                    Zahl = 15;
                    break;
                default:
                    // Digits 0-9 map to their value by subtracting '0'.
                    Zahl = c - '0';
                    break;
            }
            if ((counter % 2) == 0) {
                Zahl1 = (Zwischenwert + Zahl);
                Zahlen.add(Zahl1);
            }
            else {
                Zwischenwert = (Zahl << 4);
            }
        }
        int[] ZahlenArray = new int[Zahlen.size()];
        int i = 0;
        for (int f : Zahlen) {
            ZahlenArray[i++] = f;
        }
        return ZahlenArray;
    }

    /**
     * Sums all the bytes. The first result is the low seven bits of the sum, and the second is the
     * remaining bits plus 128. For example, a sum of 300 gives 300 & 127 = 44 and (300 >> 7) + 128
     * = 130, written as 2c and 82.
     */
    private int[] calcChecksum(int ZahlenArray[]){
        int teilsumme = 0, teilsumme1, teilsumme2;
        for (int Zahl : ZahlenArray) {
            teilsumme = teilsumme + Zahl;
        }
        teilsumme1 = (teilsumme & 127);
        teilsumme2 = (teilsumme >> 7);
        teilsumme2 = teilsumme2 + 128;
        int[] ret = {teilsumme1, teilsumme2};
        return ret;
    }

    /**
     * Verifies an array that ends with the two checksum bytes. It sums everything before them and
     * compares the result using the same split as calcChecksum, except that the high part is cut
     * to eight bits. Each byte and running sum is logged at warning level. An array shorter than 2
     * gives a negative index for the expected low byte and throws.
     */
    boolean checkChecksum(int ZahlenArray[]){
        int teilsumme = 0;
        for (int i = 0; i < ZahlenArray.length - 2; i++) {
            teilsumme = teilsumme + ZahlenArray[i];
            Log.w("Zahl", String.valueOf(ZahlenArray[i]));
            Log.w("TeilSumme", String.valueOf(teilsumme));
        }
        int teilsumme1 = (teilsumme & 127);
        int teilsumme2 = ((teilsumme >> 7) + 128) & 0xff;
        int teilsumme1_soll = ZahlenArray[ZahlenArray.length - 2];

        if ((teilsumme1 == teilsumme1_soll) && (ZahlenArray[ZahlenArray.length - 1] == teilsumme2)){
            return true;
        }
        return false;
    }

    /**
     * Decodes a string from shareDummyData into the static fields using the same byte positions.
     * The checksum bytes are not read here. Input shorter than the 18 data and 2 checksum bytes
     * returns false and changes nothing; otherwise it returns true.
     */
    public boolean setDummyDataFromSharing(String String_raw){
        int[] ZahlenArray = hexStringToIntArray(String_raw);
        // Twenty bytes means 40 hex digits. Only indices 0 to 17 are read, so any further bytes
        // are ignored.
        if (ZahlenArray.length < 20) {
            return false;
        }
        for (int Zahl : ZahlenArray) {
            Log.w("Array", String.valueOf(Zahl));
        }
        // The branches below key on the decoded type: DeviceData.DEVICE_NUMBER is still DEFAULT
        // when a link opens the app.
        DEVICE_NUMBER = (byte) ZahlenArray[0];
        // Drücke werden als 16-Bit-Wert in 1/10 bar übertragen
        floatSicherheitsventilansprechdruck = ((ZahlenArray[1] << 8) + ZahlenArray[2]) / 10f;
        // For example, bytes 00 and 14 give (0 << 8) + 20 = 20, which is 2.0 bar.
        floatP0 = ((ZahlenArray[3] << 8) + ZahlenArray[4]) / 10f;
        // Byte 5 is read only for SERVITEC_S. For any other type, nachspeisemodus keeps its
        // current value.
        if (DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            if (ZahlenArray[5] == 0) {
                nachspeisemodus = "Levelcontrol";
            } else {
                nachspeisemodus = "Magcontrol";
            }
        }
        // These flags are true only for the exact value 1.
        nachspeisung_aktiv = ZahlenArray[6] == 1;
        wasseraufbereitungsmodul = (byte) ZahlenArray[7];
        nachspeisemodul = (byte) ZahlenArray[8];
        wasserhaerte = ZahlenArray[9];
        // For SERVITEC_S, bytes 10-17 are the degassing settings. For other types only byte 10 is
        // read, and the zero padding is skipped.
        if (DEVICE_NUMBER == AnlagenTyp.SERVITEC_S){
            boolDauerentgasung = ZahlenArray[10] == 1;
            intDeDauer = ZahlenArray[11];
            intDeStartStunde = ZahlenArray[12];
            intDeStartMinute = ZahlenArray[13];
            boolIntervallentgasung = ZahlenArray[14] == 1 ;
            intIeStart = ZahlenArray[15];
            intIeZyklen = ZahlenArray[16];
            intIeTage = ZahlenArray[17];
        }
        else {
            nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet = ZahlenArray[10] == 1;
        }
        return true;
    }

    /**
     * Builds a localized, multi-line summary of the working statics for display. It branches on
     * DeviceData.DEVICE_NUMBER, not on this class's DEVICE_NUMBER, so a decoded shared profile is
     * laid out according to DeviceData's type.
     */
    public String getDummyDataInText(){
        String result;
        ImacsProt imacsProt = new ImacsProt(activity);
        // String.format without a locale uses the default one, so 3.5 may print as 3,5.
        result = activity.getString(R.string.druck_sicherheitsventil) + ": " + String.format("%.1f", floatSicherheitsventilansprechdruck) + " bar" + "\n";
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            result += activity.getString(R.string.nachspeisevariante) + ": ";
            if ("Levelcontrol".equals(nachspeisemodus)) {
                result += "Levelcontrol\n";
            } else {
                if (nachspeisung_aktiv) {
                    result += "Magcontrol\n";
                    result += activity.getString(R.string.mindestbetriebsdruck) + ": " + String.format("%.1f", floatP0) + " bar" + "\n";
                } else {
                    result += activity.getString(R.string.keine_nachspeisung) + "\n";
                }
            }
        } else {
            result += activity.getString(R.string.mindestbetriebsdruck) + ": " + String.format("%.1f", floatP0) + " bar" + "\n";
            result += activity.getString(R.string.automatische_nachspeisung) + ": ";
            if (nachspeisung_aktiv) {
                // Early return: no monitoring, treatment or degassing lines follow in this case.
                if(nachspeisungUeberServitec) {
                    return result + activity.getString(R.string.nachspeisung_ueber_servitec_oder_Fillcontrol);
                }
                result += activity.getString(R.string.aktiviert);
            } else {
                result += activity.getString(R.string.deaktiviert);
            }
            result += " \n";
        }
        // Module details are listed only while refilling is active and not routed via Servitec.
        if (nachspeisung_aktiv) {
            if(!nachspeisungUeberServitec) {
                result += activity.getString(R.string.nachspeiseueberwachung) + ": ";
                // Values outside 0-2 add no line for the monitoring module.
                switch (nachspeisemodul) {
                    case 0:
                        result += activity.getString(R.string.nicht_vorhanden) + "\n";
                        break;
                    case 1:
                        result += "Fillguard" + "\n";
                        break;
                    case 2:
                        result += "Fillset Impuls" + "\n";
                        break;
                }
                // Values 0 and above 4 add no cartridge line. For 3, the wording depends on
                // whether nachspeisemodul is 1.
                switch (wasseraufbereitungsmodul) {
                    case 1:
                        result += activity.getString(R.string.wasseraufbereitungspatrone) + ": 1 x Fillsoft" + "\n";
                        break;
                    case 2:
                        result += activity.getString(R.string.wasseraufbereitungspatrone) + ": 2 x Fillsoft" + "\n";
                        break;
                    case 3:
                        if (nachspeisemodul == 1){
                            result += activity.getString(R.string.wasseraufbereitungspatrone) + ": Fillsoft Zero" + "\n";
                        }
                        else {
                            result += activity.getString(R.string.wasseraufbereitungspatrone) + ": 1 x Fillsoft Zero" + "\n";
                        }
                        break;
                    case 4:
                        result += activity.getString(R.string.wasseraufbereitungspatrone) + ": 2 x Fillsoft Zero" + "\n";
                        break;
                }
                // 0 = keine Wasseraufbereitungspatrone
                if (wasseraufbereitungsmodul != 0) {
                    // The hardness line is left out only when all three hold: module 1, cartridge
                    // 3 or 4, and DeviceData's type REFLEXOMAT_XS.
                    if (!((nachspeisemodul == 1)
                            && ((wasseraufbereitungsmodul == 3)
                            || (wasseraufbereitungsmodul == 4))
                            && (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS))) {
                        result += activity.getString(R.string.wasserhaerte) + ": " + wasserhaerte + "°dH" + "\n";
                    }
                    if (nachspeisungSperrenBeiUeberschreitungDerRestkapazitaet) {
                        // With module 1 and cartridge 3 or 4, the lock message refers to
                        // conductivity; any other combination refers to soft-water capacity.
                        if (nachspeisemodul == 1
                                && (wasseraufbereitungsmodul == 3
                                || wasseraufbereitungsmodul == 4)) {
                            result += activity.getString(R.string.nachspeisung_sperren_nach_ueberschreitung_der_leitfaehigkeit) + "\n";
                        } else {
                            result += activity.getString(R.string.nachspeisung_sperren_nach_ueberschreitung_der_weichwasserkapazitaet) + "\n";
                        }
                    }
                }
            }
        }
        if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
            result += "\n";
            if (!boolIntervallentgasung) {
                result += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.deaktiviert) + "\n";
            }
            else {
                result += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.zyklenanzahl) + ": " + intIeZyklen + "\n";
                // Only whole hours are shown, so 10 gives 10:00.
                result += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.startzeit) + ": " + intIeStart + ":00" + "\n";
                // The day value is narrowed to a byte before ImacsProt formats it.
                result += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.betriebstage) + ": " + imacsProt.giveDays((byte) intIeTage) + "\n";
            }
            result += "\n";
            if (!boolDauerentgasung) {
                result += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.deaktiviert) + "\n";
            }
            else {
                // The time is zero-padded, so hour 9 and minute 5 give 09:05.
                result += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.startzeit) + ": " + String.format("%02d", intDeStartStunde) + ":" + String.format("%02d", intDeStartMinute) + "\n";
                result += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.dauerentgasung_in_stunden) + ": " + intDeDauer + " h" + "\n";
            }
        }
        return result;
    }

    /**
     * Uses the static nachspeisemodul and wasserhaerte of the working profile.
     */
    public static int getWeichwasserkapazitaet(){
        return getWeichwasserkapazitaet(nachspeisemodul, wasserhaerte);
    }

    /**
     * The base capacity depends on the module: 1 and 4 give 6000, 2 gives 12000 and 3 gives 3000.
     * Any other value gives 0, which is returned at once. Otherwise the capacity is divided by the
     * hardness using integer division, so module 2 at hardness 20 gives 600 and at hardness 7
     * gives 1714. A hardness of 0 returns the base capacity undivided.
     */
    public static int getWeichwasserkapazitaet(int nachspeisemodul, int wasserhaerte){
        int weichwasserkapazitaet = 0;
        switch (nachspeisemodul) {
            case 1:
                weichwasserkapazitaet = 6000;
                break;
            case 2:
                weichwasserkapazitaet = 12000;
                break;
            case 3:
                weichwasserkapazitaet = 3000;
                break;
            case 4:
                weichwasserkapazitaet = 6000;
                break;
            default:
                break;
        }

        if(weichwasserkapazitaet == 0){
            return 0;
        }
        if(wasserhaerte == 0){
            return weichwasserkapazitaet;
        }
        return weichwasserkapazitaet / wasserhaerte;

    }
}
