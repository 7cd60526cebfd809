/*
 * Drives the start-up exchange with a connected device over one GATT characteristic, one step per
 * incoming reply. Each call to initDevice looks at the reply bytes and the static `reading` step,
 * writes the next request and moves `reading` on. The version is read first, then all parameters,
 * which are compared with the local database and written back when they differ. After that the
 * clock, date and RTC flag are set and, for some device types, the device ID is read. A return of
 * true means the sequence has ended, and the public flags then say whether a firmware update or
 * commissioning is needed.
 */
package com.telreno.control_smart.init;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InitManager {
    /**
     * Current step of the sequence; it is static, so it carries over between calls and is shared
     * by every InitManager instance. Steps run "Parameter Laden", optionally "Parameter
     * schreiben", then "Copy Finished", "Time", "Date", "SetRTC", optionally "Device ID", then
     * "Finish".
     */
    private static String reading = "";
    /**
     * Set only in the Finish step, so it is meaningful only after initDevice has returned true.
     */
    public static boolean inbetriebnahmeNotwendig = false;
    /**
     * Set true when the device version fails checkStructLst or checkMinVersion; initDevice returns
     * true at once in both cases.
     */
    public static boolean boolFirmwareUpdateNotwendig = false;

    /**
     * Copied from DeviceData.boolUseRtc at "Copy Finished", before this sequence writes the clock,
     * and read again at "Finish" for SERVITEC_S.
     */
    private static boolean already_init;
    private static int befehl;
    private static final String LOG_TAG = "InitManager";
    /**
     * Holds every byte of the database write packet after the first 100, and paket_teilen is
     * raised when such a split has been made, so the remainder is reachable outside this method.
     */
    public static byte[] staticPaket2;
    public static boolean paket_teilen;
    private static boolean datenWiederhergestellt = false;

    /**
     * Returns false whenever a request was written or the reply was ignored. It returns true only
     * when a firmware update is flagged or the Finish step is reached.
     */
    public boolean initDevice(ImacsProt imacsProt, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, boolean initModus, MainActivity mainActivity){

        if (value == null) {
            return false;
        }

        int size = value.length;

        // Only replies starting with 0xAA advance the sequence.
        if (value[0] != (byte) 0xAA) {
            return false;
        }

        // The reply after the database packet was written triggers a fresh read of all parameters,
        // so that the comparison runs again against what the device now holds. deleteDataDatabase
        // is called and datenWiederhergestellt is set, which later exempts SERVITEC_S from
        // commissioning.
        if (reading.equals("Parameter schreiben")) {
            byte[] paket = imacsProt.readAllParameters();
            reading = "Parameter Laden";
            DeviceData deviceData = new DeviceData(mainActivity);
            deviceData.deleteDataDatabase();
            datenWiederhergestellt = true;
            paket_teilen = false;
            characteristic.setValue(paket);
            gatt.writeCharacteristic(characteristic);
            return false;
        }

        if (size > 1) {

            // Checked whatever `reading` holds, so a 0x11 reply always restarts the chain with a
            // version request.
            if (value[1] == (byte) 0x11) {
                characteristic.setValue(imacsProt.readingVersionData);
                gatt.writeCharacteristic(characteristic);
                updateProgressbar(mainActivity, 10);
                return false;
            }

            if (value[1] == (byte) 0x94) {
                DeviceData.floatDeviceSoftwareVersion = imacsProt.getVersion(value);
                imacsProt.updateOffsets();

                // An unsupported version ends the sequence here, and no parameters are read.
                if (ImacsProt.checkStructLst(DeviceData.floatDeviceSoftwareVersion)) {
                    characteristic.setValue(new ImacsProt(mainActivity).readAllParameters());
                    gatt.writeCharacteristic(characteristic);
                    reading = "Parameter Laden";
                    boolFirmwareUpdateNotwendig = false;
                    updateProgressbar(mainActivity, 20);
                } else {
                    boolFirmwareUpdateNotwendig = true;
                    return true;
                }

                return false;
            }

            // Taken only while parameters are being loaded, so a stray 0x13 reply in another step
            // is ignored.
            if (value[1] == (byte) 0x13 && reading.equals("Parameter Laden")) {
                DeviceData deviceData = new DeviceData(mainActivity);
                deviceData.setAllParameters(value);
                if (!ImacsProt.checkMinVersion(DeviceData.floatDeviceSoftwareVersion)) {
                    boolFirmwareUpdateNotwendig = true;
                    return true;
                }

                if (!deviceData.matchDataWithDatabase()) {

                    byte[] paket = imacsProt.writeDataFromDatabase(value);

                    // Paket in zwei Teile aufteilen: die ersten 100 Bytes und den Rest
                    List<Byte> paketListe1 = new ArrayList<>();
                    List<Byte> paketListe2 = new ArrayList<>();

                    int counter = 0;

                    // For example, a 250-byte packet gives 100 bytes in array1 and 150 in
                    // staticPaket2. A packet of 100 bytes or fewer leaves staticPaket2 empty, yet
                    // paket_teilen is still set.
                    for (byte b : paket) {
                        if (counter < 100) {
                            paketListe1.add(b);
                        } else {
                            paketListe2.add(b);
                        }
                        counter++;
                    }

                    byte[] array1 = new byte[paketListe1.size()];

                    int index = 0;
                    for (byte b : paketListe1) {
                        array1[index] = b;
                        index++;
                    }

                    byte[] array2 = new byte[paketListe2.size()];

                    index = 0;
                    for (byte b : paketListe2) {
                        array2[index] = b;
                        index++;
                    }

                    staticPaket2 = array2;
                    paket_teilen = true;

                    characteristic.setValue(array1);
                    gatt.writeCharacteristic(characteristic);
                    reading = "Parameter schreiben";

                    return false;
                } else {
                    reading = "Copy Finished";
                }
            }
        }

        // There is no return after a database match, so "Copy Finished" is handled in the same
        // call and the time write answers that same 0x13 reply.
        if (reading.equals("Copy Finished")) {
            already_init = DeviceData.boolUseRtc;

            int hour, minute, second;
            Date date;

            date = new Date();
            // Local time on a 24-hour clock. For example, 14:05:09 becomes setRTC(14, 5, 9).
            hour = Integer.parseInt(new SimpleDateFormat("HH",
                    Locale.getDefault()).format(date));
            minute = Integer.parseInt(new SimpleDateFormat("mm",
                    Locale.getDefault()).format(date));
            second = Integer.parseInt(new SimpleDateFormat("ss",
                    Locale.getDefault()).format(date));

            reading = "Time";
            characteristic.setValue(imacsProt.setRTC(hour,minute,second));
            gatt.writeCharacteristic(characteristic);
            updateProgressbar(mainActivity, 40);
            return false;
        }

        if (reading.equals("Time")) {
            int year, month, day;
            Date date;

            date = new Date();

            year = Integer.parseInt(new SimpleDateFormat("yyyy",
                    Locale.getDefault()).format(date));
            month = Integer.parseInt(new SimpleDateFormat("MM",
                    Locale.getDefault()).format(date));
            // The day is sent as one less than the calendar day: on the 15th, setDate receives 14.
            // The month stays 1 to 12.
            day = Integer.parseInt(new SimpleDateFormat("dd",
                    Locale.getDefault()).format(date)) - 1;

            characteristic.setValue(imacsProt.setDate(year, month, day));
            gatt.writeCharacteristic(characteristic);
            reading = "Date";
            updateProgressbar(mainActivity, 50);

            return false;
        }

        if (reading.equals("Date")) {

            // Sent after the date reply, so it follows both the time and the date writes.
            byte[] writeFlagsValue = imacsProt.writingFlag(imacsProt.rtcSet, (byte) 1, (byte) 1);

            reading = "SetRTC";
            characteristic.setValue(writeFlagsValue);
            gatt.writeCharacteristic(characteristic);
            updateProgressbar(mainActivity, 70);

            return false;
        }

        if (reading.equals("SetRTC")) {
            // The device ID is read only for REFLEXOMAT_XS, or for SERVITEC_S from version 1.12.
            // Otherwise `reading` becomes "Finish" and that block runs in this same call.
            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS ||
                    (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S &&
                            DeviceData.floatDeviceSoftwareVersion >= 1.12f)) {
                reading = "Device ID";
                characteristic.setValue(imacsProt.reading_selected_status_data(imacsProt.offset_device_id_0, (byte) 2, (byte) 16));
                gatt.writeCharacteristic(characteristic);

                return false;
            } else {
                reading = "Finish";
            }
        }

        if (reading.equals("Device ID")) {
            DeviceData.stringDeviceID = "";

            // Bytes 5 to 20 of the reply become 16 unsigned decimal values, each followed by a
            // space. For example, bytes 0x0C and 0xFF give "12 255 ".
            for (int i = 1; i <= 16; i++) {
                DeviceData.stringDeviceID += String.valueOf(value[i + 4] & 0xFF) + " ";
            }

            reading = "Finish";
        }


        // Every branch returns true; only inbetriebnahmeNotwendig differs. `reading` stays
        // "Finish", so further replies return true again until a 0x11 reply restarts the chain.
        if (reading.equals("Finish")) {
            updateProgressbar(mainActivity, 100);

            if (DeviceData.DEVICE_NUMBER == AnlagenTyp.SERVITEC_S) {
                // Commissioning is asked for only when the RTC was not yet in use and no data was
                // written back from the database.
                if (already_init || datenWiederhergestellt) {
                    inbetriebnahmeNotwendig = false;
                    return true;
                } else {
                    inbetriebnahmeNotwendig = true;
                    return true;
                }
            } else if (DeviceData.DEVICE_NUMBER == AnlagenTyp.REFLEXOMAT_XS) {

                // For REFLEXOMAT_XS, commissioning depends only on intCurrentState and intIBNState
                // as stored in DeviceData.
                if (DeviceData.intCurrentState == 2 ||
                        (DeviceData.intCurrentState == 4 && DeviceData.intIBNState != 8)) {
                    inbetriebnahmeNotwendig = true;
                    return true;
                } else {
                    inbetriebnahmeNotwendig = false;
                    return true;
                }

            } else {
                inbetriebnahmeNotwendig = false;
                return true;
            }
        }

        return false;
    }

    private void updateProgressbar(MainActivity mainActivity, int i) {
        mainActivity.changeProgress(i);
    }


}
