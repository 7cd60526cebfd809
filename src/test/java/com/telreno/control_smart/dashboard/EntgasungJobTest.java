/*
 * Walks the interval and continuous degassing tiles of the dashboard through Anlage. It sets
 * switches and sliders, confirms, and reads the resulting registers on the StandInDevice.
 * imBetrieb presets the device state both tests need. Both tests expect to end on the dashboard,
 * which must then show the new start time, cycles or end time.
 */
package com.telreno.control_smart.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.continuousDegassing.DauerentgasungFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.intervallDegassing.IntervallDegassingFragment;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interval (screen 3) and continuous degassing (screen 4), from the dashboard tile back to it. */
@RunWith(RobolectricTestRunner.class)
public class EntgasungJobTest {
    private Anlage anlage;

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /**
     * Presets system pressure 15 and State_for_Bluetooth 8 and returns the same object, so it can
     * wrap the Anlage factory calls.
     */
    private StandInDevice imBetrieb(StandInDevice g) {
        g.set("Systemdruck", 15);
        g.set("State_for_Bluetooth", 8);
        return g;
    }

    @Test
    public void intervallentgasungDerServitecSErreichtDasGeraet() throws Exception {
        StandInDevice s = imBetrieb(Anlage.servitecS());
        // All days preset; the btnChangeSo tap below is expected to leave 126.
        s.set("Tage_IE", 127);
        anlage = new Anlage(s);
        anlage.tippe(R.id.clickableViewIntervallentgasung);
        assertTrue(anlage.bildschirm() instanceof IntervallDegassingFragment);

        anlage.tippe(R.id.switchAktivieren);
        anlage.schiebe(R.id.seekBarStartzeitAnpassen, 14);
        anlage.schiebe(R.id.seekBarZyklenAnpassen, 7);
        anlage.tippe(R.id.btnChangeSo);
        anlage.tippe(R.id.btnChange);
        Anlage.laufe(2000);
        assertEquals(anlage.activity.getString(R.string.parameter_erfolgreich_uebernommen), anlage.bestaetige());

        // The switch tap turns interval degassing on, and slider position 7 arrives unchanged as
        // the cycle count.
        assertEquals(1, s.get("Intervallentgasung"));
        assertEquals(7, s.get("IE_Anzahl_SOLL"));
        assertEquals(126, s.get("Tage_IE"));
        // The start hour sits in the top byte of Startzeit_IE, so shifting right by 24 gives 14
        // back.
        assertEquals(14, s.get("Startzeit_IE") >> 24);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        Anlage.laufe(1000);
        // The dashboard must read the new start time and cycles back from the device as "14:00"
        // and "7".
        assertEquals("14:00", anlage.text(R.id.textStartzeit));
        assertEquals("7", anlage.text(R.id.textZyklen1));
    }

    /** The dashboard's first picture after the change already shows the chosen 12 h. */
    @Test
    public void dauerentgasungDerServitecMiniErreichtDasGeraet() throws Exception {
        StandInDevice mini = imBetrieb(Anlage.servitecMini());
        anlage = new Anlage(mini);
        anlage.tippe(R.id.clickableViewDauerentgasung);
        assertTrue(anlage.bildschirm() instanceof DauerentgasungFragment);

        anlage.tippe(R.id.switchAktivieren_DE);
        // Slider position 11 stands for 12 hours, which the device receives as 720, that is 12
        // times 60 minutes.
        anlage.schiebe(R.id.seekbarDauerDeAnpassen, 11);
        anlage.tippe(R.id.btnChangeDE);
        Anlage.laufe(2000);
        anlage.bestaetige();

        // The start time is not set by the test, so it is taken from DeviceData's static fields.
        int stunde = DeviceData.intDeStartStunde, minute = DeviceData.intDeStartMinute;
        assertEquals(1, mini.get("Dauerentgasung"));
        assertEquals(720, mini.get("DE_Dauer_SOLL"));
        // The hour is packed into bits 24 and up and the minute into bits 16 to 23: 6:30 gives (6
        // << 24) | (30 << 16).
        assertEquals((stunde << 24) | (minute << 16), mini.get("Startzeit_DE"));
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        // The end time is start plus 12 hours, wrapping past midnight, with an unpadded hour and a
        // two-digit minute: a 20:05 start must end the text with " 8:05.". The message argument
        // shows the actual text on failure.
        assertTrue(anlage.text(R.id.textDauerentgasungInfo),
                anlage.text(R.id.textDauerentgasungInfo).endsWith(" " + (stunde + 12) % 24 + ":" + String.format("%02d", minute) + "."));

        // while the degassing runs, the tile tells until when
        mini.set("State_for_Bluetooth", 9);
        Anlage.laufe(2000);
        // State 9 must switch the tile's text to the "running until" form.
        assertTrue(anlage.text(R.id.textDauerentgasungInfo), anlage.text(R.id.textDauerentgasungInfo).startsWith("Dauerentgasung bis "));
    }
}
