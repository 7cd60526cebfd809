/*
 * Connects the app to StandInDevice instances through Anlage, opens MenueFragment from the
 * dashboard toolbar, and checks that settings saved from the silent-mode and networking screens
 * arrive as parameter values on the device. speichernUndUebernommen is the common end of each
 * save: after the save button and further elapsed time, a dialog must be showing the success
 * message. One test also counts the device's request log to show that the menu stops polling and
 * the dashboard resumes it.
 */
package com.telreno.control_smart.menue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Silent mode and networking, saved from the menu against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class MenueGeraetTest {
    private Anlage anlage;

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /** Connects, runs the init to the dashboard and opens the menu from the toolbar. */
    private void menueOeffnen(StandInDevice geraet) throws Exception {
        anlage = new Anlage(geraet);
        // Time passes before the toolbar is used, and infoAufDemDashboard then asserts the
        // dashboard is on screen.
        Anlage.laufe(1000);
        infoAufDemDashboard();
    }

    private void infoAufDemDashboard() {
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        ((Toolbar) anlage.activity.findViewById(R.id.toolbarChangeP0)).getMenu().performIdentifierAction(R.id.info, 0);
        Anlage.laufe(1000);
        assertTrue(anlage.bildschirm() instanceof MenueFragment);
    }

    private void klick(int id) {
        anlage.tippeUndWarte(id, 1000);
    }

    private void speichernUndUebernommen() {
        klick(R.id.btnSpeichern);
        // A further 2000 pass after the click's own wait before the dialog and its message are
        // read.
        Anlage.laufe(2000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(anlage.activity.getString(R.string.parameter_erfolgreich_uebernommen), Anlage.meldung());
    }

    @Test
    public void menuPausesPollingAndSilentModeReachesTheDevice() throws Exception {
        StandInDevice geraet = Anlage.servitecMini();
        geraet.set("Root.Start.Entgasung.Silent_Mode", 0);
        menueOeffnen(geraet);

        // The menu stops the dashboard's polling and watchdog: no "connection problem" while it is open.
        int anfragen = geraet.requests().size();
        // 20000 pass with an unchanged request count and no dialog at all. Any poll, or any
        // watchdog timeout, in that span would break one of the two checks.
        Anlage.laufe(20000);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(anfragen, geraet.requests().size());

        // Back returns to the dashboard, which polls again.
        anlage.activity.onBackPressed();
        Anlage.laufe(3000);
        assertTrue(geraet.requests().size() > anfragen);
        infoAufDemDashboard();

        // After returning to the menu through the dashboard, the silent-mode screen is opened from
        // it.
        klick(R.id.btn_menue_silentmode);
        klick(R.id.switchSilent);
        speichernUndUebernommen();
        // The device held 0, so one switch click and a save must store 1.
        assertEquals(1, geraet.get("Root.Start.Entgasung.Silent_Mode"));
    }

    @Test
    public void networkingReachesTheReflexomatXs() throws Exception {
        StandInDevice geraet = Anlage.xs();
        geraet.set("Root.Start.SelectedCommunication", 1);
        geraet.set("Root.Start.ModbusSlave.SlaveAddress", 5);
        menueOeffnen(geraet);

        klick(R.id.btn_vernetzung);
        // With SelectedCommunication 1, the address field is filled from the Modbus slave address,
        // here 5.
        assertEquals("5", anlage.text(R.id.etAddress));
        klick(R.id.switchPanama);
        ((EditText) anlage.activity.findViewById(R.id.etAddress)).setText("17");
        speichernUndUebernommen();

        // The Panama switch moves SelectedCommunication from 1 to 2. The typed 17 goes only to the
        // Panama address, and the Modbus address stays 5. Saving also sets CommunicationActive to
        // 1.
        assertEquals(2, geraet.get("Root.Start.SelectedCommunication"));
        assertEquals(17, geraet.get("Root.Start.Panama.SlaveAddr"));
        assertEquals(5, geraet.get("Root.Start.ModbusSlave.SlaveAddress"));
        assertEquals(1, geraet.get("Root.Start.CommunicationActive"));
    }

    /** The Servitec S has one address for both protocols; addresses above 127 fit its unsigned byte. */
    @Test
    public void networkingReachesTheServitecS() throws Exception {
        StandInDevice geraet = Anlage.servitecS();
        menueOeffnen(geraet);

        klick(R.id.btn_vernetzung);
        ((EditText) anlage.activity.findViewById(R.id.etAddress)).setText("200");
        speichernUndUebernommen();

        assertEquals(1, geraet.get("Root.Start.SelectedCommunication"));
        // Read as a signed byte, 200 would come back as -56, so reading 200 shows the full
        // unsigned range is kept. SelectedCommunication ends at 1 with no switch clicked.
        assertEquals(200, geraet.get("Root.Start.SlaveAddress"));
        assertEquals(1, geraet.get("Root.Start.CommunicationActive"));
    }
}
