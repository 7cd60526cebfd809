/*
 * Opens the make-up tile's screens through Anlage and checks that values entered there arrive on
 * the StandInDevice. The screen that opens depends on the device type: ChangePnullFragment for a
 * Servitec Mini and ServiceParameterFragment for a Servitec S. Each test sets values, confirms
 * with bestaetige, reads the device registers, and expects the dashboard again.
 */
package com.telreno.control_smart.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.changeMinimumOperatingPressure.ChangePnullFragment;
import com.telreno.control_smart.parameterChanges.ServiceParameterFragment;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The make-up tile's screens: P0 and pressure monitoring (screen 9), service parameters (screen 6). */
@RunWith(RobolectricTestRunner.class)
public class EinstellungenJobTest {
    private Anlage anlage;

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /** A person who takes a while and pulls the slider past its end sets the highest P0, 3.0 bar. */
    @Test
    public void mindestbetriebsdruckDerServitecMiniErreichtDasGeraet() throws Exception {
        StandInDevice mini = Anlage.servitecMini();
        mini.set("State_for_Bluetooth", 8);
        mini.set("AutoBetrieb.P0", 15);
        anlage = new Anlage(mini);
        anlage.tippe(R.id.clickableViewNachspeisung);
        assertTrue(anlage.bildschirm() instanceof ChangePnullFragment);
        // The long Anlage.laufe simulates a slow user; afterwards no dialog may be showing.
        Anlage.laufe(20000);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Monitoring is switched on before the slider moves, and the test later expects NSP_Modus
        // to be 1.
        anlage.tippe(R.id.switchEIN);
        // Position 40 is past the end, so the displayed value is expected to stop at its highest,
        // 3.0 bar.
        anlage.schiebe(R.id.seekbarPnull1, 40);
        assertEquals(String.format("%.1f", 3.0f), anlage.text(R.id.textChangePnull));
        anlage.tippe(R.id.btnChangeP0);
        Anlage.laufe(2000);
        assertEquals(anlage.activity.getString(R.string.parameter_erfolgreich_uebernommen), anlage.bestaetige());

        // The register is in tenths of a bar: the 3.0 bar shown arrives as 30, and the preset 15
        // meant 1.5 bar.
        assertEquals(30, mini.get("AutoBetrieb.P0"));
        assertEquals(1, mini.get("NSP_Modus"));
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
    }

    /** P0 rises only to 1.0 bar below the safety valve, the conductivity limit is at least 10 µS. */
    @Test
    public void serviceparameterDerServitecSErreichenDasGeraet() throws Exception {
        StandInDevice s = Anlage.servitecS();
        s.set("State_for_Bluetooth", 8);
        s.set("AutoBetrieb.P0", 15);
        // A safety valve of 3.0 bar, with the 1.0 bar gap, caps P0 at 2.0 bar, which is why the
        // presses stop there.
        s.set("p_SV", 30);
        s.set("NSP_Modus", 1);
        s.set("Umrechnungsfaktor_KWZ", 2500);
        anlage = new Anlage(s);
        anlage.tippe(R.id.clickableViewNachspeisung);
        assertTrue(anlage.bildschirm() instanceof ServiceParameterFragment);

        for (int i = 0; i < 7; i++) anlage.druecke(R.id.btnP0HochServitec);
        assertEquals("2.0 bar", anlage.text(R.id.etP0Servitec));
        anlage.tippe(R.id.btnSpeichern);
        Anlage.laufe(3000);
        assertEquals(anlage.activity.getString(R.string.parameter_erfolgreich_uebernommen), anlage.bestaetige());

        // The 2.0 bar shown arrives as 20 tenths.
        assertEquals(20, s.get("AutoBetrieb.P0"));
        // These registers were not edited on the screen, so they must keep the values preset
        // above.
        assertEquals(30, s.get("p_SV"));
        assertEquals(1, s.get("NSP_Modus"));
        assertEquals(0, s.get("NSP_Deaktivieren"));
        assertEquals(10, s.get("PAR_MaxLF"));
        assertEquals(2500, s.get("Umrechnungsfaktor_KWZ"));   // only a contact water meter (module 3) sets it
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
    }
}
