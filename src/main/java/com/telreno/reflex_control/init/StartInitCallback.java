/*
 * Drives the start-up dialogue with the device as a chain of request and response steps, where
 * each incoming response triggers the next write through tx and bluetoothGatt. workWithData reads
 * the software version and checks it against the model's minimum, handing over to startFlash when
 * it is too low. It then reads all parameters and compares them with the stored data; on a
 * mismatch, changeData writes the stored profile one parameter per response. After that it sets
 * the device clock, date and RTC flag, and ends in startInit or quitInit.
 */
package com.telreno.reflex_control.init;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telreno.reflex_control.deviceData.DeviceData;
import com.telreno.reflex_control.help_class.ImacsProt;
import com.telreno.reflex_control.help_class.ServitecCallback;

class StartInitCallback extends ServitecCallback {
    SharedPreferences speicher;
    /**
     * Last command written to the device; kept so that it can be sent again when a version reply
     * arrives too short.
     */
    byte[] ausgang;
    boolean nextActivity = false;
    /**
     * Current step of the start-up sequence; workWithData compares it with fixed step names to
     * choose the command sent on the next response.
     */
    String reading = "";
    private ImacsProt imacsProt;
    private String adressDeviceOld = "";
    private int zyklenOld = 0;
    /**
     * Copied from DeviceData.useRTC when the clock step starts; at the SetRTC step it decides
     * between handing over to startInit and clearing the commissioning flag.
     */
    boolean already_init = false;
    StartInitActivity startInitActivity;
    /**
     * True while the stored profile is being written; while set, each response only causes the
     * next parameter write.
     */
    boolean boolDataAvailable = false;
    /**
     * Index of the next parameter write in changeData; it starts at 2 when profile writing begins
     * and is increased after every call.
     */
    int befehl = 0;
    ProgressBar progressBar;
    TextView progressTextView;

    StartInitCallback(Activity activity, StartInitActivity startInitActivity, float lostRate, ProgressBar progressBar, TextView progressTextView) {
        this.activity = activity;
        this.startInitActivity = startInitActivity;
        imacsProt = new ImacsProt(activity);


        this.progressBar = progressBar;
        this.progressTextView = progressTextView;
        start(false);

        // Preferences file "data" in private mode (0); missing keys fall back to 0 and "0".
        speicher = activity.getApplicationContext().getSharedPreferences("data", 0);

        zyklenOld = speicher.getInt("Pumpendurchlaufzaehler", 0);
        adressDeviceOld = speicher.getString(DeviceData.ADRESS_SERVITEC, "0");

    }

    /**
     * True only for the two known model names when d reaches that model's minimum software
     * version; any other device name gives false, which leads workWithData to the flashing path.
     */
    boolean checkVersion(double d) {
        return (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_MINI) && d >= DeviceData.minimumRequirementSoftwareversionServitecMini) ||
                (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_S) && d >= DeviceData.minimumRequirementSoftwareversionS);
    }

    @Override
    public void workWithData(byte[] value) {
        // When los returns null, the call ends without sending anything.
        value = paketZusammensetzen.los(value);
        if (value == null)
            return;
        int length = value.length;
        // Only packets whose first byte is 0xAA are handled.
        if (value[0] != (byte) 0xAA)
            return;

        // Once changeData reaches its default case, it clears the flag and sets reading to Copy
        // Finished, so this same call falls through to the clock step instead of returning.
        if (boolDataAvailable) {
            changeData();
            if (boolDataAvailable)
                return;
        }

        if (length > 1) {
            // A 0x11 reply starts the sequence by requesting the version data, progress 10 %.
            if (value[1] == (byte) 0x11) {
                ausgang = imacsProt.readingVersionData;
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                updateProgressbar(10);
                return;
            } else if (value[1] == (byte) 0x94) {
                // A version reply of 10 bytes or fewer is answered by sending the previous command
                // again, so the version is requested once more.
                if (length <= 10) {
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    return;
                }
                DeviceData.floatDeviceSoftwareVersion = imacsProt.getVersion(value);
                // With an unsupported version, the wait dialog is closed and control goes to
                // startFlash; reading is left unchanged, so none of the later steps follow.
                if (checkVersion(DeviceData.floatDeviceSoftwareVersion)) {
                    imacsProt = new ImacsProt(activity);
                    ausgang = imacsProt.readAllParameters();
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    reading = "Parameter Laden";
                } else {
                    waitDialog.disable();
                    startInitActivity.startFlash();
                }
                updateProgressbar(20);
                return;
            } else if (value[1] == (byte) 0x13 && reading == "Parameter Laden") {
                DeviceData deviceData = new DeviceData(activity);
                deviceData.setAllParameters(value);
                // Data differing from the stored data starts profile writing: befehl 2 is sent at
                // once, and useRTC is set to true, which the clock step later copies into
                // already_init.
                if (!deviceData.matchDataWithDatabase()) {
                    boolDataAvailable = true;
                    befehl = 2;
                    changeData();
                    DeviceData.useRTC = true;
                    return;
                }
                updateProgressbar(30);
                // Matching data skips profile writing and falls through to the clock step within
                // this same call.
                reading = "Copy Finished";
            }
        }

        // The clock step sends the current hour, minute and second; each later step waits for the
        // next response before sending.
        if (reading == "Copy Finished") {
            already_init = DeviceData.useRTC;
            Time time = new Time();
            time.setToNow();
            int h = time.hour;
            int m = time.minute;
            int s = time.second;
            reading = "Time";
            ausgang = imacsProt.setRTC(h, m, s);
            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);
            nextActivity = true;
            updateProgressbar(40);
        } else if (reading == "Time") {
            Time time = new Time();
            time.setToNow();
            int y = time.year;
            int mo = time.month;
            // Time gives the month as 0 to 11, and it is passed unchanged; the day of month is
            // reduced by one, so the 15th is sent as 14.
            int d = time.monthDay - 1;

            ausgang = imacsProt.setDate(y, mo, d);
            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);
            reading = "Date";
            updateProgressbar(50);
        } else if (reading == "Date") {
            // Sets the RTC flag to 0x01.
            ausgang = imacsProt.writingFlag(imacsProt.rtcSet, (byte) 0x01, (byte) 0x01);
            reading = "SetRTC";
            tx.setValue(ausgang);
            bluetoothGatt.writeCharacteristic(tx);
            updateProgressbar(60);
        } else if (reading == "SetRTC") {
            ausgang = imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 0x01, (byte) 0x00);
            // When already_init is false, the wait dialog is closed and control passes to
            // startInit without sending anything further.
            if (!already_init) {
                this.waitDialog.disable();
                startInitActivity.startInit();
            } else {
                // Otherwise the commissioning flag is written as 0x00, and the next response ends
                // the sequence.
                ausgang = imacsProt.writingFlag(imacsProt.offset_inbetriebnahme_durch_bluetooth, (byte) 0x01, (byte) 0x00);
                tx.setValue(ausgang);
                bluetoothGatt.writeCharacteristic(tx);
                reading = "Set IBN OFF";
                updateProgressbar(70);
            }
        } else if (reading == "Set IBN OFF") {
            // The final response sets progress to 100 %, closes the dialog and calls quitInit.
            updateProgressbar(100);
            this.waitDialog.disable();
            startInitActivity.quitInit();
        }
    }

    // Writes the stored profile to the device one parameter per response, then deletes the profile
    void changeData() {
        // Servitec S devices run steps 2 to 21 (20 writes) and delete the profile at step 22;
        // other devices run steps 2 and 3 and finish at step 4. Each call sends at most one write,
        // so every response advances exactly one step.
        if (DeviceData.bluetoothDevice.getName().equals(DeviceData.NAME_SERVITEC_S)) {
            switch (befehl) {
                case 2:
                    // Pressure is sent in tenths as an integer, e.g. 2.5 becomes 25; the cast
                    // drops any further fraction.
                    int iSV = (int) (DeviceData.floatSicherheitsventilansprechdruck * 10);

                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_p_SV, 2, iSV);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 3:
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_p0, 2, (long) (DeviceData.floatP0 * 10));

                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 4:
                    int i = 1;
                    Log.w("Nachspeisemodus", DeviceData.nachspeisemodus);
                    // Mode Magcontrol is sent as 1, and any other mode as 0.
                    if (DeviceData.nachspeisemodus.equals("Magcontrol"))
                        i = 1;
                    else
                        i = 0;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisemodus, 1, i);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 5:
                    // The value is inverted: an active feed is written as 0 to the disabled
                    // parameter, and an inactive one as 1.
                    if (!DeviceData.nachspeisung_aktiv)
                        i = 1;
                    else
                        i = 0;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_nachspeisung_deaktiviert, 1, i);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 6:
                    byte by = DeviceData.wasseraufbereitungsmodul;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offsetWasseraufbereitungsModul, 1, by);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 7:
                    byte b1 = DeviceData.nachspeisemodul;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offsetNachspeisemodul, 1, b1);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 8:
                    int l = DeviceData.umrechnungsfaktor_kwz;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_umrechnungsfaktor_kwz, 4, l);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 9:
                    int k = DeviceData.wasserhaerte;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_wasserhaerte, 2, k);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 10:
                    k = DeviceData.maximaleNachspeisezeit;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_maximale_nachspeisezeit, 2, k);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 11:
                    // Multiplied by 1000 as a long, e.g. 5 becomes 5000, and written in 4 bytes.
                    long kon = DeviceData.maximale_nachspeisezyklen_pro_zeit * 1000L;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontakte_pro_zeit_SOLL, 4, kon);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 12:
                    // Multiplied by 60, e.g. 3 becomes 180, and written in 2 bytes.
                    long bezugsdauer = DeviceData.nsp_bezugsdauer * 60;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_Reset_Kontakte_SOLL, 2, bezugsdauer);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 13:
                    if (DeviceData.using_kontaktwasserzaehler)
                        ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, 1L);
                    else
                        ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontaktwasserzaehler_angeschlossen, 1, 0L);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 14:
                    if (DeviceData.boolIntervallentgasung)
                        ausgang = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 1L);
                    else
                        ausgang = imacsProt.writingParameterValue(imacsProt.offset_intervallentgasung, 1, 0L);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 15:
                    k = DeviceData.intIeStart;
                    // Unlike the other steps, this command is built from the bytes of
                    // writingStartIE through createCommandFromByte.
                    ausgang = imacsProt.createCommandFromByte(imacsProt.writingStartIE(k));
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 16:
                    kon = DeviceData.intIeZyklen;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_zyklenIE, 1, kon);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 17:
                    k = DeviceData.intIeTage;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_entgasungs_tage, 1, k);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 18:
                    kon = DeviceData.intVerbrauchKartusche;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offsetVerbrauchKartusche, 4, kon);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 19:
                    kon = DeviceData.intKontakteIst;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_kontakte_IST, 4, kon);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 20:
                    kon = DeviceData.intZyklenGesamt;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offsetZyklenGesamt, 2, kon);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 21:
                    // Always writes 0, whatever the stored data holds.
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_dauerentgasung, 1, 0L);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                default:
                    // After the last step, the stored profile for this device address is deleted
                    // and the sequence resumes at the clock step.
                    DeviceData deviceData = new DeviceData();
                    deviceData.deleteProfil(activity, DeviceData.bluetoothDevice.getAddress());
                    boolDataAvailable = false;
                    reading = "Copy Finished";
                    break;
            }
        } else {
            switch (befehl) {
                case 2:
                    long zyklen = DeviceData.intZyklenGesamt;
                    ausgang = imacsProt.writingParameterValue(imacsProt.offsetZyklenGesamt, 2, zyklen);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                case 3:
                    // Silent mode is always written as 0.
                    ausgang = imacsProt.writingParameterValue(imacsProt.offset_silent_mode, 2, 0L);
                    tx.setValue(ausgang);
                    bluetoothGatt.writeCharacteristic(tx);
                    break;
                default:
                    DeviceData deviceData = new DeviceData();
                    deviceData.deleteProfil(activity, DeviceData.bluetoothDevice.getAddress());
                    boolDataAvailable = false;
                    reading = "Copy Finished";
                    break;
            }
        }
        // Also increased after the default case, so further calls stay in the default case until
        // profile writing sets befehl to 2 again.
        befehl++;
    }

    /**
     * Shows the value as text, e.g. 40 gives "40 %", and moves the bar to the same value.
     */
    void updateProgressbar(int percent) {
        progressTextView.setText(String.valueOf(percent) + " %");
        progressBar.setProgress(percent);
    }
}
