/*
 * End-to-end Robolectric tests of commissioning. Each test connects MainActivity to a
 * StandInDevice or opens the demo, then taps and slides through the wizard with the Anlage
 * helpers. It then reads back the values written to the device or the resulting screen. The tests
 * cover a full wizard run, a saved profile restored into the wizard, a minimum pressure taken from
 * the floor count, and a first filling that follows the device's state values twice in a row.
 * tearDown resets the shared statics, including boolErstbefuellung, which one test sets
 * beforehand.
 */
package com.telreno.control_smart.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.AutoDrueckenFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.KappenventilZuFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Commissioning, profiles and first filling, as a person clicks through them. */
@RunWith(RobolectricTestRunner.class)
public class InbetriebnahmeJobTest {
    private Anlage anlage;

    /** Connects to the stand-in as ScanActivity does; init ends on the commissioning start. */
    private void verbinde(StandInDevice geraet) throws Exception {
        anlage = new Anlage(geraet);
        // Fails fast if init did not end on WillkommenFragment, before any taps reach the wrong
        // views.
        assertTrue(anlage.bildschirm() instanceof WillkommenFragment);
    }

    @After
    public void tearDown() {
        Anlage.trennen();
        DeviceData.boolErstbefuellung = false;
    }

    @Test
    public void servitecSNimmtJedeEingabeDesAssistentenAuf() throws Exception {
        StandInDevice s = new StandInDevice(DeviceData.NAME_SERVITEC_S, "C0:FF:EE:00:12:34", 113, R.raw.struct_servitec_s_1_12);
        DeviceData.boolErstbefuellung = true;              // as a Reflexomat's first filling earlier in the session left it
        verbinde(s);
        anlage.tippe(R.id.ibn_start);
        anlage.schiebe(R.id.seekBar2, 3);                  // p_SV 4.0 bar
        anlage.tippe(R.id.weiter, R.id.button4);           // Magcontrol
        anlage.schiebe(R.id.seekBar3, 99);                 // p0 stops 1 bar below p_SV
        assertEquals("3.0 bar", anlage.text(R.id.textView18));
        anlage.schiebe(R.id.seekBar3, 10);                 // p0 1.5 bar
        anlage.tippe(R.id.weiter, R.id.ja, R.id.btnBottom, R.id.weiter, R.id.ja, R.id.weiter);  // Fillguard, Fillsoft
        anlage.schiebe(R.id.seekBar6, 14);                 // 15 °dH
        anlage.tippe(R.id.weiter, R.id.nein, R.id.switchDeaktivieren, R.id.weiter, R.id.weiter, R.id.weiter, R.id.btnStart);
        // Three seconds let every write started by btnStart reach the device before the values are
        // read back.
        Anlage.laufe(3000);

        // p_SV and AutoBetrieb.P0 hold tenths of a bar: 4.0 bar is 40 and 1.5 bar is 15.
        assertEquals(40, s.get("p_SV"));
        assertEquals(15, s.get("AutoBetrieb.P0"));
        assertEquals(1, s.get("NSP_Modus"));
        assertEquals(0, s.get("NSP_Deaktivieren"));
        assertEquals(1, s.get("Nachspeisemodul"));
        assertEquals(1, s.get("Wasseraufbereitungsmodul"));
        // Slider position 14 gives 15, so the hardness slider starts at 1.
        assertEquals(15, s.get("Wasserhaerte"));
        assertEquals(0, s.get("Intervallentgasung"));
        assertEquals(1, s.get("Dauerentgasung"));
        assertEquals(12 * 60, s.get("DE_Dauer_SOLL"));
        // the commissioning flag marks the board as set up, so init goes on to the dashboard
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
    }

    @Test
    public void profilKommtGespeichertInDenAssistentenZurueck() {
        DeviceData.DEMO_VERSION = true;
        anlage = new Anlage();
        anlage.tippe(R.id.btn_demo_servitec_s, R.id.demoInbetriebnahme, R.id.ibn_start);
        anlage.schiebe(R.id.seekBar2, 2);                  // 3.5 bar
        anlage.tippe(R.id.weiter, R.id.button5, R.id.nein, R.id.nein, R.id.switchDeaktivieren, R.id.weiter, R.id.weiter);
        // The summary text is kept as the reference that the restored profile must reproduce
        // exactly.
        String zusammenfassung = anlage.text(R.id.text_daten_zum_ueberpruefen);
        anlage.tippe(R.id.btnSpeichern);
        ((EditText) anlage.activity.findViewById(R.id.editTextProfilname)).setText("Haus Nord");
        anlage.tippe(R.id.btnSpeichern);

        // another run through the wizard changes the working profile
        ProfilDatabase.floatSicherheitsventilansprechdruck = 5f;
        ProfilDatabase.nachspeisemodus = "Magcontrol";
        ProfilDatabase.boolIntervallentgasung = true;
        new ProfilDatabase(anlage.activity).saveData("haus nord");   // a name that differs only in case
        anlage.tippe(R.id.info, R.id.ibn_profile);         // close: back to the commissioning start
        RecyclerView tabelle = anlage.activity.findViewById(R.id.tblProfile);
        // The first tap selects the row, then its btnAuswahl loads it; the 300 ms waits let each
        // step settle.
        tabelle.getChildAt(0).performClick();
        Anlage.laufe(300);
        tabelle.getChildAt(0).findViewById(R.id.btnAuswahl).performClick();
        Anlage.laufe(300);
        assertEquals(zusammenfassung, anlage.text(R.id.text_daten_zum_ueberpruefen));
        anlage.tippe(R.id.weiter);
        // After weiter the loaded profile is in DeviceData: 3.5 bar, not the 5 set above.
        assertEquals(3.5f, DeviceData.floatSafetyValveActuatingPressure, 0.001f);
        assertEquals("Levelcontrol", DeviceData.stringMakeUpMode);
        assertEquals(false, DeviceData.boolIntervallentgasung);
        assertTrue(anlage.bildschirm() instanceof FinishIbnServitecFragment);
        // Deleting by the exact name removes only that profile; the lower-case one stays.
        new ProfilDatabase(anlage.activity).deleteProfilData("Haus Nord");
        assertEquals(List.of("haus nord"), new ProfilDatabase(anlage.activity).getNamen());
    }

    @Test
    public void p0AusDenEtagenBleibtNachDerRueckkehrStehen() throws Exception {
        StandInDevice xs = Anlage.xs();
        // Device values are preset before connecting, so init reads them on its first exchange.
        xs.set("PAR_CurrentState", 2);
        xs.set("PAR_OperatingSettings", 0xA0);           // make-up (bit 5) and bit 7 set
        verbinde(xs);
        anlage.tippe(R.id.ibn_start, R.id.weiter);
        anlage.schiebe(R.id.seekBar3, 7);                  // 1.2 bar first
        anlage.tippe(R.id.button10);
        // Five floors replace the 1.2 bar chosen before with the recommended 1.7 bar.
        anlage.schiebe(R.id.seekBar4, 5);                  // 5 floors: 1.7 bar recommended
        anlage.tippe(R.id.weiter);
        assertTrue(anlage.bildschirm() instanceof MindestbetriebsdruckFragment);
        assertEquals("1.7 bar", anlage.text(R.id.textView18));
        anlage.tippe(R.id.weiter, R.id.btnNein, R.id.weiter, R.id.btnStartErstbefuellung);
        Anlage.laufe(1000);
        // Mindestbetriebsdruck holds hundredths of a bar, so 1.7 bar is written as 170.
        assertEquals(170, xs.get("Mindestbetriebsdruck"));
        // 0xA0 with bit 5 (0x20) cleared leaves 0x80.
        assertEquals(0x80, xs.get("PAR_OperatingSettings"));  // make-up off leaves the other bits
    }

    @Test
    public void erstbefuellungFolgtDenWertenDesGeraets() throws Exception {
        StandInDevice xs = Anlage.xs();
        // twice, as for a second Reflexomat in the same session
        for (int runde = 0; runde < 2; runde++) {
            // The same StandInDevice keeps what the previous round wrote, so each round first
            // resets these values.
            xs.set("PAR_CurrentState", 2);
            xs.set("PAR_Nullabgleich_Moeglich", 0);
            xs.set("PAR_NullabgleichAktiv", 0);
            xs.set("PAR_P0_Aufbau", 0);
            xs.set("PAR_IBNState", 0);
            xs.set("PAR_Fuellstand", 25);
            verbinde(xs);
            anlage.tippe(R.id.ibn_start, R.id.weiter, R.id.weiter, R.id.btnNein, R.id.weiter, R.id.btnStartErstbefuellung);
            Anlage.laufe(1000);
            // The start tap must have written PAR_CurrentState 6 to the device.
            assertEquals(6, xs.get("PAR_CurrentState"));
            anlage.tippe(R.id.btn_rsc_smart_300);
            Anlage.laufe(1000);
            assertTrue(anlage.bildschirm() instanceof KappenventilZuFragment);
            assertEquals(3, xs.get("PAR_Vessel_Type"));
            assertEquals(886, xs.get("PAR_Null_Wert_Niveau"));
            assertEquals(1150, xs.get("PAR_Gewicht_Wasser"));

            anlage.tippe(R.id.weiter, R.id.weiter);        // Nullabgleich
            Anlage.laufe(1000);
            // weiter stays disabled while PAR_Nullabgleich_Moeglich is 0 and is tapped again only
            // after the device reports 1 and a second of polling has passed.
            assertTrue(!anlage.activity.findViewById(R.id.weiter).isEnabled());
            xs.set("PAR_Nullabgleich_Moeglich", 1);
            Anlage.laufe(1000);
            anlage.tippe(R.id.weiter);
            Anlage.laufe(1000);
            assertEquals(1, xs.get("PAR_NullabgleichAktiv"));
            anlage.tippe(R.id.weiter, R.id.weiter);        // Druckaufbau: Start
            Anlage.laufe(1000);
            assertTrue(anlage.bildschirm() instanceof DruckaufbauFragment);
            assertEquals(1, xs.get("PAR_P0_Aufbau"));
            // The test plays the device's side of pressure build-up, setting the pressure and IBN
            // state and clearing the start flag, after which the app must move on.
            xs.set("PAR_Druck", 230);
            xs.set("PAR_IBNState", 6);
            xs.set("PAR_P0_Aufbau", 0);
            Anlage.laufe(1000);
            anlage.tippe(R.id.weiter, R.id.weiter, R.id.weiter);  // Entleerungsventil zu, Kappenventil auf
            Anlage.laufe(1000);
            assertEquals(1, xs.get("PAR_StartErstbefuellung"));
            // PAR_CurrentState 1 and then 0 walk the app through AutoDrueckenFragment to the
            // dashboard.
            xs.set("PAR_CurrentState", 1);
            Anlage.laufe(1000);
            anlage.tippe(R.id.weiter);
            assertTrue(anlage.bildschirm() instanceof AutoDrueckenFragment);
            xs.set("PAR_CurrentState", 0);
            anlage.tippe(R.id.weiter);
            Anlage.laufe(1000);
            assertTrue(anlage.bildschirm() instanceof DashboardFragment);
            // Disconnecting ends the round, so the second round starts from a fresh connection, as
            // for a second device in one session.
            anlage.activity.disconnectDevice();
            Anlage.laufe(1000);
        }
    }
}
