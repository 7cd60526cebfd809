/*
 * Drives the dashboard of a Reflexomat XS through Anlage. It presets pressure, level, state, error
 * and warning registers on the StandInDevice, and checks their on-screen text. It then changes
 * registers between Anlage.laufe steps to see the screen follow them, including after a pause and
 * resume and after a round trip to another screen. Finally it checks that the error tile opens its
 * guide.
 */
package com.telreno.control_smart.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.deviceErrors.FehlerStartFragment;
import com.telreno.control_smart.helpClasses.CurrentState;
import com.telreno.control_smart.parameterChanges.ServiceParameterFragment;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard (screen 2) against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobTest {
    private Anlage anlage;

    @After
    public void tearDown() {
        // Runs after each test, including failing ones, and is static, so it does not depend on
        // the anlage field having been set.
        Anlage.trennen();
    }

    /** Shows and follows the XS's values; a tile and Back leave it polling; the error tile opens its guide. */
    @Test
    public void reflexomatXsZeigtWerteFolgtIhnenUndOeffnetDieFehlerhilfe() throws Exception {
        StandInDevice xs = Anlage.xs();
        // The register holds hundredths of a bar: 250 is expected to appear as 2.5.
        xs.set("PAR_Druck", 250);
        xs.set("PAR_Fuellstand", 40);
        xs.set("PAR_CurrentState", 3);
        xs.set("PAR_ActiveErrors", 0x80);      // Fehler 01
        xs.set("PAR_ActiveWarnings", 0x08);    // Warnung 06
        anlage = new Anlage(xs);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        // The expected text is built with String.format, so it uses the same default-locale
        // decimal separator as a %.1f formatted display would.
        assertEquals(String.format("%.1f", 2.5f), anlage.text(R.id.textDruck1));
        assertEquals("40", anlage.text(R.id.textNiveau));
        assertEquals(CurrentState.getCurrentState(3, anlage.activity), anlage.text(R.id.textCurrentState));
        assertEquals(anlage.activity.getString(R.string.fehler_01), anlage.text(R.id.textActiveError));
        assertEquals(anlage.activity.getString(R.string.fehler_06), anlage.text(R.id.textActiveWarning));

        // The warning register is cleared here, so the warning tile must disappear after the next
        // Anlage.laufe step.
        xs.set("PAR_Druck", 180);
        xs.set("PAR_ActiveWarnings", 0);
        Anlage.laufe(1000);
        assertEquals(String.format("%.1f", 1.8f), anlage.text(R.id.textDruck1));
        assertEquals(View.GONE, anlage.activity.findViewById(R.id.clickableActiveWarning).getVisibility());
        // a short switch to another app, with no answer in between, leaves it polling
        anlage.steuerung.pause().resume();
        // Set only after the pause and resume, so the 1.9 shown later can only come from a poll
        // made after them.
        xs.set("PAR_Druck", 190);
        Anlage.laufe(6000);
        assertEquals(String.format("%.1f", 1.9f), anlage.text(R.id.textDruck1));

        anlage.tippe(R.id.clickableViewNachspeisung);
        assertTrue(anlage.bildschirm() instanceof ServiceParameterFragment);
        // The value is changed after Back, so the 2.1 expected afterwards shows that polling is
        // running again on the returned dashboard.
        anlage.activity.onBackPressed();
        xs.set("PAR_Druck", 210);
        Anlage.laufe(6000);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        assertEquals(String.format("%.1f", 2.1f), anlage.text(R.id.textDruck1));

        anlage.tippe(R.id.clickableActiveError);
        assertTrue(anlage.bildschirm() instanceof FehlerStartFragment);
    }
}
