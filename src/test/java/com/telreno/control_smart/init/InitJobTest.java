/*
 * Connects the app to StandInDevice configurations of three device types through the Anlage
 * helper. It checks which screen init ends on, that the board's clock and device ID were set and
 * read, and that the dashboard shows the device's pressure and state. Each test configures its
 * device before new Anlage(...), because init reads those values on connect. tearDown disconnects
 * and clears the static DeviceData.stringDeviceID so the next test's ID check starts empty.
 */
package com.telreno.control_smart.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.commissioning.WillkommenFragment;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.CurrentState;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/** The init job against the device stand-in, for each device type, up to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {
    /**
     * Each test assigns this field, and the helpers below read its device and activity, so they
     * can run only after the constructor.
     */
    private Anlage anlage;

    /** The RTC and date writes set the board's clock to the phone's time. */
    private void uhrGestellt() {
        // The phone time is taken after init has run, so the gap may go either way (abs). The
        // bound of under 60 seconds covers the time init took.
        LocalDateTime telefon = LocalDateTime.ofInstant(new Date().toInstant(), ZoneId.systemDefault());
        assertTrue(anlage.geraet.uhr() + " / " + telefon, Duration.between(anlage.geraet.uhr(), telefon).abs().getSeconds() < 60);
    }

    /** The device ID is the decimal list of the 16 bytes at PAR_DeviceID_0. */
    private void geraeteIdGelesen() {
        // trim drops any space at either end of the stored list before it is split on single
        // spaces. Exactly 16 parts are required.
        String[] id = DeviceData.stringDeviceID.trim().split(" ");
        assertEquals(16, id.length);
        long ersteAcht = anlage.geraet.get("PAR_DeviceID_0");
        // Only the first eight bytes come from PAR_DeviceID_0, lowest byte first. A value ending
        // in 0x3412 must give 18 at index 0 and 52 at index 1, from the shift of 8 for i = 1.
        for (int i = 0; i < 8; i++) assertEquals((ersteAcht >> (8 * i)) & 0xFF, Long.parseLong(id[i]));
    }

    @After
    public void tearDown() {
        Anlage.trennen();
        DeviceData.stringDeviceID = "";
    }

    @Test
    public void reflexomatXsEndetAufDemDashboardUndFolgtDemDruck() throws Exception {
        StandInDevice xs = Anlage.xs();
        // The values go in before the Anlage is built because init reads them on connect.
        xs.set("PAR_Druck", 250);
        xs.set("PAR_CurrentState", 3);
        anlage = new Anlage(xs);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        uhrGestellt();
        geraeteIdGelesen();
        // PAR_Druck 250 must appear as 2.5, so the shown pressure is the raw value divided by 100.
        // The expected text goes through the same default-locale String.format instead of a
        // literal, so the decimal separator agrees.
        assertEquals(String.format("%.1f", 2.5f), anlage.text(R.id.textDruck1));
        assertEquals(CurrentState.getCurrentState(3, anlage.activity), anlage.text(R.id.textCurrentState));

        // The value changes after init and only time passes, with no new connection, so the
        // dashboard must read the pressure again by itself: 180 becomes 1.8.
        xs.set("PAR_Druck", 180);
        Anlage.laufe(1000);
        assertEquals(String.format("%.1f", 1.8f), anlage.text(R.id.textDruck1));
    }

    @Test
    public void servitecSOhneRtcEndetBeiDerInbetriebnahme() throws Exception {
        // This device is built directly with version 113 and the 1.12 structure instead of an
        // Anlage factory. Init still sets the clock and reads the ID, yet it ends on the
        // commissioning welcome screen.
        anlage = new Anlage(new StandInDevice(DeviceData.NAME_SERVITEC_S, "C0:FF:EE:00:12:34", 113, R.raw.struct_servitec_s_1_12));
        assertTrue(anlage.bildschirm() instanceof WillkommenFragment);
        uhrGestellt();
        geraeteIdGelesen();
    }

    @Test
    public void servitecMiniZeigtDruckUndZustand() throws Exception {
        StandInDevice mini = Anlage.servitecMini();
        // The Servitec Mini uses its own parameter names. Systemdruck 15 shows as 1.5, a tenth of
        // the raw value, not a hundredth as on the Reflexomat XS.
        mini.set("Systemdruck", 15);
        mini.set("State_for_Bluetooth", 7);
        anlage = new Anlage(mini);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        uhrGestellt();
        assertEquals(String.format("%.1f", 1.5f), anlage.text(R.id.textDruck1));
        // State 7 must read as the summer-mode string. It is compared with a plain resource here,
        // not with CurrentState.getCurrentState as on the XS.
        assertEquals(anlage.activity.getString(R.string.sommerbetrieb), anlage.text(R.id.textCurrentState));

        mini.set("Systemdruck", 21);
        Anlage.laufe(1000);
        assertEquals(String.format("%.1f", 2.1f), anlage.text(R.id.textDruck1));
    }
}
