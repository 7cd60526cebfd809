/*
 * Keeps named settings profiles in one SQLite table and mirrors the active profile in public
 * static fields that the whole app shares. saveData checks whether a row with the given name
 * exists, then inserts or updates it from the static fields. loadProfilData copies a matching row
 * back into those fields and returns a text summary. shareDummyData packs the same fields into a
 * hex string of 31 bytes plus two sum bytes, and setDummyDataFromSharing verifies that sum before
 * unpacking the same layout. Because the state is static, every instance reads and writes the same
 * values, so a load, an import or a text rendering changes what the next save or share sees.
 */
package com.telreno.reflex_control.profilDatabase;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telreno.reflex_control.R;
import com.telreno.reflex_control.help_class.ImacsProt;

import java.util.ArrayList;
import java.util.Locale;

/* Klasse zur Speicherung und Weitergabe von Nutzdateninhalten für Profile
 */
public class ProfilDatabase extends SQLiteOpenHelper {

    private static final String LOG_TAG = ProfilDatabase.class.getSimpleName();

    /**
     * File name handed to SQLiteOpenHelper; the file is created inside the app's database
     * directory the first time a writable database is requested.
     */
    private static final String DB_NAME = "devicedata_list.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and with it every stored profile.
     */
    private static final int DB_VERSION = 2;

    /**
     * Single table used by every statement in this class; each row is one complete profile.
     */
    private static final String TABLE_IBN_LIST = "ibn_list";

    // Spaltennamen in der Datenbank
    private static final String COLUMN_ID = "_id";
    /**
     * Profile key: save, load and delete all match it exactly through a bound parameter, and
     * saveData never inserts a second row for a name already present.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PSV = "sicherheitsventilansprechdruck";
    private static final String COLUMN_P0 = "mindestbetriebsdruck";
    /**
     * This and the other boolean columns hold the text "true" or "false"; loading turns a value
     * back into a boolean only by comparing it with "true".
     */
    private static final String COLUMN_NACHSPEISUNGAKTIV = "nachspeisung_aktiv";
    private static final String COLUMN_WASSERAUFBEREITUNGSMODUL = "wasseraufbereitungsmodul";
    private static final String COLUMN_UMRECHNUNGSFAKTOR_KWZ = "umrechnungsfaktor_kwz";
    private static final String COLUMN_WASSERHAERTE = "wasserhaerte";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZEIT = "maximale_nachspeisezeit";
    private static final String COLUMN_MAXIMALE_NACHSPEISEZYKLEN = "maximale_nachspeisezyklen";
    private static final String COLUMN_BEZUGSDAUER = "nsp_bezugsdauer";
    private static final String COLUMN_USING_KONTAKTWASSERZAEHLER = "using_kontaktwasserzaehler";
    private static final String COLUMN_DAUERENTGASUNG = "dauerentgasung";
    private static final String COLUMN_DEDAUER = "de_dauer";

    private static final String COLUMN_DESTART_STUNDE = "de_start_stunde";

    private static final String COLUMN_DESTART_MINUTE = "de_start_minute";

    private static final String COLUMN_INTERVALLENTGASUNG = "intervallentgasung";
    private static final String COLUMN_IESTART = "ie_start";
    private static final String COLUMN_IEZYKLEN = "ie_zyklen";
    private static final String COLUMN_IETAGE = "ie_tage";
    private static final String COLUMN_NACHSPEISEMODUL = "nachspeisemodul";
    private static final String COLUMN_NACHSPEISEVARIANTE = "nachspeisevariante";


    /** Erstelle das SQL-Befehlsskript, um die SQLite-Tabelle anlegen zu können.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE_IBN_LIST + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_NAME + " TEXT NOT NULL, "
            + COLUMN_PSV + " REAL NOT NULL, "
            + COLUMN_NACHSPEISEVARIANTE + " TEXT NOT NULL, "
            + COLUMN_P0 + " REAL NOT NULL, "
            + COLUMN_NACHSPEISUNGAKTIV + " TEXT NOT NULL, "
            + COLUMN_WASSERAUFBEREITUNGSMODUL + " INTEGER NOT NULL, "
            + COLUMN_NACHSPEISEMODUL + " INTEGER NOT NULL, "
            + COLUMN_UMRECHNUNGSFAKTOR_KWZ + " INTEGER NOT NULL, "
            + COLUMN_WASSERHAERTE + " INTEGER NOT NULL, "
            + COLUMN_MAXIMALE_NACHSPEISEZEIT + " INEGER NOT NULL, "
            + COLUMN_MAXIMALE_NACHSPEISEZYKLEN + " INEGER NOT NULL, "
            + COLUMN_BEZUGSDAUER + " INTEGER NOT NULL, "
            + COLUMN_USING_KONTAKTWASSERZAEHLER + " TEXT NOT NULL, "
            + COLUMN_DAUERENTGASUNG + " TEXT NOT NULL, "
            + COLUMN_DEDAUER + " INTEGER NOT NULL, "
            + COLUMN_DESTART_STUNDE + " INTEGER NOT NULL, "
            + COLUMN_DESTART_MINUTE + " INTEGER NOT NULL, "
            + COLUMN_INTERVALLENTGASUNG + " TEXT NOT NULL, "
            + COLUMN_IESTART + " INTEGER NOT NULL, "
            + COLUMN_IEZYKLEN + " INTEGER NOT NULL, "
            + COLUMN_IETAGE + " INTEGER NOT NULL "
            + ")";

    /**
     * Needed by getDummyDataInText for string resources and to build the helper that formats the
     * day mask.
     */
    Activity activity;
    /**
     * Konstruktor für die HilfsKlasse der Gerätedaten-Datenbank
     * @param context Aktivitäten des Fragments, zum Laden der Datenbank
     */
    public ProfilDatabase(Activity context)
    {
        // SQLiteOpenHelper opens or creates the file lazily, on the first getWritableDatabase or
        // getReadableDatabase call, not here.
        super(
                context.getBaseContext(),
                DB_NAME,
                null,
                DB_VERSION);

        // getDatabaseName only returns the configured name, so this log line does not prove the
        // file exists yet.
        Log.d(LOG_TAG,
                "DbHelper hat die Datenbank: " + getDatabaseName() + " erzeugt.");
        activity = context;
    }

    /**
     * Closes whatever database the helper currently holds open; a later getWritableDatabase
     * reopens it.
     */
    void disconnect(){
        super.close();
    }

    /**
     * Shared working copy of one profile. The defaults apply until loadProfilData or
     * setDummyDataFromSharing overwrites them, and saveData and shareDummyData always read from
     * here.
     */
    public static boolean mehrfamilienhaus = false;
    public static String nachspeisemodus = "Magcontrol";
    public static float floatSicherheitsventilansprechdruck = (float) 3.5;
    public static float floatP0 = (float) 2.0;
    public static byte wasseraufbereitungsmodul = 1;
    public static byte nachspeisemodul = 1;
    public static int umrechnungsfaktor_kwz = 1000;
    public static int wasserhaerte = 20; // °dH
    public static boolean geteilteInhalteVerfügbar = false;
    public static int maximale_nachspeisezyklen_pro_zeit = 3;
    public static int nsp_bezugsdauer = 2; // 2 Stunden
    public static boolean using_kontaktwasserzaehler = true;
    public static boolean boolDauerentgasung = true;
    /**
     * Evaluates to 60. shareDummyData writes it as one byte, so it has to stay within 0..255.
     */
    public static int intDeDauer = 1 * 60;
    public static int intDeStartStunde = 10; // 10 Uhr
    public static int intDeStartMinute = 0; // null Minuten
    public static boolean boolIntervallentgasung = true;
    public static int intIeStart = 10; // 10 Uhr
    public static int intIeZyklen = 8; // 8 Zyklen
    /**
     * 127 sets the seven low bits of the mask. It is encoded as a single byte and cast to byte for
     * the day text.
     */
    public static int intIeTage = 127; // Ganze Woche
    public static boolean nachspeisung_aktiv = true;
    public static int maximaleNachspeisezeit = 20; // Minuten


    /**
     * Legt die Datenbank mit der entsprechenden Tabelle an.
     * @param database Angelegte Datenbank
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

        // A failed CREATE is only logged, so the helper still records the new version and later
        // queries run against a missing table.
        try {
            Log.d(LOG_TAG,
                    "Die Tabelle wird mit SQL-Befehl: " + SQL_CREATE + "angelegt.");
            database.execSQL(SQL_CREATE);
        }
        catch (Exception exception) {
            Log.e(LOG_TAG, "Fehler beim Anlegen der Tabelle: " + exception.getMessage());
        }
    }

    // Upgraden (Aktualisieren) der Version: Tabelle verwerfen und neu anlegen.
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrading discards all profiles instead of migrating them, then rebuilds the empty table
        // with the current schema.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_IBN_LIST);
        onCreate(database);
    }

    /**
     * Prüft, ob ein Profileintrag schon vorhanden ist. Wenn ja, wird
     * dieser mit den Daten überschrieben, wenn nicht, wird der Eintrag hinzugefügt
     */
    public void saveData(String alias) {
        // The lookup uses a bound "?" parameter, so the name is compared literally and quotes in
        // it cannot change the statement.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT name FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_NAME + " = ?", new String[]{alias});
        // The cursor is closed before insert or update opens and closes the database again. The
        // long return values of both are discarded here.
        boolean vorhanden = cursor.getCount() > 0;
        cursor.close();
        // Because this branch keeps names unique, replaceData's update touches one row, and
        // loadProfilData normally finds at most one.
        if (vorhanden) {
            replaceData(alias);
        } else {
            insertData(alias);
        }
    }

    /**
     * Fügt einen neuen Profileintrag der Datenbank bei
     */
    private long insertData(String alias) {
        // Daten in der Datenbank abspeichern
        SQLiteDatabase dbDevice = getWritableDatabase();

        // Neuen Eintrag vorbereiten
        ContentValues datenbankValues = new ContentValues();
        // Values are matched to columns by name, so their order need not follow the CREATE
        // statement; every NOT NULL column must get a value, or insert fails.
        datenbankValues.put(COLUMN_NAME, alias);
        datenbankValues.put(COLUMN_PSV, floatSicherheitsventilansprechdruck);
        datenbankValues.put(COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        datenbankValues.put(COLUMN_P0, floatP0);
        // Booleans become text so they can be restored with equals("true").
        datenbankValues.put(COLUMN_NACHSPEISUNGAKTIV, (nachspeisung_aktiv ? "true" : "false"));
        // The byte fields are stored as integers and cast back to byte on load.
        datenbankValues.put(COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        datenbankValues.put(COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        datenbankValues.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        datenbankValues.put(COLUMN_WASSERHAERTE, wasserhaerte);
        datenbankValues.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        datenbankValues.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        datenbankValues.put(COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        datenbankValues.put(COLUMN_USING_KONTAKTWASSERZAEHLER, using_kontaktwasserzaehler ? "true" : "false");
        datenbankValues.put(COLUMN_DAUERENTGASUNG, boolDauerentgasung ? "true" : "false");
        datenbankValues.put(COLUMN_DEDAUER, intDeDauer);
        datenbankValues.put(COLUMN_DESTART_STUNDE, intDeStartStunde);
        datenbankValues.put(COLUMN_DESTART_MINUTE, intDeStartMinute);
        datenbankValues.put(COLUMN_INTERVALLENTGASUNG, boolIntervallentgasung ? "true" : "false");
        datenbankValues.put(COLUMN_IESTART, intIeStart);
        datenbankValues.put(COLUMN_IEZYKLEN, intIeZyklen);
        datenbankValues.put(COLUMN_IETAGE, intIeTage);

        // Neuen Eintrag der Tabelle hinzufügen
        long newRowId = dbDevice.insert(TABLE_IBN_LIST, null, datenbankValues);

        // Logged whether or not the insert succeeded. SQLiteDatabase.insert returns -1 on failure
        // instead of throwing.
        Log.d(LOG_TAG,
                "Die Tabelle wird gefüllt: " + alias);

        // Datenbank schließen
        dbDevice.close();

        // Returns the new row id, or -1 if the insert failed; the only caller ignores the result.
        if (newRowId == -1)
            return -1;

        return newRowId;
    }

    /**
     * Aktualisiert einen vorhandenen Profileintrag in der Datenbank
     */
    private long replaceData(String alias) {
        // Daten in der Datenbank abspeichern
        SQLiteDatabase dbDevice = getWritableDatabase();

        // Eintrag vorbereiten
        ContentValues datenbankValues = new ContentValues();
        // Writing the name again keeps it unchanged, because the WHERE clause matches the same
        // name.
        datenbankValues.put(COLUMN_NAME, alias);
        datenbankValues.put(COLUMN_PSV, floatSicherheitsventilansprechdruck);
        datenbankValues.put(COLUMN_NACHSPEISEVARIANTE, nachspeisemodus);
        datenbankValues.put(COLUMN_P0, floatP0);
        datenbankValues.put(COLUMN_NACHSPEISUNGAKTIV, nachspeisung_aktiv ? "true" : "false");
        datenbankValues.put(COLUMN_WASSERAUFBEREITUNGSMODUL, wasseraufbereitungsmodul);
        datenbankValues.put(COLUMN_NACHSPEISEMODUL, nachspeisemodul);
        datenbankValues.put(COLUMN_UMRECHNUNGSFAKTOR_KWZ, umrechnungsfaktor_kwz);
        datenbankValues.put(COLUMN_WASSERHAERTE, wasserhaerte);
        datenbankValues.put(COLUMN_MAXIMALE_NACHSPEISEZEIT, maximaleNachspeisezeit);
        datenbankValues.put(COLUMN_MAXIMALE_NACHSPEISEZYKLEN, maximale_nachspeisezyklen_pro_zeit);
        datenbankValues.put(COLUMN_BEZUGSDAUER, nsp_bezugsdauer);
        datenbankValues.put(COLUMN_USING_KONTAKTWASSERZAEHLER, using_kontaktwasserzaehler ? "true" : "false");
        datenbankValues.put(COLUMN_DAUERENTGASUNG, boolDauerentgasung ? "true" : "false");
        datenbankValues.put(COLUMN_DEDAUER, intDeDauer);
        datenbankValues.put(COLUMN_DESTART_STUNDE, intDeStartStunde);
        datenbankValues.put(COLUMN_DESTART_MINUTE, intDeStartMinute);
        datenbankValues.put(COLUMN_INTERVALLENTGASUNG, boolIntervallentgasung ? "true" : "false");
        datenbankValues.put(COLUMN_IESTART, intIeStart);
        datenbankValues.put(COLUMN_IEZYKLEN, intIeZyklen);
        datenbankValues.put(COLUMN_IETAGE, intIeTage);

        // Ersetze den bisherigen Eintrag in der Tabelle
        long Id = dbDevice.update(
                TABLE_IBN_LIST,
                datenbankValues,
                COLUMN_NAME + " = ?",
                new String[]{alias});

        // SQLiteDatabase.update returns how many rows it changed, so Id holds a row count here,
        // not a row id.
        Log.d(LOG_TAG,
                "Die Tabelle wird aktualisiert: " + alias);

        // Datenbank schließen
        dbDevice.close();

        // Returns the changed-row count, which is normally 1 given saveData's existence check.
        if (Id == -1)
            return -1;

        return Id;
    }


    /**
     * Löscht ein Profileintrag aus der Datenbank.
     * @param alias Bezeichnung des Profileintrags
     */
    public void deleteProfilData(String alias) {
        // Daten in der Datenbank löschen
        SQLiteDatabase dbDevice = getWritableDatabase();
        // The same exact name match as in saveData applies here.
        dbDevice.execSQL("DELETE FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_NAME + " = ?", new Object[]{alias});
        // Datenbank wieder schließen
        dbDevice.close();

    }

    /**
     * Gib alle vorhandenen Namen der Profile in der
     * Datenbank aus.
     */
    public ArrayList<String> getNamen() {
        // No ORDER BY, so names come back in whatever order SQLite yields. An empty table gives an
        // empty list.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT name FROM " + TABLE_IBN_LIST, null);
        ArrayList<String> dataList = new ArrayList<String>();
        // With only the name column selected, this index is 0. Only the cursor is closed, not the
        // database.
        int indexName = cursor.getColumnIndex(COLUMN_NAME);
        String name;
        while (cursor.moveToNext()) {
            name = cursor.getString(indexName);
            dataList.add(name);
        }
        cursor.close();
        return dataList;
    }

    /**
     * Gib die Anzahl aller vorhandenen Profile in der
     * Datenbank aus.
     */
    public long getAnzahl() {
        // queryNumEntries runs a COUNT over the whole table.
        SQLiteDatabase dbDevice = getWritableDatabase();
        long profileAnzahl = DatabaseUtils.queryNumEntries(dbDevice, TABLE_IBN_LIST);
        // Closing here means the next call on this helper reopens the database.
        dbDevice.close();
        return profileAnzahl;
    }

    /**
     * Name of the most recently loaded profile; only loadProfilData sets it, and it keeps its old
     * value when no row matched.
     */
    public static String profil = "";

    /**
     * Lade die in der SQL-Datenbank vorhandenen Daten.
     * (Mit einer SQL-Abfrage anhand der benötigten Spaltennummern die
     * entsprechenden Daten herausgelesen.)
     */
    public String loadProfilData(String alias) {
        // One column index per stored field, resolved by name so the code does not rely on the
        // column order of SELECT *.
        int indexId, indexNAME,
                index0, index1_1, index1_2, index1_3,
                index2, index2_1, index2_1_1,
                index2_2, index2_3, index2_4,
                index2_5, index2_6,
                index2_7, index2_8, index2_9, index2_10, index2_11,
                index2_12, index2_13, index2_14
        ;

        // If no row matches, profilId stays empty and the summary starts with "ID: " followed by
        // nothing.
        String text = "";
        String profilId = "";

        // The name is matched exactly, the same way saveData decides between insert and update.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_IBN_LIST + " WHERE " + COLUMN_NAME + " = ?", new String[]{alias});

        // getColumnIndex returns -1 for an unknown name. Every name here appears in SQL_CREATE, so
        // all indexes are valid.
        indexId = cursor.getColumnIndex(COLUMN_ID);
        indexNAME = cursor.getColumnIndex(COLUMN_NAME);
        index0 = cursor.getColumnIndex(COLUMN_PSV);
        index1_1 = cursor.getColumnIndex(COLUMN_NACHSPEISEVARIANTE);
        index1_2 = cursor.getColumnIndex(COLUMN_P0);
        index1_3 = cursor.getColumnIndex(COLUMN_NACHSPEISUNGAKTIV);
        index2 = cursor.getColumnIndex(COLUMN_WASSERAUFBEREITUNGSMODUL);
        index2_1 = cursor.getColumnIndex(COLUMN_NACHSPEISEMODUL);
        index2_1_1 = cursor.getColumnIndex(COLUMN_UMRECHNUNGSFAKTOR_KWZ);
        index2_2 = cursor.getColumnIndex(COLUMN_WASSERHAERTE);
        index2_3 = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZEIT);
        index2_4 = cursor.getColumnIndex(COLUMN_MAXIMALE_NACHSPEISEZYKLEN);
        index2_5 = cursor.getColumnIndex(COLUMN_BEZUGSDAUER);
        index2_6 = cursor.getColumnIndex(COLUMN_USING_KONTAKTWASSERZAEHLER);
        index2_7 = cursor.getColumnIndex(COLUMN_DAUERENTGASUNG);
        index2_8 = cursor.getColumnIndex(COLUMN_DEDAUER);
        index2_9 = cursor.getColumnIndex(COLUMN_DESTART_STUNDE);
        index2_10 = cursor.getColumnIndex(COLUMN_DESTART_MINUTE);
        index2_11 = cursor.getColumnIndex(COLUMN_INTERVALLENTGASUNG);
        index2_12 = cursor.getColumnIndex(COLUMN_IESTART);
        index2_13 = cursor.getColumnIndex(COLUMN_IEZYKLEN);
        index2_14 = cursor.getColumnIndex(COLUMN_IETAGE);

        // If no row matches, the loop never runs and the text is built from whatever the static
        // fields already held.
        while (cursor.moveToNext()) {
            // getString renders the integer _id as text, for example 3 becomes "3".
            profilId = cursor.getString(indexId);
            profil = cursor.getString(indexNAME);
            floatSicherheitsventilansprechdruck = cursor.getFloat(index0);
            nachspeisemodus = cursor.getString(index1_1);
            floatP0 = cursor.getFloat(index1_2);
            // The NOT NULL constraint means getString never returns null here, so equals cannot
            // throw. Any text other than "true" loads as false.
            nachspeisung_aktiv = cursor.getString(index1_3).equals("true");
            // The cast keeps the low 8 bits; the stored values come from byte fields, so they
            // round-trip unchanged.
            wasseraufbereitungsmodul = (byte) cursor.getInt(index2);
            nachspeisemodul = (byte) cursor.getInt(index2_1);
            umrechnungsfaktor_kwz = cursor.getInt(index2_1_1);
            wasserhaerte = cursor.getInt(index2_2);
            maximaleNachspeisezeit = cursor.getInt(index2_3);
            maximale_nachspeisezyklen_pro_zeit = cursor.getInt(index2_4);
            nsp_bezugsdauer = cursor.getInt(index2_5);
            using_kontaktwasserzaehler = cursor.getString(index2_6).equals("true");
            boolDauerentgasung = cursor.getString(index2_7).equals("true");
            intDeDauer = cursor.getInt(index2_8);
            intDeStartStunde = cursor.getInt(index2_9);
            intDeStartMinute = cursor.getInt(index2_10);
            boolIntervallentgasung = cursor.getString(index2_11).equals("true");
            intIeStart = cursor.getInt(index2_12);
            intIeZyklen = cursor.getInt(index2_13);
            intIeTage = cursor.getInt(index2_14);
        }
        cursor.close();

        // The ID shown is the _id of the loaded row.
        text = "ID: " + profilId +
                "\nProfil: " + profil +
                "\nSicherheitsventil: " + floatSicherheitsventilansprechdruck +
                "\nNachspeisemodus: " + nachspeisemodus +
                "\nNachspeisung aktiv: " + nachspeisung_aktiv +
                "\nMindestbetriebsdruck: " + floatP0 +
                "\nWasseraufbereitungsmodul: " + wasseraufbereitungsmodul  +
                "\nNachspeisemodul: " + nachspeisemodul  +
                "\nUmrechnungsfaktor KWZ: " + umrechnungsfaktor_kwz  +
                "\nWasserhärte: " + wasserhaerte  +
                "\nMaximale Nachspeisezeit: " + maximaleNachspeisezeit  +
                "\nMaximale Nachspeisezyklen: " + maximale_nachspeisezyklen_pro_zeit  +
                "\nBezugsdauer: " + nsp_bezugsdauer  +
                "\nKontaktwasserzaehler angeschlossen: " + using_kontaktwasserzaehler  +
                "\nDauerentgasung Ja/Nein: " + boolDauerentgasung  +
                "\nDauerentgasung Dauer: " + intDeDauer  +
                "\nStart DE Stunde: " + intDeStartStunde  +
                "\nStart De Minute: " + intDeStartMinute  +
                "\nIntervallentgasung Ja/Nein: " + boolIntervallentgasung  +
                "\nIntervallentgasung Start: " + intIeStart +
                "\nIntervallentgasung Zyklen: " + intIeZyklen +
                "\nIntervallentgasung Tage: " + intIeTage +
                "\n";

        // The text depends on the static fields after the loop, so it reflects the row if one
        // matched and the previous values otherwise.
        return text;
    }

    /**
     * Builds the share string as fixed-width lowercase hex fields in the order
     * setDummyDataFromSharing reads them. A 4-digit field is two bytes, an 8-digit field four, a
     * 2-digit field one. With the defaults the string begins "0023" (3.5 × 10 = 35) and "0014"
     * (2.0 × 10 = 20). The layout holds only while each value fits its width, for example 0..255
     * for a 2-digit field.
     */
    public String shareDummyData() {
        String dummyData = "";

        // Gegebene Inhalte in Hex umformatieren

        // Sicherheitsventilansprechdruck:
        // 12.4 bar -> 124 -> 0x007C    4 stellen für Hex
        dummyData += String.format(Locale.US, "%04x", (int) (floatSicherheitsventilansprechdruck * 10));

        // P0 = Mindestbetriebsdruck
        // 1.3 bar -> 13 -> 0x000D      4 stellen für Hex
        dummyData += String.format(Locale.US, "%04x", (int) (floatP0 * 10));

        // Nachspeisevariante: Levelcontrol -> 0, sonst 1 -> 2 stellen für Hex
        if ("Levelcontrol".equals(nachspeisemodus)) {
            // Only a mode equal to this literal encodes 00; any other mode string, including the
            // default, encodes 01.
            dummyData += String.format(Locale.US, "%02x", 0);
        }
        else {
            // The decoder maps any nonzero byte back to the other mode literal.
            dummyData += String.format(Locale.US, "%02x", 1);
        }

        // Nachspeisung Aktiv / Inaktiv
        // true -> 1 -> 0x01  -> 2 stellen für Hex
        if(nachspeisung_aktiv)
            dummyData += String.format(Locale.US, "%02x", 1);
        else
            dummyData += String.format(Locale.US, "%02x", 0);

        // Verwendetes Wasseraufbereitungsmodul
        // 1: Fillsoft 1
        // 2: Fillsoft 2
        // 3: Fillsoft Zero 1
        // 4: Fillsoft Zero 2
        // -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", wasseraufbereitungsmodul);

        // Nachspeisemodul -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", nachspeisemodul);

        // Umrechnungsfaktor des KWZ -> 8 stellen für Hex
        dummyData += String.format(Locale.US, "%08x", umrechnungsfaktor_kwz);

        // Wasserhärte -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", wasserhaerte);

        // Maximale Nachspeisezeit in Minuten -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", maximaleNachspeisezeit);

        // Maximale Nachspeisezyklen pro Zeit -> 8 stellen für Hex
        dummyData += String.format(Locale.US, "%08x", maximale_nachspeisezyklen_pro_zeit);

        // Nachspeisungs-Bezugsdauer in Stunden -> 8 stellen für Hex
        dummyData += String.format(Locale.US, "%08x", nsp_bezugsdauer);

        // Kontaktwasserzähler angeschlossen
        // true -> 1 -> 0x01  -> 2 stellen für Hex
        if(using_kontaktwasserzaehler)
            dummyData += String.format(Locale.US, "%02x", 1);
        else
            dummyData += String.format(Locale.US, "%02x", 0);

        // Dauerentgasung: true -> 1 / false -> 0
        // -> 2 stellen für Hex
        if(boolDauerentgasung)
            dummyData += String.format(Locale.US, "%02x", 1);
        else
            dummyData += String.format(Locale.US, "%02x", 0);

        // Dauerentgasung: Dauer -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intDeDauer);

        // Dauerentgasung: Start - Stunde -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intDeStartStunde);

        // Dauerentgasung: Start - Minute -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intDeStartMinute);

        // Intervallentgasung: true -> 1 / false -> 0
        // -> 2 stellen für Hex
        if(boolIntervallentgasung)
            dummyData += String.format(Locale.US, "%02x", 1);
        else
            dummyData += String.format(Locale.US, "%02x", 0);

        // Intervallentgasung: Start - Stunde -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intIeStart);

        // Intervallentgasung: Zyklenanzahl -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intIeZyklen);

        // Intervallentgasung: Tage an denen die Entgasung durchgeführt werden soll
        // -> 2 stellen für Hex
        dummyData += String.format(Locale.US, "%02x", intIeTage);

        // Checksumme
        dummyData = addChecksumToString(dummyData);

        // With all fields in range the result has 33 bytes, or 66 hex characters: 31 payload bytes
        // and 2 sum bytes.
        return dummyData;
    }

    /**
     * Reparses the hex it just built into byte values, sums them, and appends the two sum bytes as
     * hex.
     */
    private String addChecksumToString(String dummyData) {

        int [] intArray = null;
        int zahl1 = 0;  // Untere 7 Bit der Summe
        int zahl2 = 0;  // Restliche Bits der Summe + 128

        // The input always has an even length here, so each digit pair becomes one value.
        intArray = hexStringToIntArray(dummyData);

        // Einzel-Bytes zu Summe 1 + Summe 2 verrechnen
        int[] finaleBytes = calcChecksum(intArray);
        // Low 7 bits of the byte sum, 0..127.
        zahl1 = finaleBytes[0];
        zahl2 = finaleBytes[1];

        // Summe 1 und Summe 2 an den String heften
        dummyData += String.format(Locale.US, "%02x", zahl1);
        // High part of the sum plus 128. For sums below 16384 this fits one byte with the top bit
        // set, so the two sum bytes differ in their top bit.
        dummyData += String.format(Locale.US, "%02x", zahl2);

        return dummyData;
    }

    /**
     * Turns pairs of hex digits into values 0..255, most significant digit first: "7c" gives 7 <<
     * 4 = 112, plus 12, which is 124. Letters are accepted in both cases.
     */
    private int[] hexStringToIntArray(String s) {
        ArrayList<Integer> listOfInt = new ArrayList<>();
        char[] chars = s.toCharArray();
        int temp2 = 0;
        int count = 0;

        // count tracks the position, so odd positions give the high nibble and even positions
        // finish a byte. A trailing single digit is held in temp2 but never added.
        for (char c : chars) {

            int temp = 0;
            count++;

            switch (c) {
                case 'a':
                case 'A':
                    temp = 10;
                    break;
                case 'b':
                case 'B':
                    temp = 11;
                    break;
                case 'c':
                case 'C':
                    temp = 12;
                    break;
                case 'd':
                case 'D':
                    temp = 13;
                    break;
                case 'e':
                case 'E':
                    temp = 14;
                    break;
                case 'f':
                case 'F':
                    temp = 15;
                    break;
                default:
                    // Only '0'..'9' give 0..9 here; any other character is not checked and yields
                    // its distance from '0'.
                    temp = c - '0';
            }

            // Zwei Hex-Ziffern ergeben ein Byte
            if (count % 2 == 0) {
                // temp2 already holds the high nibble shifted left by four, so adding the low
                // nibble completes the byte.
                listOfInt.add(temp2 + temp);
            } else {
                // Resetting temp2 on each odd position keeps one pair from spilling into the next.
                temp2 = temp << 4;
            }
        }

        // Copies the boxed list into a plain int array for the sum routines.
        int[] result = new int[listOfInt.size()];
        int index = 0;
        for (int integer : listOfInt) {
            result[index++] = integer;
        }

        return result;
    }

    // Alle Bytes miteinander verrechnen
    private int[] calcChecksum(int[] array) {
        // Returns {sum & 127, (sum >> 7) + 128} over all given bytes. For a sum of 300 that is 300
        // & 127 = 44 (0x2c) and 2 + 128 = 130 (0x82).
        int[] finaleBytes = new int[2];
        int zahl1 = 0;

        // Alle Zahlen zusammenrechnen
        for(int i = 0; i < array.length; i++)
        {
            // Each element is 0..255, so even the 31 payload bytes stay far below int overflow.
            zahl1 += array[i];
        }

        // Untere 7 Bit der Summe und restliche Bits + 128
        finaleBytes[0] = zahl1 & 127;
        // The shift keeps every bit above the low seven, so sums of 16384 or more make this exceed
        // 255.
        finaleBytes[1] = (zahl1 >> 7) + 128;

        return finaleBytes;
    }

    // Checksumme überprüfen
    boolean checkChecksum(int[] intArray) {

        // Recomputes the same two sum bytes over everything except the last two elements and
        // compares them. The array must have at least two elements; setDummyDataFromSharing
        // ensures 33.
        int test = 0;

        // Alle Zahlen bis auf die letzten zwei zusammenrechnen
        for(int i = 0; i < intArray.length - 2; i++) {
            // The sum covers every element before the last two, so a longer input is checked over
            // all its extra bytes as well.
            test += intArray[i];
            // Logs each byte and each running sum at warning level, so a long input produces many
            // log lines.
            Log.w("Zahl", String.valueOf(intArray[i]));
            Log.w("TeilSumme", String.valueOf(test));
        }

        // Die letzten zwei Zahlen enthalten die Prüfsumme
        if((test&127) == intArray[intArray.length - 2])
            if(intArray[intArray.length - 1] == (((test >> 7) + 128)&255))
                return true;

        // Reached when either sum byte differs. The high byte is compared after masking to 8 bits,
        // while the low byte must equal test & 127 exactly.
        return false;
    }

    // Diese Funktion liest die Inhalte ein,
    // die der Sender dem Empfänger
    // übergibt.
    public boolean setDummyDataFromSharing(String dummyData) {

        // Reverses shareDummyData. Fields are read only from the first 31 bytes, and the static
        // fields change only after the sum check passes.
        int[] intArray = null;

        // A string with an odd number of digits loses its last digit in conversion.
        intArray = hexStringToIntArray(dummyData);

        for(int x:intArray){
            // Logs every decoded byte before validation, including strings that are later
            // rejected.
            Log.w("Array", String.valueOf(x));
        }

        // The checksum is tested before any field is assigned, so a rejected string leaves every
        // static value as it was and only false is returned. A string shorter than the 31 payload
        // bytes plus 2 checksum bytes is rejected the same way.
        if(intArray.length < 33 || !checkChecksum(intArray))
            return false;

        // Two bytes big-endian in tenths: 0x00 0x23 gives 35, which becomes 3.5 after dividing by
        // 10.
        floatSicherheitsventilansprechdruck = (float) ((intArray[0]<<8) + intArray[1]) / 10.0F; // Zehntel bar
        floatP0 = (float) ((intArray[2]<<8) + intArray[3]) / 10.0F; // Zehntel bar
        // Only 0 selects the first literal; every other value selects the second, matching how the
        // encoder writes 00 and 01.
        if(intArray[4] == 0)                     // 0/1 == Levelcontrol/Magcontrol
            nachspeisemodus = "Levelcontrol";
        else
            nachspeisemodus = "Magcontrol";
        // Only exactly 1 counts as active; any other byte value loads as false. The same holds for
        // the other flags below.
        nachspeisung_aktiv = (intArray[5] == 1);      // 0/1 == inaktiv/aktiv
        wasseraufbereitungsmodul = (byte) intArray[6];
        nachspeisemodul = (byte) intArray[7];
        // Four bytes big-endian: 0x00 0x00 0x03 0xe8 gives 3 << 8 plus 232, which is 1000.
        umrechnungsfaktor_kwz = (intArray[8]<<24) + (intArray[9]<<16) + (intArray[10]<<8) + (intArray[11]<<0);
        wasserhaerte = intArray[12];                    // °dH
        maximaleNachspeisezeit = intArray[13];          // min
        // Same four-byte big-endian layout as the conversion factor above, taken from bytes
        // 14..17.
        maximale_nachspeisezyklen_pro_zeit = (intArray[14]<<24) + (intArray[15]<<16) + (intArray[16]<<8) + (intArray[17]<<0);
        // Bytes 18..21; a top byte of 0x80 or more makes the int negative through the << 24 shift.
        nsp_bezugsdauer = (intArray[18]<<24) + (intArray[19]<<16) + (intArray[20]<<8) + (intArray[21]<<0); // h
        // Bytes 22..27 are single-byte flags and times, each taken as is with no range check.
        using_kontaktwasserzaehler = (intArray[22] == 1);  // 0/1 == nein/ja
        boolDauerentgasung = (intArray[23] == 1);     // 0/1 == inaktiv/aktiv
        // Read as one byte, so a transferred duration is always 0..255.
        intDeDauer = intArray[24];
        intDeStartStunde = intArray[25];
        intDeStartMinute = intArray[26];
        boolIntervallentgasung = (intArray[27] == 1);   // 0/1 == inaktiv/aktiv
        intIeStart = intArray[28];                      // Uhr
        intIeZyklen = intArray[29];
        // Byte 30 is the last payload byte; bytes 31 and 32 were only used by the sum check.
        intIeTage = intArray[30];                       // Bitmaske der Wochentage


        // true means every shared field now holds the imported values; nothing is written to the
        // database until saveData is called.
        return true;
    }

    /**
     * Builds a readable, localized summary of the static fields. Rendering also writes to them:
     * the first mode literal forces nachspeisung_aktiv to true, and a nonzero nachspeisemodul sets
     * umrechnungsfaktor_kwz to 10000. A later saveData or shareDummyData therefore stores these
     * adjusted values.
     */
    public String getDummyDataInText() {

        // Used only to format the weekday mask further down.
        ImacsProt fuerIDs = new ImacsProt(activity);

        String text = "";
        text += activity.getString(R.string.druck_sicherheitsventil);
        text += ": " + String.format(Locale.US, "%.1f", floatSicherheitsventilansprechdruck) + " bar" + "\n";

        // Nachspeise-Variante
            text += activity.getString(R.string.nachspeisevariante) + ": ";
        if ("Levelcontrol".equals(nachspeisemodus)) {
            text += "Levelcontrol" + "\n";
            // This assignment makes the whole block below run for this mode, whatever the flag
            // held before.
            nachspeisung_aktiv = true;
        } else {
            // The minimum-pressure line appears only for the other mode while active.
            if (nachspeisung_aktiv == true) {
                text += "Magcontrol" + "\n";
                // No Locale is passed, so the decimal separator follows the device locale, unlike
                // the Locale.US format used for the first pressure line.
                String mindestbetriebsdruckInTextFORM = String.format("%.1f", floatP0);
                text += activity.getString(R.string.mindestbetriebsdruck) + ": " + mindestbetriebsdruckInTextFORM + " bar" + "\n";

            } else if (nachspeisung_aktiv == false) {
                text += activity.getString(R.string.keine_nachspeisung) + "\n";
            }
        }

        // Everything about modules, conversion factor, hardness and refill limits is left out of
        // the text when refilling is inactive.
        if (nachspeisung_aktiv == true) {

            // Von byte in int übersetzen
            int nachspeisemodulFORM = nachspeisemodul;
            // Values 0 and anything other than 1 or 2 add no line.
            switch (nachspeisemodulFORM) {
                case 0:
                    break;
                case 1:
                    text += activity.getString(R.string.modul) + ": Fillguard" + "\n";
                    break;
                case 2:
                    text += activity.getString(R.string.modul) + ": Fillset Impuls" + "\n";
                    break;
                default:
            }

            // Wenn ein Nachspeisemodul gewählt wurde, ist der Umrechnungsfaktor 10000
            if (nachspeisemodul != 0) {
                // Overwrites the shared field, not just the displayed value.
                umrechnungsfaktor_kwz = 10000;
            }

            // Skipped only when the factor is 0, which is possible when nachspeisemodul is 0.
            if (umrechnungsfaktor_kwz != 0) {
                // Umrechnungsfaktor in Liter umrechnen
                String impulse_pro_liter = "" + ((float) umrechnungsfaktor_kwz / (float) 1000);
                // The factor is divided by 1000 as a float: 10000 gives "10.0" and the default
                // 1000 gives "1.0".
                text += activity.getString(R.string.impulse) + " (" + activity.getString(R.string.kontaktwasserzaehler) + "): " + impulse_pro_liter + " [ l / n ]" + "\n";
            }

            // Filterkartusche
            // Von byte in int übersetzen
            int wasseraufbereitungObjectFORM = wasseraufbereitungsmodul;
            // Values 1 to 4 each add a named cartridge line; 0 and any other value add nothing.
            switch (wasseraufbereitungObjectFORM) {
                case 0:
                    break;
                case 1:
                    text += activity.getString(R.string.wasseraufbereitungspatrone) + ": Fillsoft 1" + "\n";
                    break;
                case 2:
                    text += activity.getString(R.string.wasseraufbereitungspatrone) + ": Fillsoft 2" + "\n";
                    break;
                case 3:
                    text += activity.getString(R.string.wasseraufbereitungspatrone) + ": Fillsoft Zero 1" + "\n";
                    break;
                case 4:
                    text += activity.getString(R.string.wasseraufbereitungspatrone) + ": Fillsoft Zero 2" + "\n";
                    break;
                default:
            }

            // Wasserhärte
            if (wasseraufbereitungsmodul != 0) {
                // Hardness is shown only when a water-treatment module is set, since with 0 it is
                // not used.
                text += activity.getString(R.string.wasserhaerte) + ": " + String.valueOf(wasserhaerte) + "°dH" + "\n";

            }

            // 3. Maximale Nachspeisezeit
            text += activity.getString(R.string.maximale_nsp_zeit) + ": " + String.valueOf(maximaleNachspeisezeit) + " min" + "\n";

            // 4. Maximale Nachspeisezyklen
            if (using_kontaktwasserzaehler == true)
                text += activity.getString(R.string.nachspeisemenge_h) + ": " + String.valueOf(maximale_nachspeisezyklen_pro_zeit) + " l " + activity.getString(R.string.in) + " " + String.valueOf(nsp_bezugsdauer) + " h" + "\n";
            else
                text += activity.getString(R.string.nachspeisezyklen_h) + ": " + String.valueOf(maximale_nachspeisezyklen_pro_zeit) + " " + activity.getString(R.string.in) + " " + String.valueOf(nsp_bezugsdauer) + " h" + "\n";
        }

        // 5. Intervallentgasung
        if (boolIntervallentgasung == false) {
            // When interval degassing is on, the text shows cycle count, start hour with ":00"
            // appended, and the weekday mask cast to byte for formatting.
            text += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.deaktiviert) + "\n";
        } else {
            // Intervallentgasung Zyklenanzahl
            text += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.zyklenanzahl) + ": " + String.valueOf(intIeZyklen) + "\n";

            // Intervallentgasung Startzeit
            text += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.startzeit) + ": " + String.valueOf(intIeStart) + ":00" + "\n";

            // Intervallentgasung Betriebstage

            text += activity.getString(R.string.intervallentgasung) + " " + activity.getString(R.string.betriebstage) + ": " + (fuerIDs.giveDays((byte) intIeTage)) + "\n";
        }

        // 6. Dauerentgasung
        if (boolDauerentgasung == false) {
            // When on, the start time is zero-padded through %02d, so the defaults 10 and 0 read
            // "10:00", followed by intDeDauer with an " h" suffix.
            text += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.deaktiviert) + "\n";
        } else {
            // Dauerentgasung Startzeit
            text += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.startzeit) + ": " + String.format("%02d", intDeStartStunde) + ":" + String.format("%02d", intDeStartMinute) + "\n";

            // Dauerentgasung Dauer
            text += activity.getString(R.string.dauerentgasung) + " " + activity.getString(R.string.dauerentgasung_in_stunden) + ": " + String.valueOf(intDeDauer) + " h" + "\n";
        }

        // Built only from the static fields; nothing here reads the database.
        return text;
    }
    /**
     * Uses the shared nachspeisemodul and wasserhaerte values; with the defaults 1 and 20 this
     * returns 6000 / 20 = 300.
     */
    public static int getWeichwasserkapazitaet() {
        return getWeichwasserkapazitaet(ProfilDatabase.nachspeisemodul, ProfilDatabase.wasserhaerte);
    }

    /**
     * Maps module values 1..4 to a base capacity, then divides by the hardness using integer
     * division.
     */
    public static int getWeichwasserkapazitaet(int nsm, int wh) {
        int wasserkapazitaetsanzeige = 0;

        // Values 1 and 4 share 6000; anything outside 1..4 gives 0.
        switch (nsm) {
            case 1:
                wasserkapazitaetsanzeige = 6000;
                break;
            case 2:
                wasserkapazitaetsanzeige = 12000;
                break;
            case 3:
                wasserkapazitaetsanzeige = 3000;
                break;
            case 4:
                wasserkapazitaetsanzeige = 6000;
                break;
            default:
                wasserkapazitaetsanzeige = 0;
                break;
        }

        // A base of 0 returns 0 at once. A hardness of 0 returns the undivided base, which avoids
        // dividing by zero, and otherwise the quotient is truncated: 12000 / 7 gives 1714.
        if(wasserkapazitaetsanzeige == 0) return 0;
        else if(wh == 0) return wasserkapazitaetsanzeige;
        else return (wasserkapazitaetsanzeige/wh);
    }



}
