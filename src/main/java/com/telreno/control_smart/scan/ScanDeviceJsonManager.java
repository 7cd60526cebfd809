/*
 * Persists the list of known scan devices as JSON in the app-private file scandevice_data.json,
 * using the gson, context and filename fields of AbstractJsonManager. saveData overwrites the
 * whole file, and loadData reads it back or returns an empty list when the file is missing or
 * reading fails. The lookup and rename helpers reload the file on every call and match devices by
 * exact MAC string.
 */
package com.telreno.control_smart.scan;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.telreno.control_smart.core.json.AbstractJsonManager;
import com.telreno.control_smart.core.model.ScanDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ScanDeviceJsonManager extends AbstractJsonManager<List<ScanDevice>> {

    public ScanDeviceJsonManager(Context context) {
        super(context, "scandevice_data.json");
    }

    @Override
    public void saveData(List<ScanDevice> scanDevices) {
        String json = gson.toJson(scanDevices);

        // MODE_PRIVATE replaces the previous content. Failures are only recorded to Crashlytics
        // and the caller is not told.
        try (FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            fileOutputStream.write(json.getBytes());
        } catch (Exception e) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(e);
        }
    }

    @Override
    public List<ScanDevice> loadData() {
        File file = new File(context.getFilesDir(), filename);

        if (file.exists()) {
            try (FileInputStream fileInputStream = context.openFileInput(filename)) {
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                // readLine drops line breaks, which is harmless for JSON because they are only
                // whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                // The TypeToken keeps the generic element type, so gson builds ScanDevice objects
                // rather than plain maps.
                Type type = new TypeToken<List<ScanDevice>>() {}.getType();
                return gson.fromJson(stringBuilder.toString(), type);
            } catch (Exception e) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.recordException(e);
            }
        }
        // Reached when the file is missing or parsing threw; callers then see an empty list, not
        // null.
        return new ArrayList<>();
    }

    /**
     * Reloads the list, renames the first entry with this MAC and writes the list back. An unknown
     * MAC changes nothing but still rewrites the file.
     */
    public void updateCustomName(String macAddress, String customName) {
        List<ScanDevice> scanDevices = loadData();

        // gson returns null for an empty file, so an empty list stands in before saving.
        if (scanDevices == null) {
            scanDevices = new ArrayList<>();
        }

        ScanDevice scanDevice = null;

        for (ScanDevice device : scanDevices) {
            if (device.getMacAddress().equals(macAddress)) {
                scanDevice = device;
                break;
            }
        }

        if (scanDevice != null) {
            scanDevice.setCustomName(customName);
        }

        saveData(scanDevices);
    }

    /**
     * Returns an empty string when no saved device has this MAC.
     */
    public String getDeviceName(String searchForMacAddress) {
        ScanDevice checkScanDevice = searchScanDevice(searchForMacAddress);

        if (checkScanDevice != null) {
            return checkScanDevice.getDeviceName();
        }

        return "";
    }

    /**
     * Same lookup as getDeviceName, returning the saved custom name, or an empty string when the
     * MAC is unknown.
     */
    public String getCustomName(String searchForMacAddress) {
        ScanDevice checkScanDevice = searchScanDevice(searchForMacAddress);

        if (checkScanDevice != null) {
            return checkScanDevice.getCustomName();
        }

        return "";
    }

    /**
     * Reads the file again on each call and returns the first device with an exactly equal MAC, or
     * null.
     */
    private ScanDevice searchScanDevice(String searchForMacAddress) {
        List<ScanDevice> scanDevices = loadData();

        if (scanDevices == null) {
            scanDevices = new ArrayList<>();
        }

        for (ScanDevice device : scanDevices) {
            if (device.getMacAddress().equals(searchForMacAddress)) {
                return device;
            }
        }

        return null;
    }
}
