/*
 * Drives MainActivity under Robolectric as a person would. One constructor connects it to a
 * StandInDevice after resetting the statics of DeviceData, ImacsProt, MainActivity and
 * InitManager; the other opens it without a device. The tap, slide and press helpers act on the
 * activity's views and advance the main looper so that posted work and timers run. The dialog
 * helpers read or confirm the latest dialog, and trennen restores the shared statics; the tests
 * call it in their tear-down.
 */
package com.telreno.control_smart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** A person's side of the jobs: MainActivity connected to a device stand-in, as ScanActivity opens it. */
public final class Anlage {
    public final StandInDevice geraet;
    public final MainActivity activity;
    public final ActivityController<MainActivity> steuerung;

    public Anlage(StandInDevice geraet) throws Exception {
        this.geraet = geraet;
        // The statics are set before the activity is built, so its start already sees DeviceData
        // pointing at this device.
        verbinde(geraet);
        steuerung = Robolectric.buildActivity(MainActivity.class).setup();
        activity = steuerung.get();
        // Two seconds of main-looper time let start-up run far enough for callers to check the
        // first screen, as InbetriebnahmeJobTest does with WillkommenFragment.
        laufe(2000);
    }

    /** The demo: MainActivity without a device. */
    public Anlage() {
        geraet = null;
        steuerung = Robolectric.buildActivity(MainActivity.class).setup();
        activity = steuerung.get();
    }

    /** The stand-in as the connected device, the statics as a fresh start leaves them. */
    public static void verbinde(StandInDevice geraet) throws Exception {
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.setDefault();
        // setDevice must recognise the installed device's name; asserting here stops the test at
        // once instead of later with a wrong device type.
        assertTrue(DeviceData.setDevice(DeviceData.bluetoothDevice.getName()));
        ImacsProt.servicefunktion = false;
        MainActivity.boolFlashNotwendig = false;
        InitManager.paket_teilen = false;
        InitManager.boolFirmwareUpdateNotwendig = false;
        // Both InitManager fields are private and are reached by reflection: reading is reset to
        // an empty String and datenWiederhergestellt to false.
        for (String feld : new String[]{"reading", "datenWiederhergestellt"}) {
            Field f = InitManager.class.getDeclaredField(feld);
            f.setAccessible(true);
            f.set(null, feld.equals("reading") ? "" : (Object) false);
        }
    }

    public static StandInDevice xs() {
        return new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, "C0:FF:EE:00:12:34", 129, R.raw.struct_reflexomat_xs_1_29);
    }

    public static StandInDevice servitecS() {
        StandInDevice s = new StandInDevice(DeviceData.NAME_SERVITEC_S, "C0:FF:EE:00:12:34", 113, R.raw.struct_servitec_s_1_12);
        s.set("UseRTC", 1);
        return s;
    }

    public static StandInDevice servitecMini() {
        return new StandInDevice(DeviceData.NAME_SERVITEC_MINI, "C0:FF:EE:00:12:34", 149, R.raw.struct_servitec_mini_1_49);
    }

    public static void laufe(long ms) {
        // idleFor moves the looper clock forward, so delayed messages due within ms run as well as
        // the ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public Fragment bildschirm() {
        // The fragment in inbetriebnahmeContainer is the current screen that the tests check with
        // instanceof.
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps each view in turn, 0.3 s apart. */
    public void tippe(int... ids) {
        for (int id : ids) tippeUndWarte(id, 300);
    }

    public void tippeUndWarte(int id, long ms) {
        activity.findViewById(id).performClick();
        laufe(ms);
    }

    public void schiebe(int id, int stellung) {
        ((SeekBar) activity.findViewById(id)).setProgress(stellung);
    }

    /** A press on a button that reacts to touch, as the +/- buttons of the service parameters do. */
    public void druecke(int id) {
        View v = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at point (1, 1) reach touch listeners, which performClick
        // would bypass.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The latest dialog's message. */
    public static String meldung() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The showing dialog's message; its positive button is pressed afterwards. */
    public String bestaetige() {
        String meldung = meldung();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs only what is already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return meldung;
    }

    /** The statics a test leaves behind, back as the next test expects them. */
    public static void trennen() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        // DEVICE_NUMBER goes back to DEFAULT here, while verbinde leaves it to setDevice.
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        ImacsProt.servicefunktion = false;
    }
}
