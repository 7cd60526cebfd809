package com.telreno.control_smart.commissioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.erstbefufcllung.AutoDrueckenFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.KappenventilZuFragment;
import com.telreno.control_smart.commissioning.erstbefufcllung.druckaufbau.DruckaufbauFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.init.InitManager;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.profilDatabase.ProfilDatabase;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** Commissioning, profiles and first filling, as a person clicks through them. */
@RunWith(RobolectricTestRunner.class)
public class InbetriebnahmeJobTest {
    private static final String MAC = "C0:FF:EE:00:12:34";
    private MainActivity activity;

    /** Connects to the stand-in as ScanActivity does; init ends on the commissioning start. */
    private void verbinde(StandInDevice geraet) throws Exception {
        DeviceData.bluetoothDevice = geraet.install();
        DeviceData.DEMO_VERSION = false;
        DeviceData.setDefault();
        DeviceData.setDevice(DeviceData.bluetoothDevice.getName());
        for (String feld : new String[]{"reading", "datenWiederhergestellt"}) {
            Field f = InitManager.class.getDeclaredField(feld);
            f.setAccessible(true);
            f.set(null, feld.equals("reading") ? "" : false);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        laufe(2000);
        assertTrue(bildschirm() instanceof WillkommenFragment);
    }

    private static void laufe(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment bildschirm() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    private void klick(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            laufe(300);
        }
    }

    private void schiebe(int id, int stellung) {
        ((SeekBar) activity.findViewById(id)).setProgress(stellung);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        DeviceData.bluetoothDevice = null;
        DeviceData.DEMO_VERSION = false;
        DeviceData.boolErstbefuellung = false;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
    }

    @Test
    public void servitecSNimmtJedeEingabeDesAssistentenAuf() throws Exception {
        StandInDevice s = new StandInDevice(DeviceData.NAME_SERVITEC_S, MAC, 113, R.raw.struct_servitec_s_1_12);
        DeviceData.boolErstbefuellung = true;              // as a Reflexomat's first filling earlier in the session left it
        verbinde(s);
        klick(R.id.ibn_start);
        schiebe(R.id.seekBar2, 3);                         // p_SV 4.0 bar
        klick(R.id.weiter, R.id.button4);                  // Magcontrol
        schiebe(R.id.seekBar3, 99);                        // p0 stops 1 bar below p_SV
        assertEquals("3.0 bar", text(R.id.textView18));
        schiebe(R.id.seekBar3, 10);                        // p0 1.5 bar
        klick(R.id.weiter, R.id.ja, R.id.btnBottom, R.id.weiter, R.id.ja, R.id.weiter);  // Fillguard, Fillsoft
        schiebe(R.id.seekBar6, 14);                        // 15 °dH
        klick(R.id.weiter, R.id.nein, R.id.switchDeaktivieren, R.id.weiter, R.id.weiter, R.id.weiter, R.id.btnStart);
        laufe(3000);

        assertEquals(40, s.get("p_SV"));
        assertEquals(15, s.get("AutoBetrieb.P0"));
        assertEquals(1, s.get("NSP_Modus"));
        assertEquals(0, s.get("NSP_Deaktivieren"));
        assertEquals(1, s.get("Nachspeisemodul"));
        assertEquals(1, s.get("Wasseraufbereitungsmodul"));
        assertEquals(15, s.get("Wasserhaerte"));
        assertEquals(0, s.get("Intervallentgasung"));
        assertEquals(1, s.get("Dauerentgasung"));
        assertEquals(12 * 60, s.get("DE_Dauer_SOLL"));
        // the commissioning flag marks the board as set up, so init goes on to the dashboard
        assertTrue(bildschirm() instanceof DashboardFragment);
    }

    @Test
    public void profilKommtGespeichertInDenAssistentenZurueck() {
        DeviceData.DEMO_VERSION = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        klick(R.id.btn_demo_servitec_s, R.id.demoInbetriebnahme, R.id.ibn_start);
        schiebe(R.id.seekBar2, 2);                         // 3.5 bar
        klick(R.id.weiter, R.id.button5, R.id.nein, R.id.nein, R.id.switchDeaktivieren, R.id.weiter, R.id.weiter);
        String zusammenfassung = text(R.id.text_daten_zum_ueberpruefen);
        klick(R.id.btnSpeichern);
        ((EditText) activity.findViewById(R.id.editTextProfilname)).setText("Haus Nord");
        klick(R.id.btnSpeichern);

        // another run through the wizard changes the working profile
        ProfilDatabase.floatSicherheitsventilansprechdruck = 5f;
        ProfilDatabase.nachspeisemodus = "Magcontrol";
        ProfilDatabase.boolIntervallentgasung = true;
        klick(R.id.info, R.id.ibn_profile);                // close: back to the commissioning start
        RecyclerView tabelle = activity.findViewById(R.id.tblProfile);
        tabelle.getChildAt(0).performClick();
        laufe(300);
        tabelle.getChildAt(0).findViewById(R.id.btnAuswahl).performClick();
        laufe(300);
        assertEquals(zusammenfassung, text(R.id.text_daten_zum_ueberpruefen));
        klick(R.id.weiter);
        assertEquals(3.5f, DeviceData.floatSafetyValveActuatingPressure, 0.001f);
        assertEquals("Levelcontrol", DeviceData.stringMakeUpMode);
        assertEquals(false, DeviceData.boolIntervallentgasung);
        assertTrue(bildschirm() instanceof FinishIbnServitecFragment);
    }

    @Test
    public void erstbefuellungFolgtDenWertenDesGeraets() throws Exception {
        StandInDevice xs = new StandInDevice(DeviceData.NAME_REFLEXOMAT_XS, MAC, 129, R.raw.struct_reflexomat_xs_1_29);
        // twice, as for a second Reflexomat in the same session
        for (int runde = 0; runde < 2; runde++) {
            xs.set("PAR_CurrentState", 2);
            xs.set("PAR_Nullabgleich_Moeglich", 0);
            xs.set("PAR_NullabgleichAktiv", 0);
            xs.set("PAR_P0_Aufbau", 0);
            xs.set("PAR_IBNState", 0);
            xs.set("PAR_Fuellstand", 25);
            verbinde(xs);
            klick(R.id.ibn_start, R.id.weiter, R.id.weiter, R.id.btnNein, R.id.weiter, R.id.btnStartErstbefuellung);
            laufe(1000);
            assertEquals(6, xs.get("PAR_CurrentState"));
            klick(R.id.btn_rsc_smart_300);
            laufe(1000);
            assertTrue(bildschirm() instanceof KappenventilZuFragment);
            assertEquals(3, xs.get("PAR_Vessel_Type"));
            assertEquals(886, xs.get("PAR_Null_Wert_Niveau"));
            assertEquals(1150, xs.get("PAR_Gewicht_Wasser"));

            klick(R.id.weiter, R.id.weiter);               // Nullabgleich
            laufe(1000);
            assertTrue(!activity.findViewById(R.id.weiter).isEnabled());
            xs.set("PAR_Nullabgleich_Moeglich", 1);
            laufe(1000);
            klick(R.id.weiter);
            laufe(1000);
            assertEquals(1, xs.get("PAR_NullabgleichAktiv"));
            klick(R.id.weiter, R.id.weiter);               // Druckaufbau: Start
            laufe(1000);
            assertTrue(bildschirm() instanceof DruckaufbauFragment);
            assertEquals(1, xs.get("PAR_P0_Aufbau"));
            xs.set("PAR_Druck", 230);
            xs.set("PAR_IBNState", 6);
            xs.set("PAR_P0_Aufbau", 0);
            laufe(1000);
            klick(R.id.weiter, R.id.weiter, R.id.weiter);  // Entleerungsventil zu, Kappenventil auf
            laufe(1000);
            assertEquals(1, xs.get("PAR_StartErstbefuellung"));
            xs.set("PAR_CurrentState", 1);
            laufe(1000);
            klick(R.id.weiter);
            assertTrue(bildschirm() instanceof AutoDrueckenFragment);
            xs.set("PAR_CurrentState", 0);
            klick(R.id.weiter);
            laufe(1000);
            assertTrue(bildschirm() instanceof DashboardFragment);
            activity.disconnectDevice();
            laufe(1000);
        }
    }
}
