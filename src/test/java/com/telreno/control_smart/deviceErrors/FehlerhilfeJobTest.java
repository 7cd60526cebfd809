package com.telreno.control_smart.deviceErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.standin.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Error guides against the device stand-in: from the dashboard's tile through the guide's pages. */
@RunWith(RobolectricTestRunner.class)
public class FehlerhilfeJobTest {
    private Anlage anlage;

    private void verbinde(StandInDevice geraet) throws Exception {
        anlage = new Anlage(geraet);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
    }

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /** Error 1 on a Servitec Mini: the guide sets the minimum pressure on the device and ends on the dashboard; error 2.1 names its own causes. */
    @Test
    public void fehler01SetztDenMindestbetriebsdruck() throws Exception {
        StandInDevice mini = Anlage.servitecMini();
        mini.set("Root.Start.Fehlernummer", 10);     // error 1.0
        mini.set("Root.Start.p_SV", 35);             // 3.5 bar: the slider goes up to 2.5 bar
        verbinde(mini);
        assertEquals(anlage.activity.getString(R.string.fehler_01), anlage.text(R.id.textCurrentState));

        anlage.tippe(R.id.clickableViewCurrentState);
        assertTrue(anlage.bildschirm() instanceof FehlerStartFragment);
        // reading the start page takes a while; the dashboard's watchdog must not report the link
        Anlage.laufe(20000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d != null && d.isShowing());

        anlage.tippe(R.id.btnStart);
        assertTrue(anlage.bildschirm() instanceof Fehler01Fragment);
        assertEquals(20, ((SeekBar) anlage.activity.findViewById(R.id.seekBar)).getMax());   // 0.5 bar + 20 steps
        anlage.schiebe(R.id.seekBar, 10);
        assertEquals("1.5 bar", anlage.text(R.id.textView7));
        anlage.tippe(R.id.btnRight);
        Anlage.laufe(2000);
        assertEquals(15, mini.get("AutoBetrieb.P0"));          // tenths of a bar, as DeviceData reads it
        assertEquals(anlage.activity.getString(R.string.pumpe_pruefen_und_wechseln), anlage.text(R.id.lösung));
        anlage.tippe(R.id.btnRight);
        anlage.tippe(R.id.btnRight);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);

        mini.set("Root.Start.Fehlernummer", 21);     // error 2.1
        Anlage.laufe(6000);
        anlage.tippe(R.id.clickableViewCurrentState);
        String ursachen = anlage.activity.getString(R.string.fehler_02_01_ursache_servitec);
        assertEquals(ursachen, anlage.text(R.id.tvUrsachen));
        // turning the phone recreates the page with the same error
        anlage.steuerung.recreate();
        assertEquals(ursachen, ((TextView) anlage.steuerung.get().findViewById(R.id.tvUrsachen)).getText().toString());
    }

    /** Warnings 21, 11 and 24 of a Reflexomat XS: each tile names its warning, one tap opens its guide, settings reach the device. */
    @Test
    public void warnungskachelnOeffnenIhreFehlerhilfe() throws Exception {
        StandInDevice xs = Anlage.xs();
        xs.set("PAR_CurrentState", 3);
        xs.set("PAR_ActiveWarnings", 0x200);         // 21
        verbinde(xs);
        assertEquals(anlage.activity.getString(R.string.fehler_21), anlage.text(R.id.textActiveWarning));
        anlage.tippe(R.id.clickableActiveWarning);
        assertTrue(anlage.bildschirm() instanceof FehlerStartFragment);
        assertEquals(anlage.activity.getString(R.string.fehler_21), anlage.text(R.id.tvTitel));

        anlage.tippe(R.id.info);                            // close: a new dashboard
        xs.set("PAR_ActiveWarnings", 0x40);          // 11
        Anlage.laufe(2000);
        anlage.tippe(R.id.clickableActiveWarning);
        assertEquals(anlage.activity.getString(R.string.fehler_11), anlage.text(R.id.tvTitel));
        anlage.tippe(R.id.btnStart);
        anlage.schiebe(R.id.seekBar, 3);
        anlage.tippe(R.id.btnRight);
        Anlage.laufe(2000);
        assertEquals(200 * 1000, xs.get("Maximale_Nachspeisemenge_SOLL"));
        assertEquals(anlage.activity.getString(R.string.system_auf_leckagen_ueberpruefen), anlage.text(R.id.lösung));
        anlage.tippe(R.id.btnRight);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);

        // 24: a new desalination cartridge sets the water treatment module
        xs.set("Wasseraufbereitungsmodul", 1);
        xs.set("PAR_ActiveWarnings", 0x400);
        Anlage.laufe(2000);
        anlage.tippe(R.id.clickableActiveWarning);
        anlage.tippe(R.id.btnStart);
        anlage.tippe(R.id.btnBottom);
        anlage.tippe(R.id.btnRight);
        anlage.tippe(R.id.btnRight);
        Anlage.laufe(2000);
        assertEquals(3, xs.get("Wasseraufbereitungsmodul"));
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
    }
}
