/*
 * Writes app log lines to one text file per day in the app's private files directory. Each
 * non-DEBUG log call is queued on a single background thread, so file writes happen off the
 * caller's thread and in the order they were submitted. Construction sets today's file name and
 * removes the oldest log file when more than four exist. close() shuts the queue down, after which
 * further non-DEBUG calls are rejected by the executor.
 */
package com.telreno.control_smart.core.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LogFileHelper {

    private final Context context;
    private final ExecutorService executorService;
    /**
     * The constructor replaces this value with the dated name, and it is recomputed again before
     * every write.
     */
    private String logFileName = "app_log.txt";
    private final String logFileNameSuffix = "-logfile.txt";
    private static final String TAG = LogFileHelper.class.getSimpleName();

    @Inject
    public LogFileHelper(Context context) {
        // Only the application context is kept, so this singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.executorService = Executors.newSingleThreadExecutor(); // Ein einzelner Thread für die Log-Schreiboperationen
        // Datum für aktuelle Log Datei
        updateLogFileName();
        cleanUpMaxFiles();
    }

    private void cleanUpMaxFiles() {
        // At most one file is deleted per construction, so six existing files leave five. Name
        // order is oldest-first because every name starts with its yyyy-MM-dd date.
        if(countLogFiles() > 4) {
            File[] logFiles = getLogFiles();
            // Sortiere die Dateien nach Name (um sicherzustellen, dass die älteste Datei gelöscht wird)
            Arrays.sort(logFiles, (file1, file2) -> file1.getName().compareToIgnoreCase(file2.getName()));
            if(!logFiles[0].delete()) Log.e(TAG , "Fehler beim Löschen der Datei: " + logFiles[0].getName());
        }
    }

    private int countLogFiles() {
        return getLogFiles().length;
    }

    private File[] getLogFiles() {
        File logDir = context.getFilesDir();
        return logDir.listFiles(this::isLogFile);
    }

    private boolean isLogFile(File dir, String name) {
        return name.endsWith(logFileNameSuffix);
    }

    private void updateLogFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        logFileName = currentDate + logFileNameSuffix;
    }

    public void log(LogType type, String tag, String message) {
        logMessageIfDebugMode(type, tag, message);
        if (type != LogType.DEBUG) {
            executorService.execute(() -> writeToFile(type, tag, message));
        }
    }

    private void writeToFile(LogType type, String tag, String message) {
        // Recomputing here lets a session that runs past midnight move on to the next day's file.
        updateLogFileName();
        // MODE_APPEND adds to the day's file instead of overwriting it.
        try (FileOutputStream fos = context.openFileOutput(logFileName, Context.MODE_PRIVATE | Context.MODE_APPEND)) {
            String logMessage = formatLogMessage(type, tag, message);
            fos.write((logMessage + "\n").getBytes());
        } catch (IOException e) {
            Log.e(TAG, "Fehler beim Schreiben in die Log-Datei", e);
        }
    }

    private void logMessageIfDebugMode(LogType type, String tag, String message) {
        // Keine Logcat-Ausgabe in diesem Build
    }

    private String formatLogMessage(LogType type, String tag, String message) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        // Each line holds a timestamp, the type name, the tag and the message, separated by tabs.
        return dateFormat.format(new Date()) + "\t" + type + "\t" + tag + "\t" + message;
    }

    public void close() {
        if (executorService != null) executorService.shutdown();
    }
}
