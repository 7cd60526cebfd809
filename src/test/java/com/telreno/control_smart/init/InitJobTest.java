package com.telreno.control_smart.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.WillkommenFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.CurrentState;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/** The init job against the device stand-in, for each device type, up to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    private static final String MAC = "C0:FF:EE:00:12:34";
    private StandInDevice geraet;
    private MainActivity activity;

    private void verbinde(StandInDevice g) throws Exception {
        geraet = g;
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.setDefault();
        assertTrue(DeviceData.setDevice(DeviceData.bluetoothDevice.getName()));
        statisch("reading", "");
        statisch("datenWiederhergestellt", false);
        InitManager.paket_teilen = false;
        InitManager.boolFirmwareUpdateNotwendig = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        laufe(2000);
    }

    private static void statisch(String feld, Object wert) throws Exception {
        Field f = InitManager.class.getDeclaredField(feld);
        f.setAccessible(true);
        f.set(null, wert);
    }

    private static void laufe(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment bildschirm() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The RTC and date writes set the board's clock to the phone's time. */
    private void uhrGestellt() {
        LocalDateTime telefon = LocalDateTime.ofInstant(new Date().toInstant(), ZoneId.systemDefault());
        assertTrue(geraet.uhr() + " / " + telefon, Duration.between(geraet.uhr(), telefon).abs().getSeconds() < 60);
    }

    /** The device ID is the decimal list of the 16 bytes at PAR_DeviceID_0. */
    private void geraeteIdGelesen() {
        String[] id = DeviceData.stringDeviceID.trim().split(" ");
        assertEquals(16, id.length);
        long ersteAcht = geraet.get("PAR_DeviceID_0");
        for (int i = 0; i < 8; i++) assertEquals((ersteAcht >> (8 * i)) & 0xFF, Long.parseLong(id[i]));
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.floatDeviceSoftwareVersion = 1f;
        DeviceData.stringDeviceID = "";
    }

    @Test
    public void reflexomatXsEndetAufDemDashboardUndFolgtDemDruck() throws Exception {
        StandInDevice xs = new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, MAC, 129, R.raw.struct_reflexomat_xs_1_29);
        xs.set("PAR_Druck", 250);
        xs.set("PAR_CurrentState", 3);
        verbinde(xs);
        assertTrue(bildschirm() instanceof DashboardFragment);
        uhrGestellt();
        geraeteIdGelesen();
        assertEquals(String.format("%.1f", 2.5f), text(R.id.textDruck1));
        assertEquals(CurrentState.getCurrentState(3, activity), text(R.id.textCurrentState));

        xs.set("PAR_Druck", 180);
        laufe(1000);
        assertEquals(String.format("%.1f", 1.8f), text(R.id.textDruck1));
    }

    @Test
    public void servitecSOhneRtcEndetBeiDerInbetriebnahme() throws Exception {
        verbinde(new StandInDevice(DeviceData.NAME_SERVITEC_S, MAC, 113, R.raw.struct_servitec_s_1_12));
        assertTrue(bildschirm() instanceof WillkommenFragment);
        uhrGestellt();
        geraeteIdGelesen();
    }

    @Test
    public void servitecMiniZeigtDruckUndZustand() throws Exception {
        StandInDevice mini = new StandInDevice(DeviceData.NAME_SERVITEC_MINI, MAC, 149, R.raw.struct_servitec_mini_1_49);
        mini.set("Systemdruck", 15);
        mini.set("State_for_Bluetooth", 7);
        verbinde(mini);
        assertTrue(bildschirm() instanceof DashboardFragment);
        uhrGestellt();
        assertEquals(String.format("%.1f", 1.5f), text(R.id.textDruck1));
        assertEquals(activity.getString(R.string.sommerbetrieb), text(R.id.textCurrentState));

        mini.set("Systemdruck", 21);
        laufe(1000);
        assertEquals(String.format("%.1f", 2.1f), text(R.id.textDruck1));
    }
}
