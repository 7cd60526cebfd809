package com.telreno.control_smart.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** A person's side of the jobs: MainActivity connected to a device stand-in, as ScanActivity opens it. */
final class Anlage {
    final StandInDevice geraet;
    final MainActivity activity;

    Anlage(StandInDevice geraet) throws Exception {
        this.geraet = geraet;
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.setDefault();
        DeviceData.setDevice(DeviceData.bluetoothDevice.getName());
        ImacsProt.servicefunktion = false;
        MainActivity.boolFlashNotwendig = false;
        Field f = InitManager.class.getDeclaredField("reading");
        f.setAccessible(true);
        f.set(null, "");
        f = InitManager.class.getDeclaredField("datenWiederhergestellt");
        f.setAccessible(true);
        f.set(null, false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        laufe(2000);
    }

    static StandInDevice xs() {
        return new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, "C0:FF:EE:00:12:34", 129, R.raw.struct_reflexomat_xs_1_29);
    }

    static StandInDevice servitecS() {
        StandInDevice s = new StandInDevice(DeviceData.NAME_SERVITEC_S, "C0:FF:EE:00:12:34", 113, R.raw.struct_servitec_s_1_12);
        s.set("UseRTC", 1);
        return s;
    }

    static StandInDevice servitecMini() {
        return new StandInDevice(DeviceData.NAME_SERVITEC_MINI, "C0:FF:EE:00:12:34", 149, R.raw.struct_servitec_mini_1_49);
    }

    static void laufe(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Fragment bildschirm() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void tippe(int id) {
        activity.findViewById(id).performClick();
        laufe(300);
    }

    /** A press on a button that reacts to touch, as the +/- buttons of the service parameters do. */
    void druecke(int id) {
        View v = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The showing dialog's message; its positive button is pressed afterwards. */
    String bestaetige() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String meldung = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return meldung;
    }

    void trennen() {
        DeviceData.bluetoothDevice = null;
        DeviceData.floatDeviceSoftwareVersion = 1f;
    }
}
