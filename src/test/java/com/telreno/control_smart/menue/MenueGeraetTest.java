package com.telreno.control_smart.menue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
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

/** Silent mode and networking, saved from the menu against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class MenueGeraetTest {
    private StandInDevice geraet;
    private MainActivity act;

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        DeviceData.floatDeviceSoftwareVersion = 1f;
    }

    private StandInDevice geraet(String name, int versionX100, int struct) {
        geraet = new StandInDevice(name, "00:11:22:33:44:55", versionX100, struct);
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.setDevice(name);
        return geraet;
    }

    /** Connects, runs the init to the dashboard and opens the menu from the toolbar. */
    private void menueOeffnen() throws Exception {
        Field reading = InitManager.class.getDeclaredField("reading");
        reading.setAccessible(true);
        reading.set(null, "");
        DeviceData.DEMO_VERSION = false;
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        infoAufDemDashboard();
    }

    private void infoAufDemDashboard() {
        assertTrue(aktuell() instanceof DashboardFragment);
        ((Toolbar) act.findViewById(R.id.toolbarChangeP0)).getMenu().performIdentifierAction(R.id.info, 0);
        idle(1);
        assertTrue(aktuell() instanceof MenueFragment);
    }

    private static void idle(int sekunden) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sekunden));
    }

    private Fragment aktuell() {
        return act.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    private void klick(int id) {
        act.findViewById(id).performClick();
        idle(1);
    }

    private void speichernUndUebernommen() {
        klick(R.id.btnSpeichern);
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(act.getString(R.string.parameter_erfolgreich_uebernommen), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void menuPausesPollingAndSilentModeReachesTheDevice() throws Exception {
        geraet("Servitec Mini", 149, R.raw.struct_servitec_mini_1_49).set("Root.Start.Entgasung.Silent_Mode", 0);
        menueOeffnen();

        // The menu stops the dashboard's polling and watchdog: no "connection problem" while it is open.
        int anfragen = geraet.requests().size();
        idle(20);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(anfragen, geraet.requests().size());

        // Back returns to the dashboard, which polls again.
        act.onBackPressed();
        idle(3);
        assertTrue(geraet.requests().size() > anfragen);
        infoAufDemDashboard();

        klick(R.id.btn_menue_silentmode);
        klick(R.id.switchSilent);
        speichernUndUebernommen();
        assertEquals(1, geraet.get("Root.Start.Entgasung.Silent_Mode"));
    }

    @Test
    public void networkingReachesTheReflexomatXs() throws Exception {
        geraet("Reflexomat XS", 129, R.raw.struct_reflexomat_xs_1_29).set("Root.Start.SelectedCommunication", 1);
        geraet.set("Root.Start.ModbusSlave.SlaveAddress", 5);
        menueOeffnen();

        klick(R.id.btn_vernetzung);
        assertEquals("5", ((EditText) act.findViewById(R.id.etAddress)).getText().toString());
        klick(R.id.switchPanama);
        ((EditText) act.findViewById(R.id.etAddress)).setText("17");
        speichernUndUebernommen();

        assertEquals(2, geraet.get("Root.Start.SelectedCommunication"));
        assertEquals(17, geraet.get("Root.Start.Panama.SlaveAddr"));
        assertEquals(5, geraet.get("Root.Start.ModbusSlave.SlaveAddress"));
        assertEquals(1, geraet.get("Root.Start.CommunicationActive"));
    }

    /** The Servitec S has one address for both protocols; addresses above 127 fit its unsigned byte. */
    @Test
    public void networkingReachesTheServitecS() throws Exception {
        geraet("Servitec S", 113, R.raw.struct_servitec_s_1_12).set("Root.Start.UseRTC", 1);
        menueOeffnen();

        klick(R.id.btn_vernetzung);
        ((EditText) act.findViewById(R.id.etAddress)).setText("200");
        speichernUndUebernommen();

        assertEquals(1, geraet.get("Root.Start.SelectedCommunication"));
        assertEquals(200, geraet.get("Root.Start.SlaveAddress"));
        assertEquals(1, geraet.get("Root.Start.CommunicationActive"));
    }
}
