/*
 * Robolectric tests of the launch path. The helpers supply the launcher intent, checking that it
 * names WelcomeActivity, and advance the main looper 3 s to collect what WelcomeActivity started.
 * The first test accepts the terms dialog and expects ScanActivity with a cleared task. It then
 * checks that a second start skips the dialog, waits for the day's log entry, and taps scan with
 * Bluetooth off. The second test shows the start held back until the permissions are granted and
 * Bluetooth is on.
 */
package com.telreno.control_smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telreno.control_smart.core.data.SharedPreferencesManager;
import com.telreno.control_smart.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The launcher: terms consent, Bluetooth and permissions, then the device scan. */
@RunWith(RobolectricTestRunner.class)
public class ErsterStartTest {

    /** The launcher intent, which must name WelcomeActivity. */
    private static Intent starten() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }

    /** Lets the 3 s check run and returns what WelcomeActivity started. */
    private static Intent naechsteActivity(WelcomeActivity welcome) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void ersterStartFragtAgbAbUndOeffnetDenScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth on and all three permissions granted up front, so only the terms dialog can
        // hold the start back.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, starten()).setup().get();
        AlertDialog agb = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(agb.isShowing());
        // Checking the stored consent before and after the click ties its write to the positive
        // button.
        assertFalse(SharedPreferencesManager.getABGApproval());
        agb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agb.isShowing());
        assertTrue(SharedPreferencesManager.getABGApproval());

        Intent scan = naechsteActivity(welcome);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Tested as a single bit, since other flags may be set alongside FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((scan.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // second start: no dialog, straight on to the scan
        WelcomeActivity zweiter = Robolectric.buildActivity(WelcomeActivity.class, starten()).setup().get();
        // assertSame proves that no new dialog appeared: the latest dialog is still the one from
        // the first start.
        assertSame(agb, ShadowDialog.getLatestDialog());
        assertEquals(ScanActivity.class.getName(), naechsteActivity(zweiter).getComponent().getClassName());

        // ScanActivity opens; its injected LogFileHelper writes "create" to the day's log file
        ScanActivity scanActivity = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        // The day's file is named from today's date in yyyy-MM-dd followed by -logfile.txt.
        File log = new File(app.getFilesDir(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "-logfile.txt");
        // The entry may appear later, so the loop polls up to 50 times at 100 ms, about 5 s,
        // before the final check.
        for (int i = 0; i < 50 && !(log.exists() && Files.readString(log.toPath()).contains("\tScanActivity\tcreate")); i++) {
            Thread.sleep(100);
        }
        // The final check also requires the INFO level column, which the polling loop does not
        // look for.
        assertTrue(Files.readString(log.toPath()).contains("\tINFO\tScanActivity\tcreate"));

        // Bluetooth switched off meanwhile: the scan button starts no scan and closes its wait dialog
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        scanActivity.findViewById(R.id.btnScan).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ohneBerechtigungUndBluetoothWartetDerStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Terms already accepted, so the permission request is the first thing the start does.
        SharedPreferencesManager.setAGBApproval(true);
        String[] berechtigungen = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, starten()).setup().get();
        assertArrayEquals(berechtigungen, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity; taking it off here
        // keeps it from being read as the next screen.
        shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog
        assertNull(naechsteActivity(welcome));

        // granted: only now may it ask to switch Bluetooth on
        shadowOf(app).grantPermissions(berechtigungen);
        // Request code 4 and three grant results of 0, which is PackageManager.PERMISSION_GRANTED,
        // are passed by hand as if the system dialog had returned.
        welcome.onRequestPermissionsResult(4, berechtigungen, new int[]{0, 0, 0});
        // Bluetooth is still off, so the reply leads to the enable request and not to the scan.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(welcome).getNextStartedActivity().getAction());
        assertNull(naechsteActivity(welcome));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Once Bluetooth is enabled, the next 3 s check goes on to ScanActivity without another
        // callback.
        assertEquals(ScanActivity.class.getName(), naechsteActivity(welcome).getComponent().getClassName());
    }
}
