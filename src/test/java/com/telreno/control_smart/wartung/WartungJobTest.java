/*
 * Exercises the service-area screens under MenueFragment (manual mode, counter reset and manual
 * zero calibration) against a Reflexomat XS from Anlage.xs(), and once in demo mode with no
 * device. verbindeUndOeffneMenue connects and then sets ImacsProt.servicefunktion, so the menu
 * opens with the service items available. Each test then clicks through one screen and checks both
 * the shown text and the parameters stored on the device. schliessenOderInfo is used both to open
 * the menu from the dashboard and to close a service screen again.
 */
package com.telreno.control_smart.wartung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.menue.MenueFragment;
import com.telreno.control_smart.standin.StandInDevice;
import com.telreno.control_smart.version_data.VersionDataFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maintenance screens of the menu's service area, against the device stand-in and in demo. */
@RunWith(RobolectricTestRunner.class)
public class WartungJobTest {
    private Anlage anlage;

    /** A Reflexomat XS 1.29 connected up to the dashboard; then the service menu. */
    private void verbindeUndOeffneMenue(StandInDevice xs) throws Exception {
        anlage = new Anlage(xs);
        // This unlocks the service items without going through the code dialog.
        ImacsProt.servicefunktion = true;
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        schliessenOderInfo();
        assertTrue(anlage.bildschirm() instanceof MenueFragment);
    }

    /** A Reflexomat XS 1.29 in stop state. */
    private static StandInDevice xs() {
        StandInDevice xs = Anlage.xs();
        xs.set("PAR_CurrentState", 3);
        return xs;
    }

    /** The toolbar's one item: info on the dashboard, close on the other screens. */
    private void schliessenOderInfo() {
        ((Toolbar) anlage.activity.findViewById(R.id.toolbarChangeP0)).getMenu().performIdentifierAction(R.id.info, 0);
        Anlage.laufe(1000);
    }

    private void klicke(int id) {
        anlage.tippeUndWarte(id, 1000);
    }

    private void bestaetige() {
        // This accepts the confirmation the reset buttons ask for. Another 1000 then pass before
        // the device values are read.
        anlage.bestaetige();
        Anlage.laufe(1000);
    }

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    @Test
    public void handbetriebSchaltetDenKompressorUndVerlaesstIhnImStopp() throws Exception {
        StandInDevice xs = xs();
        // The valve starts at 1, so the later toggle to 0 shows the click reached the device.
        xs.set("PAR_BLE_Magnetventil_Geschlossen", 1);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_handbetrieb);
        assertTrue(anlage.bildschirm() instanceof ManuellerModusFragment);
        assertTrue(anlage.activity.findViewById(R.id.btnManuellerBetrieb).isEnabled());
        // The compressor button stays disabled until manual mode is on.
        assertTrue(!anlage.activity.findViewById(R.id.btnKompressor).isEnabled());

        klicke(R.id.btnManuellerBetrieb);
        // Manual mode shows as state 8 on the device, and it enables the compressor button.
        assertEquals(8, anlage.geraet.get("PAR_CurrentState"));
        assertTrue(anlage.activity.findViewById(R.id.btnKompressor).isEnabled());

        klicke(R.id.btnKompressor);
        assertEquals(1, anlage.geraet.get("PAR_BLE_Kompressor_EIN"));
        // The app also mirrors the compressor state in the static DeviceData field.
        assertTrue(DeviceData.boolPAR_BLE_Kompressor_EIN);
        klicke(R.id.btnMagnetventil);
        assertEquals(0, anlage.geraet.get("PAR_BLE_Magnetventil_Geschlossen"));

        // Close leaves manual mode on the device first; the screen goes once the device left it.
        schliessenOderInfo();
        // The state goes back from 8 to 3, the stop state the test began in, and the menu returns.
        assertEquals(3, anlage.geraet.get("PAR_CurrentState"));
        assertTrue(anlage.bildschirm() instanceof MenueFragment);
    }

    @Test
    public void schliessenImAutomatikbetriebLaesstDieAnlageLaufen() throws Exception {
        StandInDevice xs = xs();
        // State 0 replaces the stop state set by xs(), so manual mode refuses and asks to stop
        // first.
        xs.set("PAR_CurrentState", 0);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_handbetrieb);
        assertEquals(anlage.activity.getString(R.string.bitte_zuerst_anlage_stoppen), anlage.text(R.id.tvStatus));

        schliessenOderInfo();
        // Closing must not stop the plant, so the state stays 0.
        assertEquals(0, anlage.geraet.get("PAR_CurrentState"));
        assertTrue(anlage.bildschirm() instanceof MenueFragment);
    }

    @Test
    public void zaehlerUndKartuscheWerdenAufDemGeraetGenullt() throws Exception {
        StandInDevice xs = xs();
        xs.set("PAR_AnzahlKompressorStarts", 1234);
        xs.set("PAR_Gesamtlaufzeit_Kompressor_Sek", 7200);
        xs.set("Durchfluss_Milliliter", 50000);
        verbindeUndOeffneMenue(xs);
        klicke(R.id.btn_menue_zaehler_zuruecksetzen);
        assertTrue(anlage.bildschirm() instanceof ZaehlerZuruecksetzenFragment);
        assertEquals("1234", anlage.text(R.id.tvZaehler));
        // 7200 seconds of compressor runtime appear as 120 minutes, which is 7200 / 60.
        assertEquals("120 " + anlage.activity.getString(R.string.minuten), anlage.text(R.id.tvLaufzeitKompressor));

        klicke(R.id.btnZaehlerZuruecksetzen);
        bestaetige();
        assertEquals(0, anlage.geraet.get("PAR_AnzahlKompressorStarts"));
        assertEquals(0, anlage.geraet.get("PAR_Gesamtlaufzeit_Kompressor_Sek"));
        // The counter reset leaves the flow volume untouched; only the cartridge button below
        // zeros it.
        assertEquals(50000, anlage.geraet.get("Durchfluss_Milliliter"));
        assertEquals("0", anlage.text(R.id.tvZaehler));
        assertEquals(anlage.activity.getString(R.string.zaehler_zurueckgesetzt), anlage.text(R.id.tvStatus));

        klicke(R.id.btnWeichwasserkapazitaetZuruecksetzen);
        bestaetige();
        assertEquals(0, anlage.geraet.get("Durchfluss_Milliliter"));
        // After zeroing, the shown capacity equals DeviceData.getWeichwasserkapazitaet() with a
        // litre suffix.
        assertEquals(DeviceData.getWeichwasserkapazitaet() + " l", anlage.text(R.id.tvWeichwasserkapazitaet));
    }

    @Test
    public void manuellerNullabgleichSetztDasFlagAufDemGeraet() throws Exception {
        verbindeUndOeffneMenue(xs());
        klicke(R.id.btn_menue_manueller_nullabgleich);
        assertTrue(anlage.bildschirm() instanceof ManuellerNullabgleichFragment);

        klicke(R.id.btnNullabgleich);
        // The button sets the device flag to 1 and reports it in the status text.
        assertEquals(1, anlage.geraet.get("manuellerNullabgleich"));
        assertEquals(anlage.activity.getString(R.string.nullabgleich_gesetzt), anlage.text(R.id.tvStatus));
    }

    @Test
    public void imDemoOeffnetJederBildschirmOhneGeraet() {
        // The demo statics are set before new Anlage(), so the activity starts with no device and
        // the screens read DeviceData fields instead of a connection.
        DeviceData.DEMO_VERSION = true;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.REFLEXOMAT_XS;
        DeviceData.intPAR_AnzahlKompressorStarts = 12;
        anlage = new Anlage();

        // Fragments are added directly with addFragment rather than through the menu, since demo
        // has no service code step here.
        anlage.activity.addFragment(new ManuellerModusFragment(), true, false);
        Anlage.laufe(100);
        // The level text is the static DeviceData.intPAR_Fuellstand followed by a percent sign.
        assertEquals(DeviceData.intPAR_Fuellstand + " %", anlage.text(R.id.tvNiveau));

        anlage.activity.addFragment(new ManuellerNullabgleichFragment(), true, false);
        Anlage.laufe(100);
        klicke(R.id.btnNullabgleich);
        assertEquals(anlage.activity.getString(R.string.nullabgleich_gesetzt), anlage.text(R.id.tvStatus));

        // The info screen's delete buttons open the counter reset.
        anlage.activity.addFragment(new VersionDataFragment(), true, false);
        Anlage.laufe(100);
        klicke(R.id.infoBtnDeleteKompressorstarts);
        assertTrue(anlage.bildschirm() instanceof ZaehlerZuruecksetzenFragment);
        // The 12 comes from the static set at the top of the test, and the reset below brings it
        // to 0.
        assertEquals("12", anlage.text(R.id.tvZaehler));
        klicke(R.id.btnZaehlerZuruecksetzen);
        bestaetige();
        assertEquals("0", anlage.text(R.id.tvZaehler));
    }
}
