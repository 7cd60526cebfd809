package com.telreno.control_smart.deviceErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Error guides against the device stand-in: from the dashboard's tile through the guide's pages. */
@RunWith(RobolectricTestRunner.class)
public class FehlerhilfeJobTest {
    private static final String MAC = "C0:FF:EE:00:12:34";
    private MainActivity activity;

    private void verbinde(StandInDevice geraet) throws Exception {
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.setDefault();
        assertTrue(DeviceData.setDevice(DeviceData.bluetoothDevice.getName()));
        for (String feld : new String[]{"reading", "datenWiederhergestellt"}) {
            Field f = InitManager.class.getDeclaredField(feld);
            f.setAccessible(true);
            f.set(null, feld.equals("reading") ? "" : (Object) false);
        }
        InitManager.paket_teilen = false;
        InitManager.boolFirmwareUpdateNotwendig = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        laufe(2000);
        assertTrue(bildschirm() instanceof DashboardFragment);
    }

    private static void laufe(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment bildschirm() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    private void tippe(int id) {
        activity.findViewById(id).performClick();
        laufe(300);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.floatDeviceSoftwareVersion = 1f;
    }

    /** Error 1 on a Servitec Mini: the guide sets the minimum pressure on the device and ends on the dashboard. */
    @Test
    public void fehler01SetztDenMindestbetriebsdruck() throws Exception {
        StandInDevice mini = new StandInDevice(DeviceData.NAME_SERVITEC_MINI, MAC, 149, R.raw.struct_servitec_mini_1_49);
        mini.set("Root.Start.Fehlernummer", 10);     // error 1.0
        mini.set("Root.Start.p_SV", 30);             // 3.0 bar: the slider goes up to 2.0 bar
        verbinde(mini);
        assertEquals(activity.getString(R.string.fehler_01), text(R.id.textCurrentState));

        tippe(R.id.clickableViewCurrentState);
        assertTrue(bildschirm() instanceof FehlerStartFragment);
        // reading the start page takes a while; the dashboard's watchdog must not report the link
        laufe(20000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d != null && d.isShowing());

        tippe(R.id.btnStart);
        assertTrue(bildschirm() instanceof Fehler01Fragment);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(10);
        assertEquals("1.5 bar", text(R.id.textView7));
        tippe(R.id.btnRight);
        laufe(2000);
        assertEquals(15, mini.get("AutoBetrieb.P0"));          // tenths of a bar, as DeviceData reads it
        assertEquals(activity.getString(R.string.pumpe_pruefen_und_wechseln), text(R.id.lösung));
        tippe(R.id.btnRight);
        tippe(R.id.btnRight);
        assertTrue(bildschirm() instanceof DashboardFragment);
    }

    /** Warnings 21, 11 and 24 of a Reflexomat XS: each tile names its warning, one tap opens its guide, settings reach the device. */
    @Test
    public void warnungskachelnOeffnenIhreFehlerhilfe() throws Exception {
        StandInDevice xs = new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, MAC, 129, R.raw.struct_reflexomat_xs_1_29);
        xs.set("PAR_CurrentState", 3);
        xs.set("PAR_ActiveWarnings", 0x200);         // 21
        verbinde(xs);
        assertEquals(activity.getString(R.string.fehler_21), text(R.id.textActiveWarning));
        tippe(R.id.clickableActiveWarning);
        assertTrue(bildschirm() instanceof FehlerStartFragment);
        assertEquals(activity.getString(R.string.fehler_21), text(R.id.tvTitel));

        tippe(R.id.info);                            // close: a new dashboard
        xs.set("PAR_ActiveWarnings", 0x40);          // 11
        laufe(2000);
        tippe(R.id.clickableActiveWarning);
        assertEquals(activity.getString(R.string.fehler_11), text(R.id.tvTitel));
        tippe(R.id.btnStart);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(3);
        tippe(R.id.btnRight);
        laufe(2000);
        assertEquals(200 * 1000, xs.get("Maximale_Nachspeisemenge_SOLL"));
        assertEquals(activity.getString(R.string.system_auf_leckagen_ueberpruefen), text(R.id.lösung));
        tippe(R.id.btnRight);
        assertTrue(bildschirm() instanceof DashboardFragment);

        // 24: a new desalination cartridge sets the water treatment module
        xs.set("Wasseraufbereitungsmodul", 1);
        xs.set("PAR_ActiveWarnings", 0x400);
        laufe(2000);
        tippe(R.id.clickableActiveWarning);
        tippe(R.id.btnStart);
        tippe(R.id.btnBottom);
        tippe(R.id.btnRight);
        tippe(R.id.btnRight);
        laufe(2000);
        assertEquals(3, xs.get("Wasseraufbereitungsmodul"));
        assertTrue(bildschirm() instanceof DashboardFragment);
    }
}
