/*
 * Takes the Reflexomat XS from Anlage.xs() to the dashboard, opens the device menu, and checks the
 * error-memory and device-information screens against the device's files and parameters. The
 * error-memory test walks one ordered path. It reads and shares the three stored errors, unlocks
 * the service area with the menu's code and deletes, then shares the empty list. Finally it
 * reopens with an empty file and watches the request count. Each tap goes through tippeUndWarte
 * with 1000, and each back press gets 300 before the next tap.
 */
package com.telreno.control_smart.wartung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telreno.control_smart.Anlage;
import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.menue.MenueFragment;
import com.telreno.control_smart.standin.StandInDevice;
import com.telreno.control_smart.version_data.VersionDataFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

/** Error memory and device information, opened from the device menu, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FehlerspeicherUndInfoJobTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh device it can
     * configure before connecting.
     */
    private final StandInDevice xs = Anlage.xs();
    private Anlage anlage;

    private void verbindeUndOeffneMenue() throws Exception {
        // State 3 is set before connecting because init reads it. Tests that need other values set
        // them before calling this.
        xs.set("PAR_CurrentState", 3);
        anlage = new Anlage(xs);
        assertTrue(anlage.bildschirm() instanceof DashboardFragment);
        tippe(R.id.info);
        assertTrue(anlage.bildschirm() instanceof MenueFragment);
    }

    private void tippe(int id) {
        anlage.tippeUndWarte(id, 1000);
    }

    private RecyclerView liste() {
        RecyclerView liste = anlage.activity.findViewById(R.id.table_fehlermeldungen_recyclerView);
        // The RecyclerView binds rows only after measure and layout, where 0 is an UNSPECIFIED
        // spec. The 3000-high frame leaves room for all three rows, so
        // findViewHolderForAdapterPosition finds them.
        liste.measure(0, 0);
        liste.layout(0, 0, 1000, 3000);
        return liste;
    }

    @After
    public void tearDown() {
        Anlage.trennen();
    }

    /** The stand-in's file holds errors 2.1, 7 and 40: listed by name, shared as text, deleted in the service area. */
    @Test
    public void fehlerspeicherLesenTeilenLoeschen() throws Exception {
        verbindeUndOeffneMenue();
        tippe(R.id.btn_menue_fehlerspeicher);
        assertTrue(anlage.bildschirm() instanceof FehlerspeicherFragment);
        assertEquals(3, liste().getAdapter().getItemCount());
        String erster = ((TextView) liste().findViewHolderForAdapterPosition(0).itemView).getText().toString();
        // The first row must end with the string for error 2.1, so that entry is listed first and
        // shown by its name.
        assertTrue(erster, erster.endsWith(" " + anlage.activity.getString(R.string.fehler_02_1)));
        // Delete stays hidden until the service code has been entered.
        assertFalse(anlage.activity.findViewById(R.id.btnFehlerspeicherloeschen).isShown());

        tippe(R.id.btnFehlerspeicherTeilen);
        // Sharing goes through a chooser, which wraps the actual send intent in EXTRA_INTENT.
        Intent teilen = shadowOf(anlage.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = teilen.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(anlage.activity.getString(R.string.fehler_07)) && text.contains(anlage.activity.getString(R.string.mindestbetriebsdruck_nicht_erreicht)));

        // service area: the menu's service code, then delete
        anlage.activity.onBackPressed();
        Anlage.laufe(300);
        tippe(R.id.btn_menue_service);
        Dialog code = ShadowDialog.getLatestDialog();
        // Up, down, up, up, down, then enter is the same sequence the menu test accepts, pressed
        // directly on the dialog's buttons.
        for (int pfeil : new int[]{R.id.custom_dialog_btn_up, R.id.custom_dialog_btn_down, R.id.custom_dialog_btn_up, R.id.custom_dialog_btn_up, R.id.custom_dialog_btn_down, R.id.custom_dialog_btn_enter}) {
            code.findViewById(pfeil).performClick();
        }
        tippe(R.id.btn_menue_fehlerspeicher);
        tippe(R.id.btnFehlerspeicherloeschen);
        assertEquals(0, liste().getAdapter().getItemCount());
        // The device file itself must no longer contain an 'E' character, not just the list be
        // empty.
        assertFalse(new String(xs.getFile(StandInDevice.FEHLERSPEICHER)).contains("E"));
        tippe(R.id.btnFehlerspeicherTeilen);
        teilen = shadowOf(anlage.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // An empty list shares an empty string rather than no text.
        assertEquals("", teilen.getStringExtra(Intent.EXTRA_TEXT));

        // an empty file: read once, an empty list, and no connection problem
        xs.putFile(StandInDevice.FEHLERSPEICHER, new byte[0]);
        anlage.activity.onBackPressed();
        Anlage.laufe(300);
        int anfragen = xs.requests().size();
        tippe(R.id.btn_menue_fehlerspeicher);
        Anlage.laufe(20000);
        assertEquals(0, liste().getAdapter().getItemCount());
        // Fewer than 20 new requests in 20000 means the empty file is not read over and over.
        assertTrue(xs.requests().size() - anfragen < 20);
        // The latest dialog is still the dismissed code dialog, so any new connection-problem
        // dialog would make this check fail.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Software version, the device's clock and its compressor starts. */
    @Test
    public void geraeteinformationen() throws Exception {
        xs.set("PAR_AnzahlKompressorStarts", 1234);
        verbindeUndOeffneMenue();
        tippe(R.id.btn_menue_informationen);
        assertTrue(anlage.bildschirm() instanceof VersionDataFragment);
        assertEquals("1.29", anlage.text(R.id.textVersion));
        String uhrzeit = anlage.text(R.id.textUhrzeit);
        LocalDateTime uhr = xs.uhr();
        // The screen shows only hours and minutes, and the device clock is read after the text.
        // The minute of 5 seconds earlier is therefore also accepted, in case a minute boundary
        // passed in between.
        assertTrue(uhrzeit + " / " + uhr, uhrzeit.equals(String.format("%02d:%02d", uhr.getHour(), uhr.getMinute()))
                || uhrzeit.equals(String.format("%02d:%02d", uhr.minusSeconds(5).getHour(), uhr.minusSeconds(5).getMinute())));
        assertEquals("1234", anlage.text(R.id.textZyklenGesamt));
        Anlage.laufe(20000);
        Dialog d = ShadowDialog.getLatestDialog();
        // Here no dialog needs to exist at all, so null also passes.
        assertFalse(d != null && d.isShowing());
    }
}
