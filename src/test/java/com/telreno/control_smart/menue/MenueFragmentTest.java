/*
 * Drives MainActivity in demo mode, with no device, through Robolectric. A demo button picks the
 * device type, the toolbar's info item opens MenueFragment, and each test clicks menu buttons and
 * checks which fragment lands in inbetriebnahmeContainer. The static flags
 * DeviceData.DEMO_VERSION, DEVICE_NUMBER and ImacsProt.servicefunktion carry state between app and
 * test, so setUp and tearDown pin them around every test. Every click is followed by idling the
 * main looper, because fragment changes and dialogs take effect only once queued tasks run.
 */
package com.telreno.control_smart.menue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.telreno.control_smart.R;
import com.telreno.control_smart.dashboard.DashboardFragment;
import com.telreno.control_smart.deviceData.DeviceData;
import com.telreno.control_smart.helpClasses.AnlagenTyp;
import com.telreno.control_smart.helpClasses.ImacsProt;
import com.telreno.control_smart.main_acitivity.MainActivity;
import com.telreno.control_smart.scan.ScanActivity;
import com.telreno.control_smart.version_data.VersionDataFragment;
import com.telreno.control_smart.wartung.FehlerspeicherFragment;
import com.telreno.control_smart.wartung.ManuellerModusFragment;
import com.telreno.control_smart.wartung.ManuellerNullabgleichFragment;
import com.telreno.control_smart.wartung.ZaehlerZuruecksetzenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu in demo mode: it opens from the toolbar, each item opens its screen, the service code guards the service area. */
@RunWith(RobolectricTestRunner.class)
public class MenueFragmentTest {
    /**
     * menueOeffnen rebuilds this in each test, and the other helpers need it set.
     */
    private MainActivity act;

    @Before
    public void setUp() {
        // Demo mode lets the app reach the dashboard without a connection. servicefunktion starts
        // false so the service items begin hidden.
        DeviceData.DEMO_VERSION = true;
        ImacsProt.servicefunktion = false;
    }

    @After
    public void tearDown() {
        // These statics outlive the test instance, so they are put back to their defaults for
        // whichever test runs next.
        DeviceData.DEMO_VERSION = false;
        DeviceData.DEVICE_NUMBER = AnlagenTyp.DEFAULT;
        ImacsProt.servicefunktion = false;
    }

    /** Demo start, device type chosen, dashboard, then the toolbar's info item. */
    private void menueOeffnen(int demoButton) {
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        klick(demoButton);
        // The DEVICE_NUMBER read here was set by the demo button click. The Servitec Mini demo
        // goes straight to the dashboard, while the other types need the demo main-menu button
        // first.
        if (DeviceData.DEVICE_NUMBER != AnlagenTyp.SERVITEC_MINI) klick(R.id.demoHauptmenue);
        assertTrue(aktuell() instanceof DashboardFragment);
        ((Toolbar) act.findViewById(R.id.toolbarChangeP0)).getMenu().performIdentifierAction(R.id.info, 0);
        // The toolbar action only queues the fragment change, so the looper must run before the
        // menu is checked.
        idle();
        assertTrue(aktuell() instanceof MenueFragment);
    }

    private void klick(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted clicks, fragment
        // transactions and dialogs finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment aktuell() {
        // Every screen these tests check is shown in this one container, so its current fragment
        // is the screen on display.
        return act.getSupportFragmentManager().findFragmentById(R.id.inbetriebnahmeContainer);
    }

    private boolean sichtbar(int id) {
        // isShown is false when the view or any ancestor is hidden, so buttons inside a hidden
        // service layout count as invisible.
        return act.findViewById(id).isShown();
    }

    /** Opens the item's screen and goes back to the menu. */
    private void oeffnetUndZurueck(int button, Class<? extends Fragment> screen) {
        klick(button);
        // The classes must match exactly, not by instanceof. Back must then return to the menu,
        // which shows the screen was added to the back stack.
        assertEquals(screen, aktuell().getClass());
        act.onBackPressed();
        idle();
        assertTrue(aktuell() instanceof MenueFragment);
    }

    private static void code(Dialog dialog, String pfeile) {
        for (char c : pfeile.toCharArray()) {
            // Any character other than 'u' presses down, so "ududu" means up, down, up, down, up.
            // Enter is pressed once after the whole sequence.
            dialog.findViewById(c == 'u' ? com.telreno.control_smart.core.R.id.custom_dialog_btn_up : com.telreno.control_smart.core.R.id.custom_dialog_btn_down).performClick();
        }
        dialog.findViewById(com.telreno.control_smart.core.R.id.custom_dialog_btn_enter).performClick();
        idle();
    }

    @Test
    public void eachItemOpensItsScreen() {
        menueOeffnen(R.id.btn_demo_reflexomat_mini);

        oeffnetUndZurueck(R.id.btn_menue_informationen, VersionDataFragment.class);
        oeffnetUndZurueck(R.id.btn_menue_fehlerspeicher, FehlerspeicherFragment.class);
        oeffnetUndZurueck(R.id.btn_vernetzung, VernetzungFragment.class);

        ImacsProt.servicefunktion = true;   // the code itself: serviceCode()
        oeffnetUndZurueck(R.id.btn_menue_handbetrieb, ManuellerModusFragment.class);
        oeffnetUndZurueck(R.id.btn_menue_zaehler_zuruecksetzen, ZaehlerZuruecksetzenFragment.class);
        oeffnetUndZurueck(R.id.btn_menue_manueller_nullabgleich, ManuellerNullabgleichFragment.class);

        // Disconnecting must start ScanActivity. Robolectric records the started intent instead of
        // launching it, and getNextStartedActivity returns it.
        klick(R.id.btn_menue_geraet_trennen);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void serviceCode() {
        menueOeffnen(R.id.btn_demo_reflexomat_mini);
        assertFalse(sichtbar(R.id.linearLayout_menue_service));

        klick(R.id.btn_menue_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        code(dialog, "ududu");
        // A wrong sequence keeps the dialog open and leaves servicefunktion false, so the same
        // dialog takes the second try below.
        assertTrue(dialog.isShowing());
        assertFalse(ImacsProt.servicefunktion);
        assertFalse(sichtbar(R.id.linearLayout_menue_service));

        // The accepted sequence closes the dialog, sets the static flag and reveals the service
        // buttons.
        code(dialog, "uduud");
        assertFalse(dialog.isShowing());
        assertTrue(ImacsProt.servicefunktion);
        assertTrue(sichtbar(R.id.btn_menue_handbetrieb));
        assertTrue(sichtbar(R.id.btn_menue_manueller_nullabgleich));
    }

    /** The Servitec Mini has silent mode but no networking, manual mode or manual zero calibration. */
    @Test
    public void itemsFollowTheDeviceType() {
        // The flag is set before the menu opens, so the items hidden below are hidden by device
        // type and not by lack of service access.
        ImacsProt.servicefunktion = true;
        menueOeffnen(R.id.btn_demo_servitec_mini);

        assertFalse(sichtbar(R.id.btn_vernetzung));
        assertFalse(sichtbar(R.id.btn_menue_handbetrieb));
        assertFalse(sichtbar(R.id.btn_menue_manueller_nullabgleich));
        // The counter reset stays visible, which shows the service area itself is open.
        assertTrue(sichtbar(R.id.btn_menue_zaehler_zuruecksetzen));
        oeffnetUndZurueck(R.id.btn_menue_silentmode, SilentFragment.class);
    }
}
